package com.alririx.lawyerapp.pojo.event;

/**
 * Posted when the user accepts the privacy agreement.
 */
public class PrivacyAuthorizationEvent {
}
