/*
 * Stand-in for the unserved base-class library com.axl.android.frameworkbase: builds the Retrofit
 * services (Gson, RxJava 2 call adapter) on one OkHttp client. The app adds its interceptors.
 */
package com.axl.android.frameworkbase.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpEngine {
    private static HttpEngine instance;

    private final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS);
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private Retrofit retrofit;

    public static synchronized HttpEngine getInstance() {
        if (instance == null) {
            instance = new HttpEngine();
        }
        return instance;
    }

    /** Adds an interceptor to every later request. */
    public synchronized HttpEngine addInterceptor(Interceptor interceptor) {
        clientBuilder.addInterceptor(interceptor);
        retrofit = null;
        services.clear();
        return this;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T createServices(Class<T> service) {
        if (retrofit == null) {
            // The services name absolute URLs; the base only completes Retrofit's set-up.
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(clientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        Object created = services.get(service);
        if (created == null) {
            created = retrofit.create(service);
            services.put(service, created);
        }
        return (T) created;
    }
}
