package com.alririx.lawyerapp.pojo;

/**
 * Count and Stat are integers, unlike the strings in most records.
 */
public class OrderSite {
    public String Title;
    public int Count;
    public int Stat;
}
