package com.alririx.lawyerapp.pojo.event;

/**
 * Posted when a user is logged in or restored from the cache.
 */
public class LoginEvent {
}
