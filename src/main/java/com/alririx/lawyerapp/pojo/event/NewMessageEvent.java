package com.alririx.lawyerapp.pojo.event;

/**
 * Posted when a push message arrives.
 */
public class NewMessageEvent {
}
