// Stands in for the meeting SDK's messenger engine (com.belrozo.videobox.ptapp.mm.ZoomMessage), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

public class ZoomMessage {
}
