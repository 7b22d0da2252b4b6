/*
 * Checks real-name verification as a user meets it. The list opened from the Mine tab starts with
 * an add button. Adding a card takes a front picture from the album, which fills in the name and
 * ID number, then a back picture, and submitting closes the add screen. Once the list comes back
 * to the front it shows the new card, and a second test checks the add screen's input rules on
 * their own.
 */
package com.melneria.smallbee.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melneria.smallbee.R;
import com.melneria.smallbee.ui.activity.UserAddSmrzActivity;
import com.melneria.smallbee.ui.activity.UserSmrzActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification: the list (UserSmrzActivity) and adding an ID card (UserAddSmrzActivity). */
public class RealNameTest extends ProfileTestBase {

    @Before
    public void logIn() throws Exception {
        login("86", "13800138000", "123456");
    }

    @Test
    public void addAnIdCardFromMine() throws Exception {
        ActivityController<UserSmrzActivity> listController = openFromMine(R.id.mine_realname, UserSmrzActivity.class);
        UserSmrzActivity list = listController.get();
        assertEquals(View.GONE, list.findViewById(R.id.toolbar_right).getVisibility());
        RecyclerView rv = layout(list.findViewById(R.id.rv_smrz));
        // With no card saved, row 0 carries the add button.
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.bt_add_smrz).performClick();

        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(UserAddSmrzActivity.class.getName(), started.getComponent().getClassName());
        UserAddSmrzActivity add = Robolectric.buildActivity(UserAddSmrzActivity.class, started).setup().get();
        // the system gallery answers with the media store's content:// Uri, not a file path
        mediaStore(picture("card.png"));
        Uri gallery = Uri.parse("content://media/external/images/media/1");
        // The popup's tv_ph row picks from the album; after the front side the name and ID fields
        // appear already filled.
        pickFromAlbum(add, add.findViewById(R.id.iv_zm), R.id.tv_ph, gallery);
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_inputsfzname).getVisibility());
        assertEquals("王芳", ((EditText) add.findViewById(R.id.et_name)).getText().toString());
        assertEquals("110105199003071124", ((EditText) add.findViewById(R.id.et_idno)).getText().toString());
        pickFromAlbum(add, add.findViewById(R.id.iv_fm), R.id.tv_ph, gallery);
        add.findViewById(R.id.tv_gotj).performClick();
        assertTrue(add.isFinishing());

        // Walking the list through pause, stop, restart and resume brings it back to the front,
        // where it shows the saved card; the new rows need another layout before they can be
        // found.
        listController.pause().stop().restart().start().resume();
        idle();
        layout(rv);
        assertEquals(View.VISIBLE, list.findViewById(R.id.toolbar_right).getVisibility());
        assertEquals("王芳", ((TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_smrzname)).getText().toString());
    }

    @Test
    public void nameTakesChineseOnlyAndAnIdCardIsNeeded() {
        // Built without an intent, the add screen is checked on its input rules alone.
        UserAddSmrzActivity add = Robolectric.buildActivity(UserAddSmrzActivity.class).setup().get();
        EditText name = add.findViewById(R.id.et_name);
        // Latin letters are refused: the field is emptied and a toast explains why.
        name.setText("Tom");
        assertEquals("", name.getText().toString());
        assertEquals("只能输入中文", ShadowToast.getTextOfLatestToast());

        // Submitting with no ID card picture shows the upload prompt and keeps the screen open.
        add.findViewById(R.id.tv_gotj).performClick();
        assertEquals(add.getString(R.string.plz_upload_sfz), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
