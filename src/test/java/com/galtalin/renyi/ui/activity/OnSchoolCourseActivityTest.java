/*
 * Tests the on-school course list for a logged-in parent. It starts with four courses, and only
 * some rows show a studied badge. A type picker dialog in the header narrows the list: choosing a
 * type renames the header and reloads the courses. Tapping a course starts the video details with
 * its id and the student id, and the op button starts the selected album. The second test holds
 * the server lock while choosing a type, to check the old rows are cleared before the new reply
 * can arrive.
 */
package com.galtalin.renyi.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OnSchoolCourseActivityTest extends JobTest {

    @Test
    public void coursesFilterByTypeAndOpen() throws Exception {
        logIn(PARENT, "abc123");
        OnSchoolCourseActivity courses = Robolectric.buildActivity(OnSchoolCourseActivity.class).setup().get();
        ListView list = courses.findViewById(R.id.online_list_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("认识颜色", text(list.getChildAt(0), R.id.title_tv));
        assertEquals("1人学过", text(list.getChildAt(0), R.id.stu_num_tv));
        // Row 0 shows the studied badge and row 2 hides it with GONE, so both states of the badge
        // are checked.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.cover_image_study).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.cover_image_study).getVisibility());

        click(courses, R.id.head_title_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView types = dialog.findViewById(R.id.selectlv);
        // The type list is filled from its own request, so the dialog is read only after its four
        // rows are laid out.
        waitFor(() -> types.getChildCount() == 4);
        assertEquals("音乐", text(types.getChildAt(3), R.id.type));
        // Choosing the fourth type renames the header at once, while its filtered list of two
        // courses arrives later.
        types.performItemClick(types.getChildAt(3), 3, 3);
        assertEquals("音乐", ((TextView) courses.findViewById(R.id.head_title_tv)).getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("拍手歌", text(list.getChildAt(1), R.id.title_tv));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent course = shadowOf(courses).getNextStartedActivity();
        assertEquals(OnSchoolCourseVideoDetailsActivity.class.getName(), course.getComponent().getClassName());
        // Row 1 of the filtered list is course 5; it is passed as Lid with the logged-in student's
        // id 101.
        assertEquals("5", course.getStringExtra("Lid"));
        assertEquals("101", course.getStringExtra("student_id"));

        click(courses, R.id.op_rel);
        Intent album = shadowOf(courses).getNextStartedActivity();
        // The op button opens the selected album for the same student.
        assertEquals(SelectedAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("101", album.getStringExtra("student_id"));
    }

    @Test
    public void choosingATypeTakesTheOldCoursesAwayWhileItsOwnLoad() throws Exception {
        logIn(PARENT, "abc123");
        OnSchoolCourseActivity courses = Robolectric.buildActivity(OnSchoolCourseActivity.class).setup().get();
        ListView list = courses.findViewById(R.id.online_list_view);
        waitFor(() -> list.getAdapter() != null);
        click(courses, R.id.head_title_tv);
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.selectlv);
        waitFor(() -> types.getChildCount() == 4);
        synchronized (server) { // the stand-in answers under its own lock
            types.performItemClick(types.getChildAt(1), 1, 1);
            // While the lock is held no reply can be delivered, so an empty list here shows the
            // old courses were dropped by the tap itself.
            assertEquals(0, list.getCount());
        }
        // Once the lock is released, the second type's reply brings a single course.
        waitFor(() -> list.getCount() == 1);
        assertEquals("认识颜色", text(list.getAdapter().getView(0, null, list), R.id.title_tv));
    }
}
