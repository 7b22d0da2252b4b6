/*
 * RxJava observer that shows a loading dialog for the lifetime of a request and reduces every
 * outcome to onSuccess or onFailure with a display text. Subscribing triggers onStart, which posts
 * a show message to a DialogHandler; completion or error posts a dismiss and drops the handler, so
 * later show or dismiss calls do nothing. Cancelling the dialog calls back onLoadingCancelled,
 * which disposes this observer and with it the request.
 */
package unnamed;

import android.content.Context;

import com.zf.login.util.NetUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * 请求期间显示加载框的订阅者
 */

public abstract class BaseObserver<T> extends DisposableObserver<T> implements LoadingCallback {

    private DialogHandler dialogHandler;
    private Context context;

    public BaseObserver(Context context) {
        dialogHandler = new DialogHandler(context,this,true);
        this.context = context;

    }
    /**
     * With showDialog false no handler exists, so no dialog appears and the request cannot be
     * cancelled through one.
     */
    public BaseObserver(Context context,boolean showDialog) {
        if(showDialog){
            dialogHandler = new DialogHandler(context,this,true);
        }
        this.context = context;
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    public void showLoading() {
        if (dialogHandler != null) {
            dialogHandler.obtainMessage(DialogHandler.MSG_SHOW).sendToTarget();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoading();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    private void dismissLoading() {
        if (dialogHandler != null) {
            dialogHandler.obtainMessage(DialogHandler.MSG_DISMISS).sendToTarget();
            // Clearing the handler makes any repeated dismissal a no-op.
            dialogHandler = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Connectivity is checked first, so any error while offline, even an ApiException2,
        // reports the offline text.
        if(!NetUtils.isNetworkConnected(context)){
            onFailure("网络不可用");
        }else if (e instanceof ApiException2) {
            onFailure(e.getMessage());
        } else if (e instanceof HttpException) {
            //抓取HTTP错误状态码处理
            ResponseBody body = ((HttpException) e).response().errorBody();
            BufferedSource source = body.source();
            long contentLength = body.contentLength();

            try {
                // Buffers the whole error body so it can be read as text; reading a clone leaves
                // the buffered bytes in place.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset =Charset.forName("UTF-8");
                // An unknown length is -1, which still counts as non-zero, so the body is read; a
                // 502 gives the maintenance text, while another status such as 400 passes the raw
                // body text to onFailure.
                if (contentLength != 0) {
                    String bodyString = buffer.clone().readString(charset);
                    if(((HttpException) e).code() == 502){
                        onFailure("系统维护中，请稍后再试...");
                    }else {
                        onFailure(bodyString);
                    }
                } else {
                    onFailure("请求失败，请稍后再试...");
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                onFailure("请求失败，请稍后再试...");
            }

        } else {
            onFailure("请求失败，请稍后再试...");
        }
        // onFailure runs before the dismissal is posted.
        dismissLoading();
    }

    @Override
    public void onLoadingCancelled() {
        if (!isDisposed()) {
            dispose();
        }
    }

    /**
     * 请求成功
     */
    protected abstract void onSuccess(T t);

    /**
     * 请求失败
     */
    protected abstract void onFailure(String message);

}
