/*
 * Runtime exception whose message is either passed in directly or looked up from a numeric result
 * code, so a subscriber such as BaseObserver can show it to the user.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 带错误码信息的异常
 */
public class ApiException2 extends RuntimeException {

    //用户不存在
    public static final int CODE_USER_NOT_EXIST = 100;
    //密码错误
    public static final int CODE_PASSWORD_ERROR = 101;
    private static String message;

    /**
     * The code is turned into text before the exception is built: 100 gives the user-not-exist
     * text, 101 the wrong-password text, and any other code, such as 0 or 500, the unknown-error
     * text.
     */
    public ApiException2(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public ApiException2(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public String getMessage() {
        // A non-empty static message, shared by every instance, takes precedence; otherwise the
        // text given to the constructor is returned.
        if(TextUtils.isEmpty(message)){
            return super.getMessage();
        }
        return message;
    }

    /**
     * 根据错误码返回对应的错误信息
     *
     * @param code 错误码
     */
    private static String getApiExceptionMessage(int code) {
        String message;
        switch (code) {
            case CODE_USER_NOT_EXIST:
                message = "该用户不存在";
                break;
            case CODE_PASSWORD_ERROR:
                message = "密码错误";
                break;
            default:
                message = "未知错误";
                break;
        }
        return message;
    }
}
