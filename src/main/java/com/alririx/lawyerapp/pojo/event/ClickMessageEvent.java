package com.alririx.lawyerapp.pojo.event;

/**
 * Posted when the user opened a push notification.
 */
public class ClickMessageEvent {
}
