// Stands in for the meeting SDK's IM view callback (com.belrozo.videobox.view.IMView$e, named by its binary name), which no registry serves.
package com.belrozo.videobox.view;

/**
 * The IM view's listener for the SIP password dialog; the stand-in's IM view sets none.
 */
public class IMView$e {
}
