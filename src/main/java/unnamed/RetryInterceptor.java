/*
 * Retries a request that threw, sending it to other hosts. After a failed first attempt it
 * rewrites the URL's host with replaceHost and tries again, up to maxRetries more times. Only
 * exceptions count as failure; any response, including an error status, is returned at once. The
 * last exception is kept per thread and becomes the cause when every attempt fails.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    String primaryHost;
    List<String> backupHosts;
    int maxRetries = 3;
    /**
     * Per-thread because one interceptor instance serves concurrent calls on different threads. It
     * is cleared before returning either way, so a later call on the same pooled thread sees no
     * stale error.
     */
    private final ThreadLocal<Exception> lastError = new ThreadLocal<>();


    public RetryInterceptor(String primaryHost, List<String> backupHosts) {
        this.primaryHost = primaryHost;
        this.backupHosts = backupHosts;
        this.maxRetries = 3;
    }

    public RetryInterceptor(String primaryHost, List<String> backupHosts, int retries) {
        this.primaryHost = primaryHost;
        this.backupHosts = backupHosts;
        this.maxRetries = retries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 第一次尝试
        Response response = proceedSafely(chain, request);
        // 获取当前URL
        String newHostUrl = request.url().toString();
        // 重试逻辑
        int tryCount = 0;
        // With the default of 3 there are up to four attempts in all. The logged count starts at 0
        // because it is printed before tryCount increments.
        while (response == null && tryCount < maxRetries) {
            // 更换新的URL
            newHostUrl = replaceHost(newHostUrl);
            Request newRequest = request.newBuilder()
                    .url(newHostUrl)
                    .build();
            AppLogger.logDebug("Request is not successful - " + tryCount);
            AppLogger.logDebug("url - " + newHostUrl);
            tryCount++;
            response = proceedSafely(chain, newRequest);
        }
        if (response == null) {
            Exception cause = lastError.get();
            lastError.remove();
            throw new IOException("Request failed on all hosts", cause);
        }
        lastError.remove();
        return response;
    }

    /***
     * 安全重试：允许异常（不抛出IOException）
     * @param chain chain
     * @param request request
     * @return response
     */
    private Response proceedSafely(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception ex) {
            lastError.set(ex);
        }

        return response;
    }


    /**
     * With primary P and backups [B], a P URL becomes B and a B URL becomes P, since no later
     * backup exists, so attempts run P, B, P, B. A URL containing neither host is returned
     * unchanged and retried as is. String.replace swaps every occurrence of the host text.
     */
    private String replaceHost(String url) {
        if (url.contains(primaryHost)) {
            for (String host: backupHosts) {
                if (!primaryHost.equals(host)) {
                    url = url.replace(primaryHost, host);
                    break;
                }
            }
        } else {
            for (int i = 0; i < backupHosts.size(); i++) {
                String host = backupHosts.get(i);
                if (url.contains(host)) {
                    String next = primaryHost;
                    // Picks the next backup after the current one, skipping any equal to the
                    // primary, and falls back to the primary at the end of the list.
                    for (int j = i + 1; j < backupHosts.size(); j++) {
                        if (!primaryHost.equals(backupHosts.get(j))) {
                            next = backupHosts.get(j);
                            break;
                        }
                    }
                    url = url.replace(host, next);
                    break;
                }
            }
        }
        return url;
    }
}
