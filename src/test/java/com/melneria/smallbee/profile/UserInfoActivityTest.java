/*
 * Checks the profile screen opened from the Mine tab against the server. It must load the saved
 * nickname, gender and birthday, replace the avatar by picking a picture and passing it through
 * the clip screen, change gender through a popup and the birthday through a date dialog, and save
 * with the toolbar action. The tests confirm the save by reading the user info back from the
 * server. A blank nickname must be refused, and changing the password hands off to the login
 * module's screen and closes the profile with a result.
 */
package com.melneria.smallbee.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.UserInfoActivity;
import com.melneria.smallbee.ui.clipimage.ClipImageActivity;
import com.melneria.smallbee.ui.fragment.CustomDatePickerDialogFragment;
import com.zf.login.ui.activity.ZfThridUpdPwdActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The profile (UserInfoActivity): load, avatar through the clip screen, gender, birthday, save. */
public class UserInfoActivityTest extends ProfileTestBase {

    @Before
    public void logIn() throws Exception {
        login("86", "13800138000", "123456");
    }

    /**
     * Reads a field's shown text, whether it is an EditText or a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editAndSaveTheProfileFromMine() throws Exception {
        UserInfoActivity info = openFromMine(R.id.mine_profile, UserInfoActivity.class).get();
        assertEquals("小蜜蜂", text(info, R.id.et_nc));
        assertEquals(info.getString(R.string.gender_female), text(info, R.id.tv_gender));
        assertEquals("1990-03-07", text(info, R.id.tv_bir));

        pickFromAlbum(info, info.findViewById(R.id.civ_head_image), R.id.tv_pick_image, Uri.fromFile(picture("me.png")));
        // next only peeks at the clip request, so getNextStartedActivityForResult below still
        // finds it and consumes it.
        ClipImageActivity clip = next(info, ClipImageActivity.class).get();
        clip.findViewById(R.id.bt_clip_ok).performClick();
        ShadowActivity.IntentForResult toClip = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(50, toClip.requestCode);
        // Hands the clip screen's own result code and intent back to the profile, as the system
        // would once that screen finishes.
        shadowOf(info).receiveResult(toClip.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        idle();

        info.findViewById(R.id.tv_gender).performClick();
        PopupWindow gender = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        gender.getContentView().findViewById(R.id.rb_male).performClick();
        info.findViewById(R.id.tv_bir).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ((CustomDatePickerDialogFragment) info.getSupportFragmentManager()
                .findFragmentByTag(CustomDatePickerDialogFragment.class.getSimpleName())).getDialog();
        // DatePickerDialog months are zero-based, so 4 is May and the field reads 1989-05-09.
        date.updateDate(1989, 4, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1989-05-09", text(info, R.id.tv_bir));
        ((EditText) info.findViewById(R.id.et_nc)).setText("大蜜蜂");

        info.findViewById(R.id.toolbar_right).performClick();
        idle();
        assertTrue(info.isFinishing());
        JsonObject saved = call("GET", MALL + "wx/auth/user/info", null).getAsJsonObject("data");
        assertEquals("大蜜蜂", saved.get("userNikeName").getAsString());
        assertEquals(1, saved.get("userGender").getAsInt());
        assertEquals("1989-05-09", saved.get("userBirthday").getAsString());
        String avatar = saved.get("userAvatar").getAsString();
        // A storage fetch URL shows the clipped picture was uploaded and its address saved; the
        // actual value is the failure message.
        assertTrue(avatar, avatar.startsWith(MALL + "wx/storage/fetch/"));
    }

    @Test
    public void aBlankNicknameIsNotSaved() throws Exception {
        UserInfoActivity info = openFromMine(R.id.mine_profile, UserInfoActivity.class).get();
        ((EditText) info.findViewById(R.id.et_nc)).setText("   ");
        info.findViewById(R.id.toolbar_right).performClick();
        idle();
        assertEquals(info.getString(R.string.msg_input_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        assertEquals("小蜜蜂", call("GET", MALL + "wx/auth/user/info", null)
                .getAsJsonObject("data").get("userNikeName").getAsString());
    }

    @Test
    public void changePasswordGoesToTheLoginModule() throws Exception {
        UserInfoActivity info = openFromMine(R.id.mine_profile, UserInfoActivity.class).get();
        info.findViewById(R.id.layout_updatepwd).performClick();
        ShadowActivity.IntentForResult pwd = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ZfThridUpdPwdActivity.class.getName(), pwd.intent.getComponent().getClassName());
        assertEquals(0, pwd.requestCode);
        // The password screen's answer is turned into the profile's own result before the profile
        // finishes.
        shadowOf(info).receiveResult(pwd.intent, 10001, new Intent().putExtra("tl_callback_code", 14));
        assertEquals(10087, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
    }
}
