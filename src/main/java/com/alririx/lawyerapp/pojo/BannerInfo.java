/*
 * Data holder for one banner; its only constructor sets the drawable resource id and leaves every
 * string field null. Declaring that constructor removes the implicit no-argument one, so each
 * instance needs an id.
 */
package com.alririx.lawyerapp.pojo;

public class BannerInfo {

    public BannerInfo(int drawableId) {
        this.mImgSrc = drawableId;
    }

    public int mImgSrc;

    public String ImgUrl;
    public String Url;
    public String Title;
    public String ETime;
    public String BTime;
    public String ImgFilePath;
    public String Djs;
}
