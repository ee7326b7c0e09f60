package com.alririx.lawyerapp.pojo.event;

/**
 * Asks AppApplication to check the server for a newer app version.
 */
public class RequestCheckVersion {
}
