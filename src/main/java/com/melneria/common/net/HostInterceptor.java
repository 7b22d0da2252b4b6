package com.melneria.common.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to the host that the system property smallbee.host names, keeping the scheme,
 * port and path; without the property the code's own addresses stand.
 */
public class HostInterceptor implements Interceptor {
    public static final String PROPERTY = "smallbee.host";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = System.getProperty(PROPERTY);
        if (host == null || host.isEmpty() || host.equals(request.url().host())) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().host(host).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
