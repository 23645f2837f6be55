/*
 * Tests the details screen of a class-circle moment, opened from the first row of the circle tab.
 * The tests check its text, its photos sized to the screen width, and deleting it. show waits for
 * the photo list's adapter because the details arrive asynchronously. Two screens built from one
 * intent check that deleting the same moment twice toasts and keeps the second screen open.
 * Another test checks that a screen destroyed before its reply does not crash the app.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.utils.ScreenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GroupDeatalsActivityTest extends JobTest {

    /** Opens the first moment of the circle as a parent would. */
    private static Intent openFirst(MainActivity main) throws Exception {
        rows(main, 2).getChildAt(0).performClick();
        return waitForStarted(main);
    }

    private static GroupDeatalsActivity show(Intent intent) throws Exception {
        GroupDeatalsActivity details = Robolectric.buildActivity(GroupDeatalsActivity.class, intent).setup().get();
        // The photo list's adapter is set only once the details reply arrives.
        waitFor(() -> ((ListView) details.findViewById(R.id.image_list_view)).getAdapter() != null);
        return details;
    }

    @Test
    public void detailsShowTextAndSizedPhotosAndDeleteRemovesTheMoment() throws Exception {
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        GroupDeatalsActivity details = show(openFirst(main));
        assertEquals("周末去公园放风筝", ((TextView) details.findViewById(R.id.cdescrip)).getText().toString());
        ListView photos = (ListView) details.findViewById(R.id.image_list_view);
        assertEquals(3, photos.getAdapter().getCount());
        View photo = photos.getAdapter().getView(0, null, photos).findViewById(R.id.imgage_list);
        int width = ScreenUtils.getScreenWidth(details);
        ViewGroup.LayoutParams size = photo.getLayoutParams();
        assertEquals(width, size.width);
        // Each photo is as wide as the screen and keeps a 320:240 ratio. On a 480-pixel screen,
        // for example, the height is 480 * 240 / 320 = 360.
        assertEquals(width * 240 / 320, size.height);

        details.findViewById(R.id.del_b).performClick();
        waitFor(details::isFinishing);
        // One row is left after the deletion, and the former second moment is now first.
        assertEquals("小明第一次自己整理书包", text(rows(main, 1).getChildAt(0), R.id.tv_item_moment_content));
    }

    @Test
    public void deletingAMomentAlreadyGoneToastsAndStays() throws Exception {
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        Intent intent = openFirst(main);
        GroupDeatalsActivity first = show(intent);
        // Both screens show the same moment.
        GroupDeatalsActivity second = show(intent);
        first.findViewById(R.id.del_b).performClick();
        // Waiting for the circle to drop to one row ensures the first delete has finished before
        // the second is sent.
        rows(main, 1);
        second.findViewById(R.id.del_b).performClick();
        waitForToast("动态不存在");
        assertFalse(second.isFinishing());
        assertTrue(first.isFinishing());
    }

    @Test
    public void leavingBeforeTheDetailsComeKeepsTheAppRunning() throws Exception {
        Intent intent = new Intent().putExtra("uId", "1").putExtra("id", "802");
        ActivityController<GroupDeatalsActivity> details = Robolectric.buildActivity(GroupDeatalsActivity.class, intent);
        // Only create runs, so the single reply is still held back when destroy is called.
        leaveBeforeReplies(1, details::create, details::destroy);
    }
}
