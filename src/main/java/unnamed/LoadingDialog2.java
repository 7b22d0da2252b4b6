/*
 * Shows a translucent square loading box with a message and an endlessly spinning icon. The view
 * is built in onCreate, and dismiss stops the spin before closing. The cancelable flag decides
 * both setCancelable and what the back key returns.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/***
 * 自定义Loading动画
 */
public class LoadingDialog2 extends Dialog {
    private RotateAnimation rotateAnimation;
    private int iconRes;
    private boolean cancelable;
    private String message;

    public LoadingDialog2(@NonNull Context context, String message, int iconRes) {
        // Uses the zdLoadingDialog style and makes the dialog not cancelable.
        this(context, AppResources2.Styles.zdLoadingDialog, message, iconRes, false);
    }

    public LoadingDialog2(@NonNull Context context, int themeResId, String message, int iconRes, boolean cancelable) {
        super(context, themeResId);
        this.message = message;
        this.iconRes = iconRes;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
    }

    /***
     * 设置Loading
     */
    private void setupView() {
        setContentView(AppResources2.Layout.zdgroup_zfpay_dialog_loading);
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Alpha 0.5 makes the whole window, content included, half transparent.
        layoutParams.alpha = 0.5f;
        // One third of the display width is used for both sides, so a 1080-pixel-wide screen gives
        // a 360 by 360 box.
        layoutParams.width = screenWidth / 3; // 设置宽度
        layoutParams.height = layoutParams.width; // 高度与宽度一致
        getWindow().setAttributes(layoutParams);
        setCancelable(cancelable);
        TextView tvMessage = findViewById(AppResources2.Id.tv_loading);
        ImageView ivLoading = findViewById(AppResources2.Id.iv_loading);
        tvMessage.setText(message);

        ivLoading.setImageResource(iconRes);
        // 设置旋转动画
        ivLoading.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        rotateAnimation = new RotateAnimation(0, 360,
                ivLoading.getMeasuredWidth() / 2,
                ivLoading.getMeasuredHeight() / 2);
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        rotateAnimation.setDuration(1000);//设置动画持续周期
        // -1 is Animation.INFINITE. With a 1000 ms duration and a linear interpolator, the icon
        // turns once per second at a steady speed until cancelled.
        rotateAnimation.setRepeatCount(-1);//设置重复次数
        ivLoading.startAnimation(rotateAnimation);
    }

    /***
     * 关闭Loading
     */
    @Override
    public void dismiss() {
        // Null when dismiss runs before onCreate has built the view.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        super.dismiss();
    }

    /***
     * 拦截返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For the back key the base handling is skipped and the flag itself is returned; all
            // other keys go to the base Dialog.
            return cancelable;
        }
        return super.onKeyDown(keyCode, event);
    }
}
