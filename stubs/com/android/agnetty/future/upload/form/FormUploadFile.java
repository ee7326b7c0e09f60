// Stands in for the agnetty networking library (com.android.agnetty), which no registry serves.
package com.android.agnetty.future.upload.form;

/** One file part of a multipart form: its field name, file name and either a path or the bytes. */
public class FormUploadFile {
    private final String mField;
    private final String mFileName;
    private final String mFilePath;
    private final byte[] mData;

    public FormUploadFile(String field, String fileName, String filePath) {
        mField = field;
        mFileName = fileName;
        mFilePath = filePath;
        mData = null;
    }

    public FormUploadFile(String field, String fileName, byte[] data) {
        mField = field;
        mFileName = fileName;
        mFilePath = null;
        mData = data;
    }

    public String getField() {
        return mField;
    }

    public String getFileName() {
        return mFileName;
    }

    /** The path of the file to send, or null when the bytes are given. */
    public String getFilePath() {
        return mFilePath;
    }

    public byte[] getData() {
        return mData;
    }
}
