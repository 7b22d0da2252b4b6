/*
 * Turns a stream of errors into a stream of retry signals, the shape RxJava's retryWhen takes.
 * Connection failures and timeouts are retried after a growing delay; any other error, or one past
 * the retry limit, is passed on. By default up to 3 retries are made, after 3, 6 and 9 seconds.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryWithDelay implements Function<Object, Object> {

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

    /**
     * Keeps the default delay increment of 3000 ms.
     */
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
    public Object apply(@NonNull Object observable) throws Exception {

        // The raw cast lets this serve where an untyped Function is expected; the argument must be
        // an Observable of Throwables.
        return buildRetryFlow((Observable) observable);
    }

    public Observable<?> buildRetryFlow(@NonNull Observable<? extends Throwable> observable) throws Exception {
        // Pairs each error with a count from 1 to maxRetries + 1; with the default 3 the counts
        // run 1 to 4. A retryable error at count 1, 2 or 3 waits initialDelay + (count - 1) *
        // delayIncrement, that is 3000, 6000 and 9000 ms, and the error at count 4 is passed on.
        // With maxRetries 0 nothing is retried.
        return observable
                .zipWith(Observable.range(1, maxRetries + 1),
                        (throwable, integer) -> new RetryAttempt(throwable, integer))
                .concatMap(new Function<RetryAttempt, Observable<?>>() {
                    @Override
                    public Observable<?> apply(@NonNull RetryAttempt retryAttempt) {

                        if (((retryAttempt.error instanceof ConnectException)
                                || (retryAttempt.error instanceof SocketTimeoutException)
                                || (retryAttempt.error instanceof TimeoutException))
                                && retryAttempt.retryCount < maxRetries + 1) {
                            // When this Observable calls onNext, the original
                            // Observable will be retried
                            // (i.e. re-subscribed).
                            return Observable.timer(initialDelay + (retryAttempt.retryCount - 1) * delayIncrement,
                                    TimeUnit.MILLISECONDS);
                        }
                        // Not retryable or max retries hit. Pass on the error.
                        return Observable.error(retryAttempt.error);
                    }
                });
    }

    /**
     * 回调信息的封装
     */
    class RetryAttempt {

        /**
         * Attempt number, starting at 1.
         */
        private int retryCount;
        private Throwable error;

        RetryAttempt(Throwable error, int retryCount) {
            this.retryCount = retryCount;
            this.error = error;
        }
    }

}
