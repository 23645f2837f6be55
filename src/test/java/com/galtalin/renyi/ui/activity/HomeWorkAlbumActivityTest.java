/*
 * Drives one homework from posting to viewing. A logged-in parent posts two picked photos, then
 * reaches the same homework through the course video screen and its details screen, whose button
 * now leads to the album. Each screen is built by hand from the intent the previous one started,
 * so the test follows the real navigation chain. The album grid must hold exactly the two posted
 * photos, and tapping the second must open the image viewer on its last page.
 */
package com.galtalin.renyi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.view.inlargeimage.ImageShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeWorkAlbumActivityTest extends JobTest {

    @Test
    public void albumShowsThePostedPhotosAndATapOpensTheViewer() throws Exception {
        logIn("13800138000", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostHomeworkActivity.class).putExtra("lsid", "201-101");
        final PostHomeworkActivity post = Robolectric.buildActivity(PostHomeworkActivity.class, intent).setup().get();
        // Storage is granted before the first tile is tapped, so the tap starts the picker at once
        // with no permission round trip, and pick can answer it straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostHomeworkActivityTest.tile(post, 0).performClick();
        PostHomeworkActivityTest.pick(post, 2);
        click(post, R.id.op_rel);
        // The later screens are read only after the posting screen has finished, so they see the
        // completed post.
        waitFor(post::isFinishing);

        intent = new Intent(RuntimeEnvironment.getApplication(), OnSchoolCourseVideoDetailsActivity.class)
                .putExtra("Lid", "1").putExtra("student_id", "101");
        final OnSchoolCourseVideoDetailsActivity course = Robolectric.buildActivity(OnSchoolCourseVideoDetailsActivity.class, intent).setup().get();
        waitFor(() -> course.findViewById(R.id.home_work) != null);
        click(course, R.id.home_work); // the course's homework
        final HomeworkDetailsActivity details = Robolectric.buildActivity(HomeworkDetailsActivity.class, waitForStarted(course)).setup().get();
        // The details button switches to its album label only after this student has submitted, so
        // this wait shows the post was registered before the album is opened.
        waitFor(() -> "作业相册".equals(text(details, R.id.ok_tv)));
        click(details, R.id.bottom_rel);
        HomeWorkAlbumActivity album = Robolectric.buildActivity(HomeWorkAlbumActivity.class, waitForStarted(details)).setup().get();
        final GridView grid = album.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter() != null);
        // Exactly two items are expected, the two photos picked above.
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second photo. The viewer's page label is one-based over the total, so
        // with two photos it must read 2/2.
        grid.performItemClick(null, 1, 1);
        Intent next = waitForStarted(album);
        assertEquals(ImageShowActivity.class.getName(), next.getComponent().getClassName());
        ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, next).setup().get();
        assertEquals("2/2", text(viewer, R.id.page_number));
    }
}
