// Stands in for the meeting SDK's product helper (com.belrozo.videobox.ptapp.ZoomProductHelper), which no registry serves.
package com.belrozo.videobox.ptapp;

/** The engine's product information, present once the engine is loaded; its callers here read none of it. */
public class ZoomProductHelper {
}
