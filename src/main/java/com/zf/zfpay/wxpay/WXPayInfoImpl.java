/*
 * A plain holder for the seven strings of a WeChat Pay request; WXPay.pay copies each into the
 * matching PayReq field and also uses appid to create and register the API.
 */
package com.zf.zfpay.wxpay;

import unnamed.PayInfo;

/**
 * The fields of a WeChat Pay request, as the gateway prepared them.
 */
public class WXPayInfoImpl implements PayInfo {
    private String partnerid;
    /**
     * Kept as a string and passed unchanged into PayReq.timeStamp.
     */
    private String timestamp;
    /**
     * Goes into PayReq.packageValue; the name avoids package, which is a Java keyword.
     */
    private String packageValue;
    private String sign;
    private String appid;
    private String prepayId;
    private String nonceStr;

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    /**
     * Prints every field, sign included, so the text holds the whole signed request.
     */
    @Override
    public String toString() {
        return "WXPayInfoImpl{partnerid='" + partnerid + "', timestamp='" + timestamp + "', packageValue='" + packageValue
                + "', sign='" + sign + "', appid='" + appid + "', prepayId='" + prepayId + "', nonceStr='" + nonceStr + "'}";
    }
}
