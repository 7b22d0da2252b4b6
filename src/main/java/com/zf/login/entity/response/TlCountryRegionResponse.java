package com.zf.login.entity.response;

import java.io.Serializable;
import java.util.List;

/** The calling codes the member service offers (comm/country/region/query). */
public class TlCountryRegionResponse extends BaseRepModel {
    private List<TlCountryRegionData> data;

    public List<TlCountryRegionData> getData() {
        return data;
    }

    public static class TlCountryRegionData implements Serializable {
        private String countryName;
        private String phoneCode;

        public TlCountryRegionData() {
        }

        /** A country from the mall's list (its areaCode without the plus sign). */
        public TlCountryRegionData(String countryName, String phoneCode) {
            this.countryName = countryName;
            this.phoneCode = phoneCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getPhoneCode() {
            return phoneCode;
        }
    }
}
