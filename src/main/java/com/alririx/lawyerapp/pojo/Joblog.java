/*
 * Serializable work-log record holding times, an address, counters and attached files.
 * getFilePathArray turns the attachment list into an array of their paths. equals compares IDs
 * only.
 */
package com.alririx.lawyerapp.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class Joblog implements Serializable {
    public int ID;
    public String BegTime;
    public String EndTime;
    public String Address;
    public String Des;
    public int InquireNum;
    public int ResolveNum;
    public String AddTime;
    public int SjVIsitNum;
    public int JmVisitNum;
    public int ContactCardNum;
    public int DownloadNum;
    public int V1;
    public String V1Name;
    public int V2;
    public String V2Name;

    public List<OrderFile> FileList;

    public String[] getFilePathArray() {
        // A null or empty list gives a zero-length array rather than null, so callers can loop
        // over the result without a check.
        if (FileList == null || FileList.isEmpty()) return new String[0];
        String[] fp = new String[FileList.size()];
        for (int i = 0; i < fp.length; i++) {
            // Paths keep list order; a null element in FileList throws NullPointerException here.
            fp[i] = FileList.get(i).FilePath;
        }
        return fp;
    }

    /**
     * Two logs with the same ID are equal even when every other field differs.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (obj instanceof Joblog) {
            Joblog j = (Joblog) obj;
            return this.ID == j.ID;
        }
        return false;
    }
}
