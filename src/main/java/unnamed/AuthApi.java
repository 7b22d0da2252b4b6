/*
 * Retrofit service definitions for the member service: country-region lookup, picture, SMS and
 * mail verification codes, mobile and basic-account login, mobile, email and account registration,
 * password reset and change, third-party account check and binding, and platform info. Every
 * method POSTs a string map as the request body, serialised to JSON by the Gson converter
 * NetClient installs, and returns an RxJava Observable of the parsed response type. Calls go
 * through NetClient's OkHttp client, so each body is gzip-compressed and carries the
 * X-Member-Token header read from saved preferences.
 */
package unnamed;

import com.zf.login.entity.response.BaseRepModel;
import com.zf.login.entity.response.TlCountryRegionResponse;
import com.zf.login.entity.response.TlLoginResponse;
import com.zf.login.entity.response.TlOauthCheckResponse;
import com.zf.login.entity.response.TlPlatFormInfoResponse;
import com.zf.login.entity.response.TlUpdPwdResponse;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each path is an absolute URL with scheme and host, so Retrofit resolves it to that host rather
 * than against the base URL given to NetClient.init. A returned Observable does nothing until
 * subscribed, typically with SchedulerUtils.ioToMainTransformer and a BaseObserver, and makes one
 * HTTP call per subscription.
 */
public interface AuthApi {

    // 国家区号获取
    @POST("http://203.0.113.1:8086/member-services/comm/country/region/query")
    Observable<TlCountryRegionResponse> queryCountryRegion(@Body Map<String, String> map);

    // 发送图形验证码
    @POST("http://203.0.113.1:8086/member-services/verify/send/common/pic")
    Observable<BaseRepModel> sendPicCode(@Body Map<String, String> map);
    // 用户登录-手机
    @POST("http://203.0.113.1:8086/member-services/auth/login/mobile")
    Observable<TlLoginResponse> loginMobile(@Body Map<String, String> map);

    // 用户登录-基础账号
    @POST("http://203.0.113.1:8086/member-services/auth/login/basic")
    Observable<TlLoginResponse> loginBasic(@Body Map<String, String> map);

    // 用户注册-手机注册
    @POST("http://203.0.113.1:8086/member-services/auth/register/mobile")
    Observable<TlLoginResponse> registerMobile(@Body Map<String, String> map);

    // 用户注册-邮箱注册
    @POST("http://203.0.113.1:8086/member-services/auth/register/email")
    Observable<TlLoginResponse> registerEmail(@Body Map<String, String> map);

    // 注册用户-账户注册
    @POST("http://203.0.113.1:8086/member-services/auth/register/baisc")
    Observable<BaseRepModel> registerBasic(@Body Map<String, String> map);

    // 发送手机验证码（unex）
    @POST("http://203.0.113.1:8086/member-services/verify/sms/unex/send")
    Observable<BaseRepModel> sendSmsUnexCode(@Body Map<String, String> map);

    // 发送邮箱验证码（unex）
    @POST("http://203.0.113.1:8086/member-services/verify/mail/unex/send")
    Observable<BaseRepModel> sendMailUnexCode(@Body Map<String, String> map);

    // 发送手机验证码（onex）
    @POST("http://203.0.113.1:8086/member-services/verify/sms/onex/send")
    Observable<BaseRepModel> sendSmsOnexCode(@Body Map<String, String> map);

    // 发送邮箱验证码（onex）
    @POST("http://203.0.113.1:8086/member-services/verify/mail/onex/send")
    Observable<BaseRepModel> sendMailOnexCode(@Body Map<String, String> map);

    // 通过短信重置登录密码
    @POST("http://203.0.113.1:8086/member-services/option/password/reset/sms")
    Observable<BaseRepModel> resetPasswordSms(@Body Map<String, String> map);

    // 通过邮箱重置登录密码
    @POST("http://203.0.113.1:8086/member-services/option/password/reset/mail")
    Observable<BaseRepModel> resetPasswordMail(@Body Map<String, String> map);

    // 第三方账号检测
    @POST("http://203.0.113.1:8086/member-services/third/check")
    Observable<TlLoginResponse> checkThirdLogin(@Body Map<String, String> map);

    // 短信安全校验
    @POST("http://203.0.113.1:8086/member-services/verify/sms/oauth/check")
    Observable<TlOauthCheckResponse> checkSmsOauth(@Body Map<String, String> map);

    // 发送短信安全校验验证码
    @POST("http://203.0.113.1:8086/member-services/verify/sms/oauth/send")
    Observable<BaseRepModel> sendSmsOauth(@Body Map<String, String> map);

    // 邮箱安全校验
    @POST("http://203.0.113.1:8086/member-services/verify/mail/oauth/check")
    Observable<TlOauthCheckResponse> checkMailOauth(@Body Map<String, String> map);

    // 发送邮箱安全校验验证码
    @POST("http://203.0.113.1:8086/member-services/verify/mail/oauth/send")
    Observable<BaseRepModel> sendMailOauth(@Body Map<String, String> map);


    // 绑定第三方账号
    @POST("http://203.0.113.1:8086/member-services/third/bound")
    Observable<TlLoginResponse> boundThird(@Body Map<String, String> map);

    // 用户修改登录密码
    @POST("http://203.0.113.1:8086/member-services/option/password/modify")
    Observable<TlUpdPwdResponse> modifyPassword(@Body Map<String, String> map);

    // 获取平台信息
    @POST("http://203.0.113.1:8086/member-services/platform/info")
    Observable<TlPlatFormInfoResponse> getPlatformInfo(@Body Map<String, String> map);

}
