package com.zf.login.entity.response;

/** The password change answer; data is the message to show. */
public class TlUpdPwdResponse extends BaseRepModel {
    private String data;

    public String getData() {
        return data;
    }
}
