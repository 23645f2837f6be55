/*
 * Full-screen image pager that opens at a given index and shows a 1-based "n/total" counter. The
 * launching Intent supplies the URL list, a "where" tag and the start position. When "where" is
 * "course", it also supplies a serialized album bean and "kid", and the activity shows a heart
 * button. Tapping the heart posts the student id and picture id to the favourite endpoint, then
 * updates both the icon and the bean's is_love flag. Page changes redraw the icon from that flag.
 * Releasing Back broadcasts "broadcast.updpicimage".
 */
package com.galtalin.renyi.view.inlargeimage;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.CourseAlbumBean;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPUtils;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private int position = 0;
    private ArrayList<String> imgsUrl;
    private ImageShowViewPager image_pager;
    private TextView page_number;
    private ImagePagerAdapter mAdapter;
    private CourseAlbumBean courseAlbumBean;
    private String where;
    private String student_id;
    private String kId;
    private ImageView download;

    /**
     * Works as the favourite heart. It is made visible only when "where" is "course".
     */
    @BindView(R.id.downloadimage)
    ImageView downloadimage;

    @Override
    protected int getLayoutId() {
        // The extras are read here, before initView runs. "where" must be present, because it is
        // compared with equals without a null check.
        imgsUrl = getIntent().getExtras().getStringArrayList("imageList");
        where = getIntent().getExtras().getString("where");
        position = getIntent().getExtras().getInt("position");
        if (where.equals("course")) {
            courseAlbumBean = (CourseAlbumBean) getIntent().getExtras().getSerializable("courseAlbumBean");
        }
        return R.layout.activity_image_show_layout;
    }

    @Override
    protected void initView() {
        image_pager = (ImageShowViewPager) findViewById(R.id.image_pager);
        page_number = (TextView) findViewById(R.id.page_number);
        SPUtils spUtils = new SPUtils(this, "USER_SP_NAME");
        student_id = spUtils.getString("student_id");
        // Only the "course" path reads "kid" and the album bean. Every later "course" branch
        // relies on courseAlbumBean being non-null and indexed like imgsUrl.
        if (where.equals("course")) {
            kId = getIntent().getExtras().getString("kid");
            downloadimage.setVisibility(View.VISIBLE);
            // The item is read before the adapter and the start position are set below, so the
            // heart's first state comes from the pager's item at that moment, not from "position".
            // Here "1" shows ic_lov_no_bg and anything else shows ic_love_bg.
            if (courseAlbumBean.getData().getList().get(image_pager.getCurrentItem()).getIs_love().equals("1")) {
                downloadimage.setBackgroundResource(R.mipmap.ic_lov_no_bg);
            } else {
                downloadimage.setBackgroundResource(R.mipmap.ic_love_bg);
            }
        } else {
            downloadimage.setVisibility(View.INVISIBLE);
        }
        SetTranslanteBar();
        // An empty or missing list leaves the pager without an adapter, so nothing is paged.
        if (imgsUrl == null || imgsUrl.size() == 0) {
        } else {
            mAdapter = new ImagePagerAdapter(ImageShowActivity.this, imgsUrl);
            image_pager.setAdapter(mAdapter);
        }
        image_pager.addOnPageChangeListener(this);
        image_pager.setCurrentItem(position);
        if (imgsUrl != null) {
            // The counter is 1-based. Position 2 in a list of five shows "3/5".
            page_number.setText((position + 1) + "/" + imgsUrl.size());
        }
    }

    @Override
    protected void initEventAndData() {
        downloadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDataToLove();
            }
        });
    }

    /**
     * 对相册进行收藏
     */
    private void postDataToLove() {
        // The index is captured before the request, so the reply updates the picture that was
        // tapped even if the user swipes away meanwhile.
        final int item = image_pager.getCurrentItem();
        RequestBody build = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("student_id", student_id)
                .addFormDataPart("picture_id", courseAlbumBean.getData().getList().get(item).getId())
                .build();
        OkHttpUtils.getStringDataForPost("https://www.app.example/index.php?s=app&c=School&a=photoFav", build, new JsonCallback() {
            @Override
            public void getJsonCallback(String json) {
                Data data = JsonUtils.getResultCodeList(json, Data.class);
                // The JSON callback's thread is not guaranteed here, so the icon and bean updates
                // are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code "801" marks the picture as not favourited ("0"); any other code
                        // marks it "1". The heart follows only while that picture is still shown.
                        boolean shown = downloadimage != null && item == image_pager.getCurrentItem();
                        if (data.getCode().equals("801")) {
                            if (shown) {
                                downloadimage.setBackgroundResource(R.mipmap.ic_love_bg);
                            }
                            courseAlbumBean.getData().getList().get(item).setIs_love("0");
                        } else {
                            if (shown) {
                                downloadimage.setBackgroundResource(R.mipmap.ic_lov_no_bg);
                            }
                            courseAlbumBean.getData().getList().get(item).setIs_love("1");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The label uses the selected index, but the heart uses getCurrentItem(). Both give the
        // same page once a selection has settled.
        page_number.setText((i + 1) + "/" + imgsUrl.size());
        if (where.equals("course")) {
            // Here "0" shows ic_love_bg and any other value shows ic_lov_no_bg, which matches the
            // mapping in initView.
            if (courseAlbumBean.getData().getList().get(image_pager.getCurrentItem()).getIs_love().equals("0")) {
                downloadimage.setBackgroundResource(R.mipmap.ic_love_bg);
            } else {
                downloadimage.setBackgroundResource(R.mipmap.ic_lov_no_bg);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The broadcast is sent on every Back release, before super handles the key, so
            // receivers can refresh pictures whose favourite state changed.
            Intent mIntent = new Intent("broadcast.updpicimage");
            sendBroadcast(mIntent);
        }
        return super.onKeyUp(keyCode, event);
    }
}
