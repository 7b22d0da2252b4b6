/*
 * Wraps each call of the member service's AuthApi so login screens get an Observable that runs the
 * request on the io scheduler and delivers the reply on the main thread. Callers build the
 * parameter map and subscribe; each public method only picks the AuthApi call and applies the same
 * scheduling, so the public names often differ from the service call they reach.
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The login module's calls to the member service (AuthApi through NetClient), each sent on the io
 * scheduler and answered on the main thread. Every map carries platformCode, timestamp and signature.
 */
public class LoginApi {

    /**
     * Asks NetClient for an AuthApi on every call rather than keeping one in a field, so whatever
     * NetClient holds at that moment is used.
     */
    private static AuthApi api() {
        return NetClient.getInstance().createService(AuthApi.class);
    }

    /**
     * subscribeOn moves the request onto the io pool, and observeOn moves onNext and onError back
     * to the main thread, so subscribers may touch views directly.
     */
    private static <T> Observable<T> ioMain(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<TlCountryRegionResponse> getCountryRegion(Map<String, String> map) {
        return ioMain(api().queryCountryRegion(map));
    }

    public static Observable<TlPlatFormInfoResponse> getPlatformInfo(Map<String, String> map) {
        return ioMain(api().getPlatformInfo(map));
    }

    public static Observable<TlLoginResponse> tlloginMobileRequest(Map<String, String> map) {
        return ioMain(api().loginMobile(map));
    }

    public static Observable<TlLoginResponse> requestTlLoginBasic(Map<String, String> map) {
        return ioMain(api().loginBasic(map));
    }

    public static Observable<BaseRepModel> sendSmsCode(Map<String, String> map) {
        return ioMain(api().sendSmsUnexCode(map));
    }

    public static Observable<BaseRepModel> sendEmailCode(Map<String, String> map) {
        return ioMain(api().sendMailUnexCode(map));
    }

    public static Observable<TlLoginResponse> registerMobile(Map<String, String> map) {
        return ioMain(api().registerMobile(map));
    }

    public static Observable<TlLoginResponse> registerEmail(Map<String, String> map) {
        return ioMain(api().registerEmail(map));
    }

    public static Observable<BaseRepModel> forgetPwdSendSms(Map<String, String> map) {
        return ioMain(api().sendSmsOnexCode(map));
    }

    /**
     * Second step of the SMS reset: sendSmsOnexCode (forgetPwdSendSms above) sends the code, and
     * this posts to resetPasswordSms.
     */
    public static Observable<BaseRepModel> forgetPwdReset(Map<String, String> map) {
        return ioMain(api().resetPasswordSms(map));
    }

    public static Observable<BaseRepModel> sendForgetPwdEmailCode(Map<String, String> map) {
        return ioMain(api().sendMailOnexCode(map));
    }

    /**
     * Mail counterpart of forgetPwdReset: it posts to resetPasswordMail after
     * sendForgetPwdEmailCode has sent the code.
     */
    public static Observable<BaseRepModel> resetPassword(Map<String, String> map) {
        return ioMain(api().resetPasswordMail(map));
    }

    public static Observable<TlUpdPwdResponse> updatePwd(Map<String, String> map) {
        return ioMain(api().modifyPassword(map));
    }

    /** third/check: whether the third-party identity is bound ("202" when not). */
    public static Observable<TlLoginResponse> login(Map<String, String> map) {
        // Despite its name, this reaches checkThirdLogin; phone and basic password logins go
        // through tlloginMobileRequest and requestTlLoginBasic.
        return ioMain(api().checkThirdLogin(map));
    }

    public static Observable<BaseRepModel> sendOauthSms(Map<String, String> map) {
        return ioMain(api().sendSmsOauth(map));
    }

    /**
     * Checks the code sent by sendOauthSms and answers with a TlOauthCheckResponse rather than the
     * BaseRepModel of the send calls.
     */
    public static Observable<TlOauthCheckResponse> checkOauthSms(Map<String, String> map) {
        return ioMain(api().checkSmsOauth(map));
    }

    public static Observable<BaseRepModel> oauthMailSend(Map<String, String> map) {
        return ioMain(api().sendMailOauth(map));
    }

    public static Observable<TlOauthCheckResponse> oauthMailCheck(Map<String, String> map) {
        return ioMain(api().checkMailOauth(map));
    }

    /** third/bound: binds the third-party identity to an existing (EOLD) or a new (NNEW) account. */
    public static Observable<TlLoginResponse> thirdLogin(Map<String, String> map) {
        // Uses the same TlLoginResponse as the other logins, so a successful bind can be handled
        // like a login.
        return ioMain(api().boundThird(map));
    }
}
