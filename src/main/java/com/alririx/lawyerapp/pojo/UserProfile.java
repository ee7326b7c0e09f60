package com.alririx.lawyerapp.pojo;

import java.io.Serializable;

/**
 * Serializable profile; NewNumber is a float, as in LaywerDetail.
 */
public class UserProfile implements Serializable {
    public int ID;
    public String NickName;
    public String Pic;
    public String CompanyName;
    public String Mobile;
    public float NewNumber;
}
