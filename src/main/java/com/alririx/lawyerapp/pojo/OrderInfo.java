/*
 * Serializable service order holding parties, attached files and an assigned handler. Getters
 * derive display text from it: a path array from FileList, a label from the Type code, a status
 * label from Stat, and a display name. getDisplayName may read the shared AppGlobal.mUser.
 */
package com.alririx.lawyerapp.pojo;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    public int ID;
    public String Number;           //调解编号
    public int Uid;
    public String Make;
    public int Type;
    public int TjType;
    public String TjAddress;
    public int LawyerID;
    public String LawyerName;
    public String LawyerMobile;
    public String Time;
    public String Contents;
    public String Remark;
    public String FinishTime;
    public int Stat;
    public String TypeName;
    /**
     * The two sides of the case, each an array of MediatePersonInfo.
     */
    public MediatePersonInfo[] Sqr;
    public MediatePersonInfo[] Bsqr;
    public List<OrderFile> FileList;
    public String AddTime;

    public String mStatName;
    public String XztjUid;
    public String CustomName;
    public String CustomMobile;
    public MediationCommittee[] XzList;

    /**
     * A null list gives a zero-length array; an empty list gives the same, since size is 0.
     */
    public String[] getFilePath() {
        if (FileList == null) return new String[0];
        String[] fp = new String[FileList.size()];
        for (int i = 0; i < fp.length; i++) {
            fp[i] = FileList.get(i).FilePath;
        }
        return fp;
    }

    public String getTypeName() {
        // Only codes 102 to 107 have labels; any other Type falls through to "".
        switch (Type) {
            case 102:return "代书服务";
            case 103:return "法律顾问";
            case 104:return "打官司";
            case 105:return "人民调解";
            case 106:return "免费咨询";
            case 107:return "行政调解";
        }
        return "";
    }

    public String getStatName() {
        // Type 105 and the other types share every label except Stat -2. For example, Stat 9 or 10
        // gives the same pending label in both branches, and an unlisted Stat such as 0 gives the
        // default label.
        if (Type == 105) {
            switch (Stat) {
                case 9:
                case 10:return "待受理";
                case 1:
                case 2:return "已完成";
                case -2:return "不予受理";
                case -1:return "已撤销";
                default:return "待处理";
            }
        } else {
            switch (Stat) {
                case -1:return "已撤销";
                case 9:
                case 10:return "待受理";
                case 1:
                case 2:return "已完成";
                case -2:return "已拒绝";
                default:return "待处理";
            }
        }
    }

    public String getDisplayName() {
        // Type 105 joins a fixed prefix with LawyerName; a null LawyerName becomes the text "null"
        // through string concatenation.
        if (Type == 105) {
            return "调解员-" + LawyerName;
        } else if (Type == 107) {
            // Reads the shared static user, so calling this with Type 107 before AppGlobal.mUser
            // is set throws NullPointerException.
            return AppGlobal.mUser.FullName;
        }
        return "非调解用户";
    }
}
