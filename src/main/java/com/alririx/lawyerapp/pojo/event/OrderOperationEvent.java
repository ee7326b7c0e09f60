package com.alririx.lawyerapp.pojo.event;

/**
 * Posted after an order was accepted, refused or closed, so that order lists reload.
 */
public class OrderOperationEvent {
}
