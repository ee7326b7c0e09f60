package com.alririx.lawyerapp.pojo.event;

import com.alririx.lawyerapp.pojo.OrderFile;

import java.util.List;

/**
 * Posted after a case file was deleted, so that the order detail drops it; or with an order's files
 * as the files screen loaded them (an upload among them), so that its detail shows them.
 */
public class OrderFileOperationEvent {
    public final OrderFile item;
    public int orderId;
    public List<OrderFile> files;

    public OrderFileOperationEvent(OrderFile file) {
        this.item = file;
    }

    public OrderFileOperationEvent(int orderId, List<OrderFile> files) {
        this(null);
        this.orderId = orderId;
        this.files = files;
    }
}
