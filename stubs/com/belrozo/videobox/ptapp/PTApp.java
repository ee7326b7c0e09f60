// Stands in for the meeting SDK's engine (com.belrozo.videobox.ptapp.PTApp) and its vendor's licence check, which no registry serves.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The engine's process state: the SDK authorisation, the web sign-in and the running meeting's number.
 * The vendor's check of the app's SDK key and secret can't be had: this stand-in always refuses it.
 */
public class PTApp {

    /** The vendor's answer to a key and secret it does not accept. */
    public static final int SDK_AUTH_REFUSED = 3023;

    private static PTApp instance;
    /** -1 until an authorisation was asked for; 0 would mean authorised. */
    private int sdkAuthResult = -1;
    private boolean webSignedOn = false;
    private String zoomDomain;
    /** The sink the engine tells about conference instances. */
    public PTAppAPI4SDKSinkUI sdkSink;

    public static synchronized PTApp getInstance() {
        if (instance == null) {
            instance = new PTApp();
        }
        return instance;
    }

    /**
     * Sends the app's key and secret to the vendor; the answer arrives later on the main thread
     * through PTUI's SDK-auth listeners. The vendor stand-in refuses every key.
     */
    public void sdk_Auth(String appKey, String appSecret) {
        sdkAuthResult = SDK_AUTH_REFUSED;
        final int result = sdkAuthResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PTUI.getInstance().dispatchSDKAuth(result);
            }
        });
    }

    public int getSdkAuthResult() {
        return sdkAuthResult;
    }

    public boolean isWebSignedOn() {
        return webSignedOn;
    }

    public void logout(int reason) {
        webSignedOn = false;
    }

    public void configZoomDomain(String url) {
        zoomDomain = url;
    }

    /** The number of the meeting in progress, or 0. */
    public long getActiveMeetingNo() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? 0 : context.meetingNo;
    }

    /** The engine stand-in has no customised meeting UI. */
    public boolean isSdkEnableCustomizedUI() {
        return false;
    }

    public boolean isSdkNeedWaterMark() {
        return false;
    }

    public void setPTAppAPI4SDKSink(PTAppAPI4SDKSinkUI sink) {
        sdkSink = sink;
    }
}
