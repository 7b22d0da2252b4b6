/*
 * Rebuilds the SDK request from JSON stored under params_map_json in the shared preferences and
 * stamps a fixed SDK version onto it. When nothing is stored, Gson yields null for the empty
 * default and a fresh empty request is returned instead.
 */
package unnamed;

import android.content.Context;

import com.zf.zfpay.bean.SDKRequest;

/**
 * Loads the SDK request params saved in the preferences.
 */
public class SdkRequestStore {
    private Context context;

    public SdkRequestStore(Context context) {
        this.context = context;
    }

    public SDKRequest loadSdkRequest() {
        SDKRequest request = new SDKRequest();

        String params_map_json = PrefsHelper.getStringOrDefault(context, "params_map_json", "");
        SDKRequest sdkRequest = JsonUtils.fromJson(params_map_json, SDKRequest.class);
        if (sdkRequest != null){
            sdkRequest.setSdkVersion("1.0.0");
        }

        if (sdkRequest == null)
            return request;

        return sdkRequest;
    }

}
