package com.zf.login.entity.response;

import java.io.Serializable;

/**
 * The member service's answer: {code, message, data}; "200" is success, "202" a third-party id that
 * is not bound yet, "401" a lost session.
 */
public class BaseRepModel implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOK() {
        return "200".equals(code);
    }
}
