/*
 * Logs each HTTP exchange at debug level: method, URL, headers, request body, response body and
 * elapsed milliseconds. The request body is copied into a buffer before the call proceeds. Both
 * bodies are also parsed as JSON so that a decrypted field can be logged alongside the raw text.
 * Reading the response body consumes it, so the interceptor hands back a response rebuilt from the
 * string it read.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInterceptor implements Interceptor {

    private Context context;

    public LogInterceptor() {

    }

    private final Charset charset = Charset.forName("UTF-8");

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        String bodyToString = null;
        if (body != null) {
            Buffer requestBuffer = new Buffer();
            // Writing into a separate buffer leaves the request that is sent unchanged.
            body.writeTo(requestBuffer);
            Charset requestCharset = charset;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // The content type's charset wins; UTF-8 is the fallback when the content type
                // names none.
                requestCharset = contentType.charset(charset);
            }
            bodyToString = requestBuffer.readString(requestCharset);
        }
        // Wall-clock milliseconds, matching the unit printed in the End line.
        long startNs = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        long tookMs = System.currentTimeMillis() - startNs;
        MediaType contentType = response.body().contentType();
        // string() reads the whole body into memory and closes it, which is why the response is
        // rebuilt on return.
        String bodyString = response.body().string();
        AppLogger.logDebugDetail("\n");
        AppLogger.logDebugDetail("----------Start----------------");
        AppLogger.logDebugDetail("发送请求: method：" + request.method());
        AppLogger.logDebugDetail("url：" + request.url());
        AppLogger.logDebugDetail("请求头：" + request.headers());
        AppLogger.logDebugDetail("请求参数: " + bodyToString);
        // 手动解密
        if (bodyToString != null) {
            try {
                // A body that is not JSON throws JSONException, and then only the raw text above
                // is logged.
                JSONObject jsonObject = new JSONObject(bodyToString);
                String encryptData = jsonObject.optString("encryptData");
                String encrData = AesUtils.decryptAes(encryptData, "<aes-key>");
                AppLogger.logDebugDetail("请求参数（加密之前encryptData）: " + encrData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AppLogger.logDebugDetail("服务器数据返回：");
        AppLogger.logDebugDetail("Response:" + bodyString);
        // 解析返回数据
        try {
            JSONObject jsonObject = new JSONObject(bodyString);
            // optString returns an empty string when "data" is absent.
            String data = jsonObject.optString("data");
            String encrData = AesUtils.decryptAes(data, "<aes-key>");
            AppLogger.logDebugDetail("解密之后Data数据:" + encrData);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        AppLogger.logDebugDetail("----------End:" + tookMs + "毫秒----------");
        // 响应体已被读取，需重新构建；否则将抛出异常IllegalStateException: closed
        return response.newBuilder().body(ResponseBody.create(contentType, bodyString)).build();
    }
}
