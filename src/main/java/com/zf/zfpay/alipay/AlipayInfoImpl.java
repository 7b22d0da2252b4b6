package com.zf.zfpay.alipay;

import unnamed.PayInfo;

/**
 * Alipay's order string, as the gateway signed it.
 */
public class AlipayInfoImpl implements PayInfo {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
