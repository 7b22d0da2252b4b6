package unnamed;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryWithDelay implements bke {

    /**
     * 重试次数
     */
    private int maxRetries = 3;
    /**
     * 重试延时
     */
    private long initialDelay = 3 * 1000;
    /**
     * 延时增量
     */
    private long delayIncrement = 3 * 1000;

    public RetryWithDelay() {
    }

    public RetryWithDelay(int maxRetries, long initialDelay) {
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
    }

    public RetryWithDelay(int maxRetries, long initialDelay, long delayIncrement) {
        this.maxRetries = maxRetries;
        this.initialDelay = initialDelay;
        this.delayIncrement = delayIncrement;
    }

    @Override
    public Object apply(@bjd Object observable) throws Exception {

        return buildRetryFlow((bid) observable);
    }

    public bid<?> buildRetryFlow(@bjd bid<? extends Throwable> observable) throws Exception {
        return observable
                .zipWith(bid.range(1, maxRetries + 1),
                        (throwable, integer) -> new RetryAttempt(throwable, integer))
                .concatMap(new bke<RetryAttempt, bid<?>>() {
                    @Override
                    public bid<?> apply(@bjd RetryAttempt retryAttempt) {

                        if (((retryAttempt.error instanceof ConnectException)
                                || (retryAttempt.error instanceof SocketTimeoutException)
                                || (retryAttempt.error instanceof TimeoutException))
                                && retryAttempt.retryCount < maxRetries + 1) {
                            // When this Observable calls onNext, the original
                            // Observable will be retried
                            // (i.e. re-subscribed).
                            return bid.timer(initialDelay + (retryAttempt.retryCount - 1) * delayIncrement,
                                    TimeUnit.MILLISECONDS);
                        }
                        // Not retryable or max retries hit. Pass on the error.
                        return bid.error(retryAttempt.error);
                    }
                });
    }

    /**
     * 回调信息的封装
     */
    class RetryAttempt {

        private int retryCount;
        private Throwable error;

        RetryAttempt(Throwable error, int retryCount) {
            this.retryCount = retryCount;
            this.error = error;
        }
    }

}
