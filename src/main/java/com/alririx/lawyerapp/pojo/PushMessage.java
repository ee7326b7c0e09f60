package com.alririx.lawyerapp.pojo;

/**
 * IsLook and Type are held as ints.
 */
public class PushMessage {
    public int ID;
    public int Uid;
    public String Make;
    public String Title;
    public String Url;
    public String Etime;
    public String Btime;
    public String dayStr;
    public String AddTime;
    public String PicPath;
    public int Type;
    public int IsLook;
}
