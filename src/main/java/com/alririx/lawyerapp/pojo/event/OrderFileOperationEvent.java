package com.alririx.lawyerapp.pojo.event;

import com.alririx.lawyerapp.pojo.OrderFile;

/**
 * Posted after a case file was deleted, so that the order detail drops it.
 */
public class OrderFileOperationEvent {
    public final OrderFile item;

    public OrderFileOperationEvent(OrderFile file) {
        this.item = file;
    }
}
