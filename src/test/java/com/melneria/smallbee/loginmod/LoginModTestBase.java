package com.melneria.smallbee.loginmod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.MainActivity;
import com.zf.login.ui.activity.ZfThridLoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Opens the login module's screens as the user reaches them, and types into them. */
public abstract class LoginModTestBase extends AppTestBase {

    /** Robolectric does not start the manifest's providers: start Facebook's, as the device would. */
    @Before
    public void startFacebookProvider() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.melneria.smallbee.FacebookInitProvider");
    }

    /** MainActivity -> Mine -> the login module's row -> its hub. */
    protected ZfThridLoginActivity openHub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setFragmentToMine();
        idle();
        main.findViewById(R.id.mine_zflogin).performClick();
        return open(ZfThridLoginActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Opens the screen that the intent starts. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The view of the activity's page of the given fragment type. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) throws Exception {
        allowClick();
        root.findViewById(id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static int callbackCode(Activity activity) {
        return shadowOf(activity).getResultIntent().getIntExtra("tl_callback_code", -1);
    }
}
