// Stands in for the meeting SDK's messenger event hub (com.belrozo.videobox.ptapp.ZoomMessengerUI), which no registry serves.
package com.belrozo.videobox.ptapp;

public class ZoomMessengerUI {
}
