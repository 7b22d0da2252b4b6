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

        public String getCountryName() {
            return countryName;
        }

        public String getPhoneCode() {
            return phoneCode;
        }
    }
}
