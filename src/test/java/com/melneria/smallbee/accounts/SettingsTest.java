/*
 * Tests the settings screen opened from the mine screen: logging out with and without a session,
 * switching the skin from a popup, and the about page's update offer and failed download. Results
 * are read from the latest toast, dialog or popup, from the SharedPrefsUtil store, and from the
 * next activity the settings screen started.
 */
package com.melneria.smallbee.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.AboutUsActivity;
import com.melneria.smallbee.ui.activity.MainActivity;
import com.melneria.smallbee.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUpdateDialog;
import unnamed.DownloadProgressDialog;
import unnamed.SharedPrefsUtil;

public class SettingsTest extends AccountsTestBase {

    private SettingActivity openSettings() {
        return fromMine(R.id.mine_settings, SettingActivity.class);
    }

    private static void assertStarted(SettingActivity settings, Class<?> screen) {
        // Each call takes the next started intent from the shadow's queue, so a second call checks
        // a later start.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        login("86", "13800138000", "123456");
        SettingActivity settings = openSettings();
        tap(settings, R.id.layout_tcdl);
        // Logging out asks for confirmation first. The click on the dialog's btn_true confirms it,
        // and idle runs the queued work before the toast is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_true).performClick();
        idle();
        assertEquals(settings.getString(R.string.logout_success), toast());
        assertFalse(SharedPrefsUtil.getInstance().getBoolean("prefer_login_status"));
        // Logout stores an empty session id and a false login flag, then restarts the main screen.
        assertEquals("", SharedPrefsUtil.getInstance().getString("session_id"));
        assertStarted(settings, MainActivity.class);
    }

    @Test
    public void logoutWhileLoggedOutAsksToLogIn() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings, R.id.layout_tcdl);
        assertEquals(settings.getString(R.string.user_login_before), toast());
        // Without a session the row only shows a toast, and no confirmation dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void skinIsSavedAndTheMainScreenRestarted() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings, R.id.layout_qhbj);
        PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
        // The rb_jj choice is saved under app_theme as app_theme_simple, closes the popup and
        // restarts the main screen.
        popup.getContentView().findViewById(R.id.rb_jj).performClick();
        assertEquals("app_theme_simple", SharedPrefsUtil.getInstance().getString("app_theme"));
        assertFalse(popup.isShowing());
        assertStarted(settings, MainActivity.class);
    }

    @Test
    public void aboutOffersTheNewerVersion() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings, R.id.layout_gywm);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opening the about page is enough to show the update dialog with the new version's notes,
        // while the page itself shows the installed version.
        assertTrue(dialog instanceof AppUpdateDialog);
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_updateContentsTies)).getText().toString().contains("修复已知问题"));
        assertEquals("V 2.1.0", text(about, R.id.tv_version));
    }

    @Test
    public void failedDownloadClosesTheProgress() throws Exception {
        SettingActivity settings = openSettings();
        tap(settings, R.id.layout_gywm);
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The host property is saved so the finally block can put it back even when an assertion
        // fails.
        String host = System.getProperty("smallbee.host");
        // A loopback address makes the download fail; bindRealServices is set only around the
        // click and cleared afterwards.
        System.setProperty("smallbee.host", "127.0.0.254");
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_butUpdateNow).performClick();
            idle();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof DownloadProgressDialog);
            // Polls until the progress dialog is dismissed after the failure, then checks the
            // failure toast.
            waitFor(() -> !progress.isShowing());
        } finally {
            System.setProperty("smallbee.host", host);
            System.clearProperty("robolectric.bindRealServices");
        }
        assertEquals(about.getString(R.string.downloadFailed), toast());
    }
}
