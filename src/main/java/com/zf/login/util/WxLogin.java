/*
 * Registers the app id with the WeChat SDK and, if the WeChat app is installed, sends an
 * authorisation request with user-info scope; otherwise it shows a toast and sends nothing.
 */
package com.zf.login.util;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zf.login.R;

/**
 * Asks WeChat for a sign-in; WeChat answers through wxapi.WXEntryActivity, which tells the hub by a
 * local broadcast.
 */
public class WxLogin {
    private final Activity activity;
    private final String appId;

    public WxLogin(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public void regAndInitWx() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.tl_wx_not_installed));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo scope is what lets WXEntryActivity read the profile from the userinfo
        // endpoint after the code exchange.
        req.scope = "snsapi_userinfo";
        req.state = "zf_login";
        api.sendReq(req);
    }
}
