/*
 * Carries the tn and mode strings that UnionPay.pay hands to the plug-in's startPay; both stay
 * null until set.
 */
package com.zf.zfpay.unionpay;

import unnamed.PayInfo;

/**
 * UnionPay's transaction number (tn) and mode ("00" production, "01" test).
 */
public class UnionPayInfoImpl implements PayInfo {
    private String tn;
    private String mode;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
