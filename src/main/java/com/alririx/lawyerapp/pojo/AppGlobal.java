/*
 * Mutable static state shared by the whole app; OrderInfo.getDisplayName reads mUser, so mUser
 * must be set before that call.
 */
package com.alririx.lawyerapp.pojo;

public class AppGlobal {
    public static User mUser;
    public static String mBaiDuChannelId;
    public static String mBaiDuUserId;
}
