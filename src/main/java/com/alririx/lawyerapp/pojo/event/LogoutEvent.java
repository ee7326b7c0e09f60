package com.alririx.lawyerapp.pojo.event;

/**
 * Posted when the user logs out.
 */
public class LogoutEvent {
}
