/*
 * Carries the parameters of one payment SDK request as a Serializable bean with a getter and
 * setter for each field and no validation, so any field may be null or empty.
 * ZfAddBankCard1Activity reads it back through SdkRequestStore: it copies the language, the
 * registered mobile and country code, and merId into its request body, and keeps aesKey to decrypt
 * the reply. Amounts, times and currency are held as strings, so their format is whatever the code
 * filling the bean supplies.
 */
package com.zf.zfpay.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so an instance can be written and read with Java serialization as long
 * as every field stays a String or an int.
 */
public class SDKRequest implements Serializable {

    /**
     * Sent with registerCountryCode as the registerMobile and registerCountryCode parameters of
     * the card-type check.
     */
    private String registerMobile;
    private String registerCountryCode;
    /**
     * Copied unchanged into the merId parameter of the card-type check.
     */
    private String merId;
    private String countryCode;
    private String phoneSystem;
    private String subAppid;
    private String timeExpire;
    private String orderNo;
    /**
     * Sent as the language parameter of the card-type check; it is separate from the cached text
     * bean that sets the screen labels.
     */
    private String language;
    /**
     * The card-type check reads this key before it sends the request and then passes it to
     * RequestSigner.decryptResponse together with the reply, so it must not change while a request
     * is in flight.
     */
    private String aesKey;
    private String md5;
    /**
     * An int, so it reads as 0 when no setter has been called; the same holds for isPopup below.
     */
    private int entryType;
    private String version;
    private String service;
    private String sdkVersion;
    private String mcc;
    private String subject;
    private String txnCurr;//币种
    private String partnerid;
    /**
     * Stored as text, so nothing here parses or rounds it; for example "12.50" stays exactly
     * "12.50".
     */
    private String txnAmt;
    private String referUrl;
    private String notifyUrl;
    private String desc;
    private String realIp;
    private String userId;
    private String reqReserved;
    /**
     * Kept apart from popupMessage and popupTitle, so setting the text alone does not change this
     * value.
     */
    private int isPopup;
    private String popupMessage;
    private String popupTitle;

    private String purchaseType;//购买类型

    /**
     * Like the other accessors, it returns the stored reference directly and returns null if the
     * value was never set.
     */
    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getReqReserved() {
        return reqReserved;
    }

    public void setReqReserved(String reqReserved) {
        this.reqReserved = reqReserved;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTxnCurr() {
        return txnCurr;
    }

    public void setTxnCurr(String txnCurr) {
        this.txnCurr = txnCurr;
    }

    public String getTxnAmt() {
        return txnAmt;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public String getRealIp() {
        return realIp;
    }

    public void setRealIp(String realIp) {
        this.realIp = realIp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public String getRegisterMobile() {
        return registerMobile;
    }

    public void setRegisterMobile(String registerMobile) {
        this.registerMobile = registerMobile;
    }

    public String getRegisterCountryCode() {
        return registerCountryCode;
    }

    public void setRegisterCountryCode(String registerCountryCode) {
        this.registerCountryCode = registerCountryCode;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneSystem() {
        return phoneSystem;
    }

    public void setPhoneSystem(String phoneSystem) {
        this.phoneSystem = phoneSystem;
    }

    public String getSubAppid() {
        return subAppid;
    }

    public void setSubAppid(String subAppid) {
        this.subAppid = subAppid;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getIsPopup() {
        return isPopup;
    }

    public void setIsPopup(int isPopup) {
        this.isPopup = isPopup;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    /**
     * Lists every field except purchaseType, isPopup, popupMessage and popupTitle, and writes each
     * String between single quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "SDKRequest{" +
                "registerMobile='" + registerMobile + '\'' +
                ", registerCountryCode='" + registerCountryCode + '\'' +
                ", merId='" + merId + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", phoneSystem='" + phoneSystem + '\'' +
                ", subAppid='" + subAppid + '\'' +
                ", timeExpire='" + timeExpire + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", language='" + language + '\'' +
                ", aesKey='" + aesKey + '\'' +
                ", md5='" + md5 + '\'' +
                ", entryType=" + entryType +
                ", version='" + version + '\'' +
                ", service='" + service + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", mcc='" + mcc + '\'' +
                ", subject='" + subject + '\'' +
                ", txnCurr='" + txnCurr + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", txnAmt='" + txnAmt + '\'' +
                ", referUrl='" + referUrl + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", desc='" + desc + '\'' +
                ", realIp='" + realIp + '\'' +
                ", userId='" + userId + '\'' +
                ", reqReserved='" + reqReserved + '\'' +
                '}';
    }
}
