package com.alririx.lawyerapp.pojo;

import java.io.Serializable;

/**
 * 调解组织表
 */
public class MediationCommittee implements Serializable {
    public int ID;
    public String Addtime;  /*提交时间*/
    public int Uid;      /*申请用户ID*/
    public String O_name; /*调委会名称*/
    public int O_type;  /*组织类别*/
    public String O_sex;   /*主任性别*/
    public String O_buildtime; /*建立时间*/
    public String O_supervosor; /*指道员*/
    public String O_address; /*地址*/
    public String O_position; /*主任职业*/
    public String O_phone;  /*联系方式*/
    public String Remarks; /*备注*/
    public String Updatetime;   /*最后一次审核时间*/
}
