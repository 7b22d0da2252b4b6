package com.melneria.smallbee.accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melneria.smallbee.AppTestBase;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.LoginNewActivity;
import com.melneria.smallbee.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The steps the account tests share: start the app, open the next screen, type, read toasts. */
abstract class AccountsTestBase extends AppTestBase {
    MainActivity main;

    /** MainActivity, the Mine tab, then the row with that id: the screen it starts, opened. */
    <T extends Activity> T fromMine(int rowId, Class<T> screen) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setFragmentToMine();
        main.findViewById(rowId).performClick();
        return next(main, screen);
    }

    LoginNewActivity openLogin() {
        return fromMine(R.id.mine_login, LoginNewActivity.class);
    }

    /** The activity that from started last, checked to be screen, opened with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and lets the answers arrive. */
    static void tap(Activity a, int id) throws Exception {
        allowClick();
        a.findViewById(id).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
