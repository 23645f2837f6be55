/*
 * Tests posting a moment to the class circle. The circle tab starts the add screen for a result,
 * and the screen is filled with text and with photos returned by the picker. Its OK result is then
 * handed back to the main screen, which must list the new moment first. Other tests check that
 * blank text with no photo only toasts, that text alone posts, and that an undecodable photo
 * toasts, closes the dialog and keeps the screen open.
 */
package com.galtalin.renyi.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.layOut;
import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.photos;
import static com.galtalin.renyi.ui.fragment.GroupFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AddStudentMomentActivityTest extends JobTest {

    @Test
    public void postingTextAndPhotosShowsTheMomentInTheCircle() throws Exception {
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        // The circle starts with two rows, and it must have three after the post, one more.
        rows(main, 2);
        main.findViewById(R.id.add_moments).performClick();
        // The request is kept so that the add screen's result can be delivered back to main under
        // the same intent.
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        AddStudentMomentActivity moment = Robolectric.buildActivity(AddStudentMomentActivity.class, add.intent).setup().get();
        type(moment, R.id.content_et, "今天学会了跳绳");

        // Granting storage up front lets the add-photo cell go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewGroup chosen = (ViewGroup) moment.findViewById(R.id.snpl_moment_add_photos);
        // layOut gives the photo grid a size. With nothing chosen yet, its first child is the cell
        // that opens the picker.
        layOut(chosen, 800);
        chosen.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(moment).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        // Two images of different sizes, 3000x2000 and 400x300; both must show in the posted row.
        picked.add(photo(3000, 2000));
        picked.add(photo(400, 300));
        // The picker's reply carries the chosen file paths as a string list under
        // EXTRA_SELECTED_IMAGES.
        shadowOf(moment).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", picked));

        click(moment, R.id.op_rel);
        waitFor(moment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(moment).getResultCode());
        // The add screen's result intent is passed to main by hand, against the request started
        // earlier.
        shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(moment).getResultIntent());
        View row = rows(main, 3).getChildAt(0);
        assertEquals("今天学会了跳绳", text(row, R.id.tv_item_moment_content));
        assertEquals(2, photos(row).getAdapter().getCount());
    }

    @Test
    public void nothingToPostToastsAndTextAlonePosts() throws Exception {
        logIn("13800138000", "abc123");
        AddStudentMomentActivity moment = Robolectric.buildActivity(AddStudentMomentActivity.class).setup().get();
        // Text made only of spaces counts as nothing to post when no photo is chosen.
        type(moment, R.id.content_et, "  ");
        click(moment, R.id.op_rel);
        waitForToast("必须选择照片或说点什么");
        assertFalse(moment.isFinishing());

        type(moment, R.id.content_et, "只有文字");
        click(moment, R.id.op_rel);
        waitFor(moment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(moment).getResultCode());
        // A newly built main screen shows the text-only post as the first of three rows, so the
        // post reached the server without main receiving any result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, R.id.group_rel, MainActivity.GROUP);
        assertEquals("只有文字", text(rows(main, 3).getChildAt(0), R.id.tv_item_moment_content));
    }

    @Test
    public void aPhotoThatCannotBeReadToastsAndFreesTheScreen() throws Exception {
        logIn("13800138000", "abc123");
        AddStudentMomentActivity moment = Robolectric.buildActivity(AddStudentMomentActivity.class).setup().get();
        ArrayList<String> picked = new ArrayList<>();
        // An empty temp file in the cache dir is a photo path that exists but cannot be decoded.
        picked.add(File.createTempFile("broken", ".jpg", moment.getCacheDir()).getPath());
        ((BGASortableNinePhotoLayout) moment.findViewById(R.id.snpl_moment_add_photos)).setData(picked);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device, which decodes no empty file
        click(moment, R.id.op_rel);
        waitForToast("图片压缩失败");
        // The dialog shown during the post is dismissed again after the failure, and the screen
        // stays open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(moment.isFinishing());
    }
}
