/*
 * Shows a student's homework album as a grid of thumbnails. initView reads lsid and student_id
 * from the extras. initEventAndData wires the grid tap and the back button and starts the fetch,
 * and the reply fills the grid on the UI thread. Tapping a thumbnail opens ImageShowActivity with
 * the tapped position, all image URLs in grid order, the marker "where"="home" and the whole reply
 * bean. The fields homeworkAlbumBean and data are written by the network reply and read by the tap
 * handler.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.HomeworkAlbumBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.view.inlargeimage.ImageShowActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkAlbumActivity extends BaseActivity {


    @BindView(R.id.gridView)
    GridView gridView;
    private String lsid;


    private CommonAdapter adapterServ;
    /**
     * Items shown in the grid. It is set only from a reply with code "800", so it is the same list
     * the adapter holds.
     */
    private List<HomeworkAlbumBean.DataBean> data;
    /**
     * Whole parsed reply, kept so it can be passed to the image viewer. It is stored whatever the
     * reply code.
     */
    private HomeworkAlbumBean homeworkAlbumBean;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    private String student_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_album;
    }


    @Override
    protected void initView() {


        showBackground();
        backRel.setVisibility(View.VISIBLE);
        headTitleTv.setText("作业相册");

        Bundle bundle = getIntent().getExtras();
        lsid = bundle.getString("lsid");
        student_id = bundle.getString("student_id");


    }

    @Override
    protected void initEventAndData() {


        // Grid cells exist only after an adapter built from data has been set, so a tap can only
        // happen once data is filled and non-empty.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                Intent intent = new Intent(HomeWorkAlbumActivity.this, ImageShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", i);
                // URLs are copied in data order, so the tapped index i points at the same image in
                // imageList. For example, tapping the third cell sends position 2, and its URL
                // sits at index 2 of imageList.
                ArrayList<String> imageList = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    imageList.add(data.get(j).getImgsrc());
                }
                bundle.putString("where","home");
                bundle.putStringArrayList("imageList", imageList);
                // The reply bean is passed as a Serializable under the key "courseAlbumBean".
                bundle.putSerializable("courseAlbumBean", homeworkAlbumBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        getSelectAblum();
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void getSelectAblum() {


        OkHttpUtils.getStringDataForGet("https://www.school-app.example/index.php?s=app&c=School&a=homeworkAlbum&student_id="
                + student_id + "&lsid=" + lsid, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                homeworkAlbumBean = JsonUtils.getResultCodeList(jsonStr, HomeworkAlbumBean.class);
                // Only a reply with code "800" and at least one item reaches the UI step.
                // Otherwise the grid gets no adapter and shows nothing.
                if (homeworkAlbumBean.getCode().equals("800")) {
                    data = homeworkAlbumBean.getData();
                    if (data != null && data.size() > 0)
                        HomeWorkAlbumActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // gridView is null once unbind has run, so the adapter is built
                                // and set only while the view is still bound.
                                if (gridView != null) {
                                    adapterServ = new CommonAdapter<HomeworkAlbumBean.DataBean>(HomeWorkAlbumActivity.this, R.layout.item_selected_album, data) {
                                        @Override
                                        protected void convert(ViewHolder viewHolder, HomeworkAlbumBean.DataBean item, int position) {
                                            viewHolder.setImageViewNetUrl(R.id.image, item.getImgsrc());
                                        }

                                        @Override
                                        public void onViewHolderCreated(ViewHolder holder, View itemView) {
                                            super.onViewHolderCreated(holder, itemView);

                                        }
                                    };
                                    gridView.setAdapter(adapterServ);
                                }

                            }
                        });

                }

            }
        });


    }


}
