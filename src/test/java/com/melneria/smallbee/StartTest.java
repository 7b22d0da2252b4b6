/*
 * Checks that MainActivity opens with the Home tab checked. It then checks that setFragmentToMine
 * moves the checked radio button to Mine and shows the fragment at index 1.
 */
package com.melneria.smallbee;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.melneria.smallbee.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void mainActivityShowsHomeAndOpensMine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton home = activity.findViewById(R.id.rb_home);
        RadioButton mine = activity.findViewById(R.id.rb_mine);
        assertTrue(home.isChecked());
        activity.setFragmentToMine();
        assertTrue(mine.isChecked());
        // Index 1 of the fragment manager's list is taken to be the Mine fragment, which depends
        // on the order in which MainActivity adds its fragments.
        assertFalse(activity.getSupportFragmentManager().getFragments().get(1).isHidden());
    }
}
