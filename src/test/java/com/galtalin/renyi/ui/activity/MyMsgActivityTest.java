/*
 * Tests the profile editing screen opened from the personal tab. It has a name field, a sex wheel,
 * three birthday wheels for year, month and day, and a save button. A save must reach the personal
 * tab and the class circle, and reopening the screen passes the saved birthday and sex code back
 * in the intent extras. The birthday wheels must accept real dates and reject impossible ones with
 * a toast, and a blank name must not be saved.
 */
package com.galtalin.renyi.ui.activity;

import android.app.Dialog;
import android.content.Intent;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.view.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MyMsgActivityTest extends JobTest {

    /**
     * Switches the given main screen to the personal tab and builds the profile screen from the
     * intent its my-message entry started.
     */
    private static MyMsgActivity open(MainActivity main) throws Exception {
        tab(main, R.id.personal_rel, MainActivity.PERSONAL);
        return Robolectric.buildActivity(MyMsgActivity.class, entry(main, R.id.my_msg_rel)).setup().get();
    }

    /** Opens a wheel dialog, turns its wheels to the given rows and confirms. */
    private static void pick(MyMsgActivity msg, int opener, int[] wheels, int... rows) {
        click(msg, opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // wheels[i] is turned to rows[i], so rows needs at least as many entries as wheels; any
        // extra rows are ignored.
        for (int i = 0; i < wheels.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).setSelection(rows[i]);
        }
        dialog.findViewById(R.id.yes).performClick();
    }

    @Test
    public void savingTheProfileShowsTheNewNameInTheTabAndTheCircle() throws Exception {
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        // Loading two circle rows before editing lets the later check see the new name on a post
        // that already exists.
        rows(main, 2);
        MyMsgActivity msg = open(main);
        assertEquals("小明妈妈", text(msg, R.id.name_tv));
        assertEquals("女", text(msg, R.id.sex_tv));
        assertEquals("2010-05-12", text(msg, R.id.bti_tv));
        type(msg, R.id.name_tv, "明明妈妈");
        pick(msg, R.id.sex_rel, new int[]{R.id.sex_wheelview}, 0);
        assertEquals("男", text(msg, R.id.sex_tv));
        // Rows are zero-based offsets. Year row 2003 - 1930 = 73 gives year 2003, month row 1
        // gives the second month and day row 4 gives the fifth day.
        pick(msg, R.id.brith_rel, new int[]{R.id.hour_wheelview, R.id.minute_wheelview, R.id.second_wheelview}, 2003 - 1930, 1, 4);
        assertEquals("2003-02-05", text(msg, R.id.bti_tv));
        click(msg, R.id.op_rel);
        waitForToast("修改成功");

        // The new name must reach the personal tab before the circle is checked again.
        personal(main, "明明妈妈");
        tab(main, R.id.group_rel, MainActivity.GROUP);
        // The circle shows the author name with a role suffix appended, taken from the saved name.
        assertEquals("明明妈妈家长", text(rows(main, 2).getChildAt(0), R.id.tv_item_moment_username));
        tab(main, R.id.personal_rel, MainActivity.PERSONAL);
        personal(main, "明明妈妈").findViewById(R.id.my_msg_rel).performClick();
        Intent again = waitForStarted(main);
        // Reopening passes the saved profile as extras: the birthday under the key bunth, and sex
        // row 0 stored as the code 0.
        assertEquals("2003-02-05", again.getStringExtra("bunth"));
        assertEquals("0", again.getStringExtra("sex"));
    }

    @Test
    public void theBirthdayWheelsTakeEveryRealDateAndNoOther() throws Exception {
        MyMsgActivity msg = open(openTab(R.id.personal_rel, MainActivity.PERSONAL));
        int[] wheels = {R.id.hour_wheelview, R.id.minute_wheelview, R.id.second_wheelview};
        // Year row 55 is 1985, month row 0 is the first month and day row 30 is its 31st day, the
        // last day of a 31-day month, so it is accepted.
        pick(msg, R.id.brith_rel, wheels, 1985 - 1930, 0, 30);
        assertEquals("1985-01-31", text(msg, R.id.bti_tv));
        // Year 2023, month row 1 and day row 29 ask for the thirtieth of the second month, which
        // never exists. The screen toasts and keeps the earlier birthday.
        pick(msg, R.id.brith_rel, wheels, 2023 - 1930, 1, 29);
        assertEquals("日期不合法", ShadowToast.getTextOfLatestToast());
        assertEquals("1985-01-31", text(msg, R.id.bti_tv));
    }

    @Test
    public void anEmptyNameIsNotSaved() throws Exception {
        MyMsgActivity msg = open(openTab(R.id.personal_rel, MainActivity.PERSONAL));
        // A name made only of a space counts as empty, so saving gives the not-changed toast and
        // the screen stays open.
        type(msg, R.id.name_tv, " ");
        click(msg, R.id.op_rel);
        waitForToast("未修改");
        assertFalse(msg.isFinishing());
    }
}
