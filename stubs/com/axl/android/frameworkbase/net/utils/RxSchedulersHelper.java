/*
 * Stand-in for the unserved base-class library com.axl.android.frameworkbase: runs a request on the io
 * scheduler and delivers it on the main thread.
 */
package com.axl.android.frameworkbase.net.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulersHelper {

    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
