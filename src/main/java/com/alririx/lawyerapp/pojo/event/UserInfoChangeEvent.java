package com.alririx.lawyerapp.pojo.event;

/**
 * Posted when the user's profile changed.
 */
public class UserInfoChangeEvent {
}
