/*
 * Serializable record for one attached file, compared by ID. Other records hold it in their file
 * lists.
 */
package com.alririx.lawyerapp.pojo;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class OrderFile implements Serializable {
    public int ID;
    public String AddTime;
    public String Marking;
    public String Uname;
    public String FileName;
    public String FilePath;

    /**
     * Equality looks only at ID, so two records with the same ID but different paths compare
     * equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (obj instanceof OrderFile) {
            OrderFile o = (OrderFile) obj;
            return this.ID == o.ID;
        }
        return false;
    }

    /**
     * Wraps the single path in a one-element array, the same String[] shape the list-based
     * getFilePath methods return. A null FilePath gives {null}.
     */
    public String[] getFilePath() {
        return new String[]{FilePath};
    }
}
