package com.zf.zfpay.bean;

/**
 * One choice of the area-code list: the code and the text shown.
 */
public class SelectAttrBean {
    private final String areaCode;
    private final String title;

    public SelectAttrBean(String areaCode, String title) {
        this.areaCode = areaCode;
        this.title = title;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getTitle() {
        return title;
    }
}
