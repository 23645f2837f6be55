/*
 * Tests the on-school course details screen opened straight from a course id and a student id.
 * Once the course name arrives, the homework button starts homework details with tlsid 201 and the
 * student id, and the album button starts the course album with the course id. A second test taps
 * homework, or leaves, while the course reply is pending and expects no activity to start.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OnSchoolCourseDetailsActivityTest extends JobTest {

    @Test
    public void showsTheCourseAndOpensHomeworkAndAlbum() throws Exception {
        Intent intent = new Intent().putExtra("Kid", "1").putExtra("student_id", "101");
        OnSchoolCourseDetailsActivity details = Robolectric.buildActivity(OnSchoolCourseDetailsActivity.class, intent).setup().get();
        TextView name = details.findViewById(R.id.cour_name);
        // A non-empty course name shows the reply has been applied, so the buttons now hold the
        // ids they pass on.
        waitFor(() -> name.length() > 0);
        assertEquals("课程名称：认识颜色", name.getText().toString());
        click(details, R.id.home_work);
        Intent homework = shadowOf(details).getNextStartedActivity();
        assertEquals(HomeworkDetailsActivity.class.getName(), homework.getComponent().getClassName());
        // The intent carries only Kid and student_id, so tlsid 201 must come from the course
        // reply.
        assertEquals("201", homework.getStringExtra("tlsid"));
        assertEquals("101", homework.getStringExtra("student_id"));
        click(details, R.id.album);
        Intent album = shadowOf(details).getNextStartedActivity();
        assertEquals(CourseAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album gets the course id under the lowercase key kid.
        assertEquals("1", album.getStringExtra("kid"));
    }

    @Test
    public void homeworkTappedOrTheScreenLeftBeforeTheCourseArrivesDoesNothing() throws Exception {
        Intent intent = new Intent().putExtra("Kid", "1").putExtra("student_id", "101");
        ActivityController<OnSchoolCourseDetailsActivity> details = Robolectric.buildActivity(OnSchoolCourseDetailsActivity.class, intent);
        // Building the activity inside the first step makes the tap land before the one reply,
        // when the screen has no homework to open.
        leaveBeforeReplies(1, () -> {
            click(details.setup().get(), R.id.home_work);
            assertNull(shadowOf(details.get()).getNextStartedActivity());
        }, details::destroy);
    }
}
