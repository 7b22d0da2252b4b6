/*
 * Lazily builds one shared OkHttpClient and offers static get, form-post and JSON-post calls that
 * run asynchronously and report back on the main thread. The first getInstance call creates the
 * client with retry-with-failover, host and logging interceptors, and also creates the main-thread
 * Handler. Each helper builds a Request and passes it to enqueue2. enqueue2 turns non-2xx statuses
 * into errors, reads the body on the network thread, and posts onError or onSuccess to the main
 * looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.melneria.common.net.HostInterceptor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {

    private static final String TAG = "ZfOkHttpManager";

    private static OkHttpManager instance;
    private OkHttpClient httpClient;

    public static final int CONNECT_TIMEOUT = 20;
    public static final int READ_TIMEOUT = 20;
    public static final int WRITE_TIMEOUT = 20;


    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MARKDOWN_MEDIA_TYPE = MediaType.parse("text/x-markdown;charset=utf-8");

    /**
     * Static but assigned in the constructor, so it exists only once getInstance has run; every
     * public helper goes through getInstance first.
     */
    private static Handler mainHandler;

    private OkHttpManager() {

        // 故障转移
        List<String> backupHosts = new ArrayList<>();
        backupHosts.add("http://203.0.113.75:8087/pay-gateway");

        // Application interceptors run in the order they are added: retry, then host, then
        // logging. So every retry attempt passes through the host interceptor and is logged
        // separately.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new RetryInterceptor(PayConfig.BASE_URL, backupHosts))
                .addInterceptor(new HostInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new LogInterceptor())
                .build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public OkHttpClient getClient() {
        if (httpClient == null) {
            getInstance();
        }
        return httpClient;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    private void enqueueGet(String url, ResultCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        enqueue2(callback, request);
    }

    /**
     * Fields are added in list order as URL-encoded form pairs.
     */
    private Request buildFormRequest(String url, List<FormParam> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (FormParam param : params) {
            builder.add(param.name, param.value);
        }
        FormBody formBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
    }

    private Request buildJsonRequest(String url, String json) {
        // Sent with the application/json;charset=utf-8 media type declared above.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, json);
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    private void enqueueForm(String url, ResultCallback callback, List<FormParam> params) {
        enqueue2(callback, buildFormRequest(url, params));
    }

    private void enqueueJson(String url, ResultCallback callback, String json) {
        enqueue2(callback, buildJsonRequest(url, json));
    }

    private void enqueue2(final ResultCallback callback, Request request) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status such as 404 is closed and reported as IOException("Unexpected
                // HTTP status 404") through the same main-thread error path.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected HTTP status " + response.code()));
                    return;
                }
                // Read here on the OkHttp worker thread, since string() blocks; only the finished
                // text crosses to the main thread.
                final String responseText = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed and simply drops the result.
                        if (callback != null) {
                            callback.onSuccess(responseText);
                        }
                    }
                });
            }
        });
    }

    // 上传文件
    private void uploadFile(String url, File file, final Callback callback) {
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // The file is sent as raw bytes in a multipart part named "filename". The callback is
        // invoked directly on OkHttp's thread, not through mainHandler.
        RequestBody requestBody = RequestBody.create(mediaType, file);
        RequestBody multipartBody = new MultipartBody.Builder()
                .addFormDataPart("filename", file.getName(), requestBody)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        httpClient.newCall(request).enqueue(callback);
    }

    public static void get(String url, ResultCallback callback) {
        OkHttpManager.getInstance().enqueueGet(url, callback);
    }

    public static void postForm(String url, List<FormParam> params, ResultCallback callback) {
        OkHttpManager.getInstance().enqueueForm(url, callback, params);
    }

    public static void postJson(String url, String json, ResultCallback callback) {
        OkHttpManager.getInstance().enqueueJson(url, callback, json);
    }

    public static interface ResultCallback {
        void onError(Exception e);
        void onSuccess(String result);
    }

    /**
     * Holds one form field; buildFormRequest reads name and value directly.
     */
    public static class FormParam {
        String name;
        String value;
        public FormParam() { }
        public FormParam(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
