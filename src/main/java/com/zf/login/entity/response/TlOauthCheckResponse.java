package com.zf.login.entity.response;

import java.io.Serializable;

/** A checked phone or mail code for binding: its proof id and whether an account already has it (1). */
public class TlOauthCheckResponse extends BaseRepModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String checkedIdx;
        private int bindedFlag;

        public String getCheckedIdx() {
            return checkedIdx;
        }

        public int getBindedFlag() {
            return bindedFlag;
        }
    }
}
