/*
 * Serializable description of one party in a mediation, with personal and company fields.
 * getFilePath turns its attached files into an array of their paths.
 */
package com.alririx.lawyerapp.pojo;

import java.io.Serializable;
import java.util.List;

public class MediatePersonInfo implements Serializable {
    public int type;
    public int cols;
    /**
     * Every string field starts as an empty string rather than null, so an unfilled field still
     * gives "" when read.
     */
    public String name = "";
    public String sex = "";
    public String nation = "";
    public String birthday = "";
    public String job = "";
    public String mobile = "";
    public String mobile2 = "";
    public String idcard = "";
    public String address = "";
    public String companyname = "";
    public String companycode = "";
    public String faren = "";
    public String companymobile = "";
    public String companymobile2 = "";
    public String companyzcd = "";
    public String companyaddress = "";
    public String companyzip = "";
    public String companydes = "";

    public List<OrderFile> files;

    public String[] getFilePath() {
        // Only null is checked here. An empty list also gives a zero-length array, because fp gets
        // size 0 and the loop never runs.
        if (files == null) return new String[0];
        String[] fp = new String[files.size()];
        for (int i = 0; i < fp.length; i++) {
            fp[i] = files.get(i).FilePath;
        }
        return fp;
    }
}
