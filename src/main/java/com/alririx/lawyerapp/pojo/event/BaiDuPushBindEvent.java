package com.alririx.lawyerapp.pojo.event;

/**
 * Posted once the push vendor has bound this device and AppGlobal holds its channel id.
 */
public class BaiDuPushBindEvent {
}
