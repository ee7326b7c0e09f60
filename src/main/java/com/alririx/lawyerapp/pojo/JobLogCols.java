/*
 * Tree node for job-log columns: each entry may nest further entries in Children. toString returns
 * Title, which is null when Title is unset.
 */
package com.alririx.lawyerapp.pojo;

public class JobLogCols {
    public int ID;
    public String Title;
    public JobLogCols[] Children;

    @Override
    public String toString() {
        return Title;
    }
}
