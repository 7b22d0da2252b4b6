/*
 * Read-only holder for the data part of the platform info answer, reached through getData, which
 * returns null when the answer has no data.
 */
package com.zf.login.entity.response;

import java.io.Serializable;

/** The platform's look: logo and its alignment, and which third-party buttons are switched off (1). */
public class TlPlatFormInfoResponse extends BaseRepModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String logoUrl;
        private String logoAlign;
        /**
         * A flag the answer omits stays 0, which the class comment reads as not switched off.
         */
        private int enableWechat;
        private int enableFacebook;
        private int enableGoogle;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getLogoAlign() {
            return logoAlign;
        }

        public int getEnableWechat() {
            return enableWechat;
        }

        public int getEnableFacebook() {
            return enableFacebook;
        }

        public int getEnableGoogle() {
            return enableGoogle;
        }
    }
}
