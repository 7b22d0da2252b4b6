/*
 * Transformer for compose that subscribes upstream on the IO scheduler and delivers results on the
 * Android main thread.
 */
package unnamed;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerUtils {

    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
