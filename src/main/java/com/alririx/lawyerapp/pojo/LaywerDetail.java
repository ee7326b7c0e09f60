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
    public String XueLiName;   //最高学历
    public String XueWeiName;  //最高学位
    public String ZyNums;      //执业证号
    public String LeverName;   //专业职称
    public String ZyYearName;  //执业时间
    public String Adress;      //所在城市
}
