package com.zf.login.entity.response;

import java.io.Serializable;

/** A login, register or third-party answer: the member session. */
public class TlLoginResponse extends BaseRepModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
