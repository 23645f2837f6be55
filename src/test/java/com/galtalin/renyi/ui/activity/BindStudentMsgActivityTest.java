/*
 * Tests school authentication for a user with no child bound. The school-code screen takes a code
 * and opens the bind screen, where a name and a grade and class, picked on two wheels, bind a
 * child. The helpers follow the order the screens need: openAuto, then sendSchoolCode, then
 * pickClass, then the bind button. The tests check what opens after binding, depending on whether
 * the main screen exists. They also check the order of the name and class checks and the toast for
 * an unknown school code.
 */
package com.galtalin.renyi.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindStudentMsgActivityTest extends JobTest {
    /**
     * This phone has no child bound, so login and the home grid lead to school authentication.
     */
    private static final String UNBOUND = "13900139000";

    private static AutoActivity openAuto(Intent intent) {
        AutoActivity auto = Robolectric.buildActivity(AutoActivity.class, intent).setup().get();
        assertEquals("学校认证", ((TextView) auto.findViewById(R.id.head_title_tv)).getText().toString());
        return auto;
    }

    private static BindStudentMsgActivity sendSchoolCode(AutoActivity auto) throws Exception {
        // The school code goes into the phn field. 100001 is accepted, while 999999 gets the
        // server's error.
        type(auto, R.id.phn, "100001");
        click(auto, R.id.bind_rel);
        BindStudentMsgActivity bind = Robolectric.buildActivity(BindStudentMsgActivity.class,
                waitForStarted(auto)).setup().get();
        assertEquals("绑定学生信息", ((TextView) bind.findViewById(R.id.head_title_tv)).getText().toString());
        return bind;
    }

    /** Picks grade and class on the wheels the sign reply filled, as a user scrolls them. */
    private static void pickClass(BindStudentMsgActivity bind, int grade, int clazz) {
        click(bind, R.id.class_rel);
        // The class row opens a dialog holding both wheels. The indices are zero-based, so (1, 1)
        // picks the second grade and its second class.
        Dialog wheels = ShadowDialog.getLatestDialog();
        assertTrue(wheels.isShowing());
        ((WheelView<?>) wheels.findViewById(R.id.main_wheelview)).setSelection(grade);
        ((WheelView<?>) wheels.findViewById(R.id.sub_wheelview)).setSelection(clazz);
        // Confirming fills the position text, or toasts when the chosen grade has no class.
        wheels.findViewById(R.id.yes).performClick();
    }

    private static SPNewUtils sp() {
        return new SPNewUtils(RuntimeEnvironment.getApplication(), "USER_SP_NAME");
    }

    @Test
    public void afterRegisteringTheChildIsBoundAndMainOpens() throws Exception {
        MainActivity.mainActivity = null; // a fresh process: Main was never opened
        logIn(UNBOUND, "abc123");
        AutoActivity auto = openAuto(new Intent());
        BindStudentMsgActivity bind = sendSchoolCode(auto);
        type(bind, R.id.phn, "王小红");
        pickClass(bind, 1, 1);
        assertEquals("二年级二班", ((TextView) bind.findViewById(R.id.position)).getText().toString());
        click(bind, R.id.bind_rel);
        // With no main screen alive, binding starts Main itself and finishes both the bind and the
        // school-code screens.
        assertEquals(MainActivity.class.getName(), waitForStarted(bind).getComponent().getClassName());
        assertTrue(bind.isFinishing());
        assertTrue(auto.isFinishing());
        // The preferences now mark the user as authenticated and hold the school id and the
        // child's name.
        assertEquals("1", sp().getString("isAuth"));
        assertEquals("1", sp().getString("school_id"));
        assertEquals("王小红", sp().getString("name"));
    }

    @Test
    public void theHomeGridAsksForTheSchoolCodeUntilAChildIsBound() throws Exception {
        MainActivity main = main(UNBOUND);
        // While no child is bound, home grid row 0 leads to school authentication. tapRow returns
        // the intent that the tap starts.
        AutoActivity auto = openAuto(tapRow(main, main.findViewById(R.id.grid_view), 0));
        BindStudentMsgActivity bind = sendSchoolCode(auto);
        type(bind, R.id.phn, "王小红");
        pickClass(bind, 0, 0);
        click(bind, R.id.bind_rel);
        waitFor(bind::isFinishing);
        // Main already exists here, so binding only finishes the bind screen and starts nothing.
        assertNull(shadowOf(bind).getNextStartedActivity());
        // Once a child is bound, the same row opens the school course screen instead.
        assertEquals(OnSchoolCourseActivity.class.getName(),
                tapRow(main, main.findViewById(R.id.grid_view), 0).getComponent().getClassName());
    }

    @Test
    public void bindChecksTheNameThenTheClass() throws Exception {
        logIn(UNBOUND, "abc123");
        BindStudentMsgActivity bind = sendSchoolCode(openAuto(new Intent()));
        type(bind, R.id.phn, "  ");
        click(bind, R.id.bind_rel);
        // A name of only spaces is rejected before the class is looked at.
        assertEquals(bind.getString(R.string.input_student_name), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phn, "王小红");
        pickClass(bind, 2, 0); // 三年级 has no classes yet
        assertEquals(bind.getString(R.string.sel_student_class), ShadowToast.getTextOfLatestToast());
        // Clearing the record keeps the wheel toast from passing for the bind click's toast.
        ShadowToast.reset();
        click(bind, R.id.bind_rel);
        assertEquals(bind.getString(R.string.sel_student_class), ShadowToast.getTextOfLatestToast());
        // Failed checks leave the user unauthenticated.
        assertEquals("0", sp().getString("isAuth"));
    }

    @Test
    public void anUnknownSchoolCodeToastsTheServersMessage() throws Exception {
        logIn(UNBOUND, "abc123");
        AutoActivity auto = openAuto(new Intent());
        type(auto, R.id.phn, "999999");
        click(auto, R.id.bind_rel);
        // The server's failure message is shown as the toast. It is awaited because the reply is
        // asynchronous.
        waitForToast("学校代码不存在");
    }
}
