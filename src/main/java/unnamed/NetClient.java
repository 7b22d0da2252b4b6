/*
 * Builds the shared OkHttp client and the Retrofit instance used to create API services. init must
 * run first: it records the context and base URL and picks the cache directory, all of which the
 * constructor reads. Each getInstance call constructs a new NetClient, rebuilding both static
 * objects, and createService uses whichever Retrofit was built last. Requests pass through host,
 * cache, logging, response-inspection and gzip/token interceptors in that order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.melneria.common.net.HostInterceptor;
import com.zf.login.util.LogUtils;
import com.zf.login.util.NetUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetClient {

    private static String baseUrl = null;

    private static Retrofit retrofit = null;
    private static OkHttpClient httpClient = null;
    /**
     * Context from init, used for connectivity checks, preferences and local broadcasts.
     */
    private static Context context;

    private static String cacheDir;
    /**
     * Directory for the OkHttp response cache, the NetCache folder under cacheDir.
     */
    private static String netCachePath = "";

    private void initialize(){
        buildHttpClient();
        buildRetrofit();
    }

    private NetClient() {
        initialize();
    }

    /**
     * Picks the external cache directory when it exists and storage is mounted, giving <external
     * cache dir>/NetCache; otherwise the internal cache directory holds NetCache.
     */
    public static void init(Context c,String url){
        context = c;
        baseUrl = url;
        if ((context.getExternalCacheDir() != null) && (isExternalStorageMounted())) {
            cacheDir = context.getExternalCacheDir().toString();
        } else {
            cacheDir = context.getCacheDir().toString();
        }
        netCachePath = cacheDir + File.separator + "NetCache";
    }


    /**
     * Not a singleton: every call rebuilds the client and Retrofit and overwrites the static
     * fields.
     */
    public static NetClient getInstance() {
        return new NetClient();
    }

    private static void buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        File cacheFile = new File(netCachePath);
        if (!cacheFile.exists()) {
            // 缓存路径需要是目录
            cacheFile.mkdirs();
        }
        // Cache limit of 50 MB: 1024 * 1024 * 50 = 52,428,800 bytes.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);
        Interceptor cacheInterceptor = chain -> {
            Request request = chain.request();
            // Offline requests are forced to the cache; OkHttp answers with a 504 when nothing
            // cached matches.
            if (!NetUtils.isNetworkConnected(context)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            Response.Builder resBuilder = originalResponse.newBuilder();
            // Connectivity is checked again after the response, and the rewritten Cache-Control
            // header is what the caller receives.
            if (!NetUtils.isNetworkConnected(context)) {
                // 无网络时, max-age 为 0
                int maxAge = 0;
                resBuilder.header("Cache-Control", "public, max-age=" + maxAge);
            } else {
                // 有网络时, max-stale 为 28 天
                int maxStale = 60 * 60 * 24 * 28;
                resBuilder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
            }

            return resBuilder.build();

        };


        HttpLoggingInterceptor logginginterceptor = new HttpLoggingInterceptor(message -> {
            //打印retrofit日志
            LogUtils.i("RetrofitResponse:"+message);
        });
        // At level NONE the logger receives nothing, so no Retrofit log lines are written.
        logginginterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        Interceptor responseInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Logs the URL and each response header before the body is inspected.
                LogUtils.i("responseInterceptor " +request.url().toString());
                Response response;
                try {
                    response = chain.proceed(request);
                }catch (Exception e){
                    LogUtils.i("responseInterceptor " +e.toString());
                    // The failure is rethrown unchanged after logging.
                    throw  e;
                }
                ResponseBody responseBody = response.body();
                long contentLength = responseBody.contentLength();

                Headers headers = response.headers();
                for (int i=0,count=headers.size();i<count;i++){
                    LogUtils.i("responseInterceptor " +headers.name(i)+": "+headers.value(i));
                }
                BufferedSource source = responseBody.source();
                // Buffer the entire body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset =Charset.forName("UTF-8");
                if (contentLength != 0) {
                    // Reads from a clone so the buffered bytes remain for Retrofit's converter; an
                    // unknown length of -1 still counts as non-zero.
                    String bodyString = buffer.clone().readString(charset);
                    LogUtils.i("responseInterceptor" + "    +" + bodyString);
                    try {
                        JSONObject json = new JSONObject(bodyString.toString());
                        // getString coerces a numeric code, so both 501 and "501" send the
                        // SESSION_LOSE_BROADCAST local broadcast. A body that is not JSON or has
                        // no code field throws JSONException, which is only printed, and the
                        // response itself is returned untouched.
                        if("501".equals(json.getString("code"))){
                            Intent intent = new Intent("SESSION_LOSE_BROADCAST");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }
        };


        // Application interceptors run in the order added, so the response interceptor sees each
        // request before the last interceptor compresses it and adds the token.
        builder.addInterceptor(new HostInterceptor());
        builder.cache(cache).addInterceptor(cacheInterceptor);
        builder.addInterceptor(logginginterceptor);
        builder.addInterceptor(responseInterceptor);
        // Adds Content-Encoding: gzip and the X-Member-Token header to every request, the token
        // being the saved session_id or an empty string when none is stored; only a request that
        // has a body gets it compressed.
        builder.addInterceptor(chain -> {
            LogUtils.i("GzipRequestInterceptor　chain.request().toString():" + chain.request().toString());
            SharedPreferences perferences = context.getSharedPreferences("ZfLoginModule", Context.MODE_PRIVATE );
            String sessionId = perferences.getString("session_id", "");
            Request original = chain.request();
            Request.Builder reqBuilder = original.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .header("X-Member-Token",sessionId);
            if (original.body() != null) {
                reqBuilder.method(original.method(), gzipBody(original.body()));
            }
            Request request = reqBuilder.build();
            LogUtils.i("GzipRequestInterceptor　request.toString():" + request.toString());
            return chain.proceed(request);
        });
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);///失败后自动重连

        httpClient = builder.build();
    }

    /**
     * Alternative compression interceptor: a request without a body only gets the header, one that
     * already declares a Content-Encoding passes through unchanged, and any other gets a gzip body
     * buffered to a known length.
     */
    public class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            if (originalRequest.body() == null ) {
                return chain.proceed(originalRequest.newBuilder()
                        .header("Content-Encoding", "gzip")
                        .build());
            }
            if (originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            Request compressedRequest = originalRequest.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(gzipStreamBody(originalRequest.body())))
                    .build();
            return chain.proceed(compressedRequest);
        }

        /**
         * 缓冲请求体，以得到确定的长度
         */
        private RequestBody gzip (final RequestBody body) throws IOException {
            // The body is written once into memory, so contentLength is the exact byte count and
            // writeTo sends a snapshot, which lets the body be written more than once.
            final Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return buffer.size();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    sink.write(buffer.snapshot());
                }
            };
        }

        /**
         * 压缩（二进制）
         */
        private RequestBody gzipStreamBody(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                /**
                 * 压缩前无法得知压缩后的长度，返回 -1
                 */
                @Override
                public long contentLength() {
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // Closing the gzip sink writes the gzip trailer and also closes the sink
                    // passed in.
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    gzipSink.close();
                }
            };
        }

    }

    /**
     * Compresses the whole body into memory so the replacement body has a fixed length; close must
     * come before readByteString or the gzip trailer is missing.
     */
    private static RequestBody gzipBody(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        BufferedSink gzipSink = Okio.buffer(new GzipSink(buffer));
        body.writeTo(gzipSink);
        gzipSink.close();
        return RequestBody.create(body.contentType(), buffer.readByteString());
    }

    /**
     * Needs baseUrl from init, since Retrofit rejects a null base URL; Gson converts the JSON
     * bodies and the RxJava2 adapter lets services return Observable.
     */
    private static void buildRetrofit() {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())//添加GSON工厂
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//添加Retrofit到RxJava的转换器
                .client(httpClient)
                .baseUrl(baseUrl)
                .build();

    }

    /**
     * 创建网络请求接口类
     */
    public <T> T createService(Class<T> service) {
        // Uses the static Retrofit built by the most recently constructed NetClient.
        return retrofit.create(service);
    }

    /**
     * 判断SD卡是否被挂载
     */
    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    static class Holder{
        /**
         * Constructing INSTANCE runs initialize, so init must have run before Holder is first
         * used.
         */
        private static final NetClient INSTANCE = new NetClient();

        private Holder() {}
    }
}
