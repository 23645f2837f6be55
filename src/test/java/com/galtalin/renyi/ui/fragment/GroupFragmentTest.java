/*
 * Tests the circle tab: moments with avatars and photo grids, the storage permission asked before
 * a photo preview, the next page on scrolling, leaving early, and an avatar reload while
 * scrolling. rows waits for a row count and lays the list out tall so each row has a view. layOut
 * measures and places a view at 480 px wide. photos picks the photo grid out of a moment row.
 * pagedOnTheMainThread is shared with the album and message tests. Here the permission answer
 * travels back through the intent the system dialog was started with.
 */
package com.galtalin.renyi.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galtalin.renyi.JobTest;
import com.galtalin.renyi.R;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.GroupDeatalsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GroupFragmentTest extends JobTest {

    /** Waits until the circle shows the given number of rows, and lays them out. */
    public static RecyclerView rows(MainActivity main, int count) throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_moment_list_moments);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        // A 4000 px tall layout lets the list bind every row, so getChildAt reaches each one.
        layOut(list, 4000);
        return list;
    }

    /** Lays a view out; on a tall screen a list makes all its rows. */
    public static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** The grid of a moment's photos (the nine-photo layout's second child). */
    public static GridView photos(View row) {
        return (GridView) ((ViewGroup) row.findViewById(R.id.npl_item_moment_photos)).getChildAt(1);
    }

    /** A reply's rows reach the list only on the main thread, which tells the list of them. */
    public static void pagedOnTheMainThread(AdapterView<?> list, int count) throws Exception {
        // Right after answered returns, the list's count must equal its adapter's; rows added
        // without telling the list on the main thread would leave them apart.
        answered();
        assertEquals(list.getCount(), list.getAdapter().getCount());
        // Then waits for the whole page of count rows.
        waitFor(() -> list.getCount() == count);
    }

    @Test
    public void circleShowsMomentsPreviewsPhotosAndOpensOne() throws Exception {
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        View row = rows(main, 2).getChildAt(0);
        assertEquals("小明妈妈家长", text(row, R.id.tv_item_moment_username));
        assertEquals("周末去公园放风筝", text(row, R.id.tv_item_moment_content));
        assertEquals("星期日", text(row, R.id.week_tv));
        assertEquals("2017年06", text(row, R.id.month_num));
        assertEquals("18", text(row, R.id.day_num));
        ImageView avatar = (ImageView) row.findViewById(R.id.head_img);
        // The avatar loads asynchronously and is shown as a rounded drawable.
        waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable);
        GridView photos = photos(row);
        // The first moment has three photos.
        assertEquals(3, photos.getAdapter().getCount());

        // Granted beforehand, so the tap opens the preview with no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos.performItemClick(null, 1, 1);
        Intent preview = waitForStarted(main);
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ViewPager pager = (ViewPager) Robolectric.buildActivity(BGAPhotoPreviewActivity.class, preview).setup().get()
                .findViewById(cn.bingoogolapple.photopicker.R.id.hvp_photo_preview_content);
        assertEquals(3, pager.getAdapter().getCount());
        // The preview holds all three photos and opens on the tapped one, index 1.
        assertEquals(1, pager.getCurrentItem());

        row.performClick();
        Intent details = waitForStarted(main);
        assertEquals(GroupDeatalsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the moment id and the user id.
        assertEquals("802", details.getStringExtra("id"));
        assertEquals("1", details.getStringExtra("uId"));
    }

    /** Answers the permission dialog that the activity opened, as the system does. */
    private static void answerPermission(MainActivity main, int result) {
        Intent ask = shadowOf(main).getNextStartedActivity();
        // The permission dialog is started as an intent whose extra lists the names being asked
        // for.
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Granted names are added to the application so later checks pass; the reply then carries
        // one result for the request.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void previewAsksForStorageToastsWhenDeniedAndOpensWhenGranted() throws Exception {
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        GridView photos = photos(rows(main, 2).getChildAt(0));
        photos.performItemClick(null, 0, 0);
        // A denial toasts; the second tap asks again, and a grant opens the preview.
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        waitForToast("您拒绝了「图片预览」所需要的相关权限!");

        photos.performItemClick(null, 0, 0);
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        assertEquals(BGAPhotoPreviewActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Posts five more moments through the diary endpoint, so the first page is full with six
        // rows and the newest on top.
        for (int i = 0; i < 5; i++) {
            new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/index.php?s=app&c=User&a=addDiray")
                    .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userid", "1")
                            .addFormDataPart("content", "第" + i + "条").build()).build()).execute().close();
        }
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        RecyclerView list = rows(main, 6);
        assertEquals("第4条", text(list.getChildAt(0), R.id.tv_item_moment_content));
        // Shrinking the list to 100 px puts row 5 off screen, so the smooth scroll has to move.
        layOut(list, 100);
        list.smoothScrollToPosition(5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The next page adds a seventh row.
        assertEquals("小明第一次自己整理书包", text(rows(main, 7).getChildAt(6), R.id.tv_item_moment_content));
    }

    @Test
    public void leavingBeforeTheMomentsComeKeepsTheAppRunning() throws Exception {
        // Uses the shared leave helper for the circle tab with a count of one.
        leaveTab(R.id.group_rel, 1);
    }

    @Test
    public void scrollingWhileANewAvatarReloadsTheCircleKeepsItWhole() throws Exception {
        MainActivity main = openTab(R.id.group_rel, MainActivity.GROUP);
        RecyclerView list = rows(main, 2);
        layOut(list, 100);
        ((GroupFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.GROUP)).broadcastReceiverUpdate
                .onReceive(main, new Intent("broadcast.updateImageHead"));
        list.scrollBy(0, 150);
        // After the scroll the list still has two rows, with the first moment on top.
        assertEquals("周末去公园放风筝", text(rows(main, 2).getChildAt(0), R.id.tv_item_moment_content));
    }
}
