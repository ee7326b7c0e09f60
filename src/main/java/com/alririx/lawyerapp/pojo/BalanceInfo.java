/*
 * Plain data holder with public fields and no logic; Count is numeric while Price is kept as a
 * string.
 */
package com.alririx.lawyerapp.pojo;

public class BalanceInfo {
    public String Title;
    public String Dw;
    public String Price;
    public double Count;
    public int IsEdit;
}
