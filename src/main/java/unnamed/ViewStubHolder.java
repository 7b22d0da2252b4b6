/*
 * Wraps a ViewStub and, when it inflates, records the inflated view and the bc returned by am.a,
 * drops the stub, forwards the event once to an external listener, then calls the owner's f and d.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;

/**
 * 包装 ViewStub，记录其填充状态和填充后的视图
 */
public class ViewStubHolder {

    private ViewStub.OnInflateListener inflateListener;

    /**
     * setOwner must be called before inflation, since this listener reads owner.c and calls
     * owner.f and owner.d.
     */
    private ViewStub.OnInflateListener stubListener = new ViewStub.OnInflateListener() {

        @Override
        public void onInflate(ViewStub stub, View inflated) {
            inflatedView = inflated;
            inflatedHelper = am.a(owner.c, inflated, stub.getLayoutResource());
            // 填充后不再持有 ViewStub
            ViewStubHolder.this.stub = null;

            // 转发给外部设置的监听器，只通知一次
            if (inflateListener != null) {
                inflateListener.onInflate(stub, inflated);
                inflateListener = null;
            }

            owner.f();
            owner.d();
        }

    };
    private bc owner;
    private View inflatedView;
    private bc inflatedHelper;
    private ViewStub stub;


    public ViewStubHolder(ViewStub stub) {
        this.stub = stub;
        this.stub.setOnInflateListener(this.stubListener);
    }

    public void setOwner(bc owner) {
        this.owner = owner;
    }

    public boolean isInflated() {
        return inflatedView != null;
    }

    public View getInflatedView() {
        return inflatedView;
    }

    public bc getInflatedHelper() {
        return inflatedHelper;
    }

    /**
     * @return 填充前的 ViewStub，填充后为 null
     */
    public ViewStub getStub() {
        return stub;
    }

    /**
     * Ignored once the stub has inflated, because the stub is null by then.
     */
    public void setOnInflateListener(ViewStub.OnInflateListener listener) {
        if (stub != null) {
            this.inflateListener = listener;
        }
    }

}
