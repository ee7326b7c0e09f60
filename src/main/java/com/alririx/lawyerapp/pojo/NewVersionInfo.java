/*
 * Plain data holder for one release entry; Number and Size are strings, not numbers.
 */
package com.alririx.lawyerapp.pojo;

public class NewVersionInfo {
    public int ID;
    public int Type;
    public int Levels;

    public String Number;
    public String Size;
    public String Url;
    public String AddTime;
    public String Mark;
}
