package com.alririx.lawyerapp.pojo;

/**
 * Session user; SignKey sits beside the identity fields.
 */
public class User {
    public String SignKey;
    public int ID;
    public String FullName;
    public String Mobile;
}
