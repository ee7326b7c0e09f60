package com.alririx.lawyerapp.pojo.event;

import com.alririx.lawyerapp.application.AppApplication;
import com.alririx.lawyerapp.pojo.NewVersionInfo;

/**
 * Result of a version check: status 1 carries the newer version in versionInfo, any other status
 * only a message.
 */
public class NewVersionEvent {
    public final int status;
    public final String msg;
    public NewVersionInfo versionInfo;

    public NewVersionEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public NewVersionEvent(int status, int msgResId) {
        this(status, AppApplication.instance.getString(msgResId));
    }
}
