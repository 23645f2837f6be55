/*
 * Shows one posted entry's details. On start it reads a user id and an entry id from the launching
 * intent, fetches the entry text and photo list with a GET request, and fills a text view and a
 * list whose rows scale each photo to the screen width. The delete button posts the same two ids
 * as a multipart form. When the reply code is "800" it broadcasts "broadcast.postStudentStatus"
 * and closes; otherwise it toasts the server message. Replies arrive through JsonCallback, and
 * every view change is posted with runOnUiThread.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.model.GroupDetailsBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.ScreenUtils;
import com.galtalin.renyi.view.MyListView;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GroupDeatalsActivity extends BaseActivity {


    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.image_list_view)
    MyListView imageListView;
    @BindView(R.id.del_b)
    RelativeLayout delB;
    @BindView(R.id.cdescrip)
    TextView cdescrip;
    @BindView(R.id.layout)
    LinearLayout layout;
    /**
     * Read from the extras "uId" and "id" in initView and sent with both the fetch request and the
     * delete request.
     */
    private String uid;
    private String id;
    /**
     * Photo list from the last successful fetch. It is assigned in the reply callback before the
     * UI runnable is posted, and the adapter's convert reads it for each row.
     */
    private List<GroupDetailsBean.DataBean.PhotoBean> data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_deatals;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("动态详情");
        backRel.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        uid = bundle.getString("uId");
        id = bundle.getString("id");
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initEventAndData() {
        getData();
        delB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delStatus();
            }
        });
    }

    /**
     * Sends userid and id as form fields. The reply is parsed in the callback, and the outcome is
     * then handled on the UI thread because it either finishes the activity or shows a Toast.
     */
    private void delStatus() {

        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userid", uid)
                .addFormDataPart("id", id)
                .build();
        OkHttpUtils.getStringDataForPost("https://www.school-app.example/index.php?s=app&c=User&a=delDiray", requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                GroupDeatalsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data.getCode().equals("800")) {
                            // Tell the status list to refresh after deletion
                            Intent intent = new Intent("broadcast.postStudentStatus");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            Toast.makeText(GroupDeatalsActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends userid and id as query parameters. A reply with any code other than "800" is ignored
     * and the screen stays empty. On "800" the photo list is stored in data before the UI work is
     * posted.
     */
    private void getData() {
        OkHttpUtils.getStringDataForGet("https://www.school-app.example/index.php?s=app&c=User&a=dirayDesc&userid="
                + uid + "&id=" + id, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final GroupDetailsBean groupDetailsBean = JsonUtils.getResultCodeList(jsonStr, GroupDetailsBean.class);
                if (groupDetailsBean.getCode().equals("800")) {
                    data = groupDetailsBean.getData().getPhoto();
                    GroupDeatalsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The bound views are checked for null because unbind sets these
                            // fields to null.
                            if (cdescrip != null)
                                cdescrip.setText(groupDetailsBean.getData().getContent());
                            // With no photos, no adapter is set and the list stays empty.
                            if (data != null && data.size() != 0) {
                                CommonAdapter<GroupDetailsBean.DataBean.PhotoBean> adapterServ = new CommonAdapter<GroupDetailsBean.DataBean.PhotoBean>(GroupDeatalsActivity.this, R.layout.item_group_details_layout, data) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, GroupDetailsBean.DataBean.PhotoBean item, int position) {
                                        // Height and width arrive as strings and are parsed for
                                        // each row. Multiplying before dividing keeps precision in
                                        // integer math: on a 1080-pixel-wide screen, a photo 800
                                        // wide and 600 high gets a row 1080 by 1080*600/800 = 810.
                                        int h = Integer.parseInt(data.get(position).getHeight());
                                        int w = Integer.parseInt(data.get(position).getWidth());
                                        int screenWidth = ScreenUtils.getScreenWidth(GroupDeatalsActivity.this);

                                        // Scale the image to screen width, keeping its aspect ratio
                                        viewHolder.setWithAndHightImageViewNetUrl(R.id.imgage_list, data.get(position).getImgsrc(), screenWidth, screenWidth * h / w);
                                    }

                                    @Override
                                    public void onViewHolderCreated(ViewHolder holder, View itemView) {
                                        super.onViewHolderCreated(holder, itemView);

                                    }
                                };
                                if (imageListView != null)
                                    imageListView.setAdapter(adapterServ);
                            }
                        }
                    });


                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties Glide's memory cache when the screen closes, after it has loaded full-width
        // photos. The disk cache is not touched.
        Glide.get(this).clearMemory();
    }
}
