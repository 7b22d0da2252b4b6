/*
 * Holds one payment option's display data, an image URL, a name and a channel code, as a plain
 * mutable bean with a getter and setter for each field.
 */
package com.zf.zfpay.bean;

public class PayTypeBean {

    private String imgUrl;
    private String payName;
    private String channelCode;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
