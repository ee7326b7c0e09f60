package com.alririx.lawyerapp.pojo;

import java.io.Serializable;

/**
 * Serializable record of one person's details; NewNumber is a float marked as the sort key.
 */
public class LaywerDetail implements Serializable {
    public int ID;
    public String FullName;    //姓名
    public String Sexs;        //性别
    public String Birthday;    //生日
    public String Pic;         //头像
    public String Mobile;      //手机
    public String CompanyName; //机构名称
    public String Project;     //执业范围
    public float NewNumber;    //排序
}
