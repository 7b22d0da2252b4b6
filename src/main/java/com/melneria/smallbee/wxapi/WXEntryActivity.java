/*
 * Receives WeChat's response intent and, for an accepted sign-in, runs a two-step HTTP exchange on
 * a background thread before answering the login hub by local broadcast on the UI thread. onCreate
 * and onNewIntent both pass the intent to the SDK, which calls onReq or onResp here, and each of
 * those ends in finish(). The broadcast carries either the profile under wxcallback_data or the
 * no-auth action, so each response gets one answer.
 */
package com.melneria.smallbee.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melneria.common.net.HostInterceptor;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zf.login.ui.activity.ZfThridLoginActivity;
import com.zf.login.util.LogUtils;
import com.zf.login.util.ZfThridLoginResponse;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat's answer to WxLogin's sign-in request: the code is exchanged for the user's openid and
 * profile, and the login hub (ZfThridLoginActivity) is told by a local broadcast; a refusal or a
 * failure tells it that WeChat did not authorise.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    static final String ACTION_CALLBACK = "com.zf.login.MESSAGE_RECEIVED_ACTION_WXCALLBACK";
    static final String ACTION_NOAUTH = "com.zf.login.MESSAGE_RECEIVED_ACTION_WXNOAUTH";
    /**
     * Base of both API calls; fetchUser appends oauth2/access_token and userinfo to it.
     */
    private static final String API = "https://api.weixin.qq.com/sns/";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app id held by the login hub's companion; handleIntent then dispatches to onReq
        // or onResp on this object.
        api = WXAPIFactory.createWXAPI(this, ZfThridLoginActivity.Companion.getAPP_ID(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new WeChat response, not the
        // one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Anything other than an accepted sign-in, such as a refusal, a cancel or another command
        // type, is reported as no-auth at once, with no network call.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            tell(new Intent(ACTION_NOAUTH));
            finish();
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        // The OkHttp execute calls block, so they run off the main thread; runOnUiThread brings
        // the result back before the broadcast and finish.
        new Thread(() -> {
            Intent result;
            try {
                result = new Intent(ACTION_CALLBACK).putExtra("wxcallback_data", fetchUser(code));
            } catch (IOException | RuntimeException e) {
                LogUtils.e("WeChat sign-in failed: " + e);
                result = new Intent(ACTION_NOAUTH);
            }
            // A final copy of result for the inner lambda, which cannot capture the reassigned
            // variable.
            Intent answer = result;
            runOnUiThread(() -> {
                tell(answer);
                finish();
            });
        }).start();
    }

    /** Exchanges the code for an access token and openid, then reads the user's profile. */
    private ZfThridLoginResponse fetchUser(String code) throws IOException {
        // A new client per sign-in, with HostInterceptor added to each of its calls.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostInterceptor()).build();
        JsonObject token = get(client, HttpUrl.parse(API + "oauth2/access_token").newBuilder()
                .addQueryParameter("appid", ZfThridLoginActivity.Companion.getAPP_ID())
                .addQueryParameter("secret", ZfThridLoginActivity.Companion.getAPP_SECRET())
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code").build());
        // The openid from the token answer is both the userinfo query key and the userId reported
        // as the third-party id.
        String openId = token.get("openid").getAsString();
        JsonObject user = get(client, HttpUrl.parse(API + "userinfo").newBuilder()
                .addQueryParameter("access_token", token.get("access_token").getAsString())
                .addQueryParameter("openid", openId).build());
        ZfThridLoginResponse data = new ZfThridLoginResponse();
        data.setType(1);
        data.setUserId(openId);
        // A missing nickname or headimgurl becomes an empty string; unionid is set only when
        // present and stays null otherwise.
        data.setName(user.has("nickname") ? user.get("nickname").getAsString() : "");
        data.setPhotoUrl(user.has("headimgurl") ? user.get("headimgurl").getAsString() : "");
        if (user.has("unionid")) {
            data.setUnionid(user.get("unionid").getAsString());
        }
        return data;
    }

    private static JsonObject get(OkHttpClient client, HttpUrl url) throws IOException {
        // try-with-resources closes the response once the body has been read.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // A body with a non-zero errcode is treated as failure and becomes an IOException
            // carrying errmsg, which onResp turns into no-auth.
            if (json.has("errcode") && json.get("errcode").getAsInt() != 0) {
                throw new IOException(json.get("errmsg").getAsString());
            }
            return json;
        }
    }

    /**
     * A local broadcast, so only receivers in this app process get the result.
     */
    private void tell(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
