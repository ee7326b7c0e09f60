// Stands in for the meeting SDK's web-domain helper (com.belrozo.videobox.util.ZMDomainUtil), which no registry serves.
package com.belrozo.videobox.util;

import android.net.Uri;

import com.belrozo.videobox.ptapp.PTApp;

/** Web addresses built on the meeting service's domain that the app configured. */
public class ZMDomainUtil {

    /**
     * What follows a company name in its single-sign-on host: "." and the configured domain's
     * host ("" while no domain is configured).
     */
    public static String getZmUrlSSOPostfix() {
        String domain = PTApp.getInstance().getZoomDomain();
        if (domain == null || domain.isEmpty()) {
            return "";
        }
        String host = domain.contains("://") ? Uri.parse(domain).getHost() : domain;
        return host == null || host.isEmpty() ? "" : "." + host;
    }
}
