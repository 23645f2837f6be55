/*
 * Shows one online course: its title, description, a video player and a list of its sections.
 * initView reads the course id and prepares the header, the image loader and the player;
 * initEventAndData wires the back button and requests the details. When the reply carries code
 * "800", the views are filled on the UI thread, the first section is opened in the player, and a
 * section list is built whose row taps switch the video. The field selPosition is shared by the
 * row binder and the tap handlers and decides which row is highlighted. onPause releases every
 * player.
 */
package com.galtalin.renyi.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.OnlineVideoDetailsBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.view.MyListView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class OnLineVideoDetailsActivity extends BaseActivity {
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.listView)
    MyListView listView;
    /**
     * Course id taken from the "id" extra in initView and appended to the detail request, so
     * initView has to run before getCourseDetails.
     */
    private String id;
    private String path;
    private List<OnlineVideoDetailsBean.DataBean.CourseSectionBean> course_section;
    private CommonAdapter adapterServ;
    /**
     * Index of the highlighted section row: -1 until details arrive, 0 once the first section is
     * opened, then the last tapped row.
     */
    private int selPosition = -1;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.item_descrip)
    TextView itemDescrip;
    @BindView(R.id.cdescrip)
    TextView cdescrip;

    private JCVideoPlayerStandard videoController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_line_video_details;
    }

    @Override
    protected void initView() {
        showBackground();

        // The starting intent must carry extras holding an "id" string, because getExtras()
        // returns null when there are none.
        id = getIntent().getExtras().getString("id");
        backRel.setVisibility(View.VISIBLE);
        headTitleTv.setText("课程详情");

        // The image loader must be initialised before openVideo calls displayImage on its shared
        // instance.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        videoController = (JCVideoPlayerStandard) findViewById(R.id.videocontroller1);
        // Crops the thumbnail so it fills the player area instead of being letterboxed.
        videoController.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    protected void initEventAndData() {
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnLineVideoDetailsActivity.this.finish();
            }
        });

        getCourseDetails();
    }

    private void getCourseDetails() {
        // The reply handler does no view work directly; everything that touches views is posted
        // with runOnUiThread.
        OkHttpUtils.getStringDataForGet("http://www.server.example/index.php?s=app&c=Vedio&a=vedioDes&id=" + id, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                OnlineVideoDetailsBean onlineVideoDetailsBean = JsonUtils.getResultCodeList(jsonStr, OnlineVideoDetailsBean.class);
                // Any code other than "800" is ignored, and the screen keeps only its header.
                if (onlineVideoDetailsBean.getCode().equals("800")) {
                    OnlineVideoDetailsBean.DataBean dataBean = onlineVideoDetailsBean.getData();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            title.setText(dataBean.getCourse_name());
                            cdescrip.setText(dataBean.getCourse_description());

                            title.setText(dataBean.getCourse_name());

                            course_section = dataBean.getCourse_section();

                            // With a null or empty section list no video is opened, adapterServ
                            // keeps its previous value (null on first load), and that value is
                            // still handed to listView below.
                            if (course_section != null && course_section.size() > 0) {
                                // the first section is selected and opened by default
                                openVideo(course_section.get(0).getVideo_path(), dataBean.getCourse_pic(), course_section.get(0).getSec_title());
                                itemDescrip.setText(course_section.get(0).getDescription());

                                // Set before the adapter exists so that the first binding pass
                                // already highlights row 0.
                                selPosition = 0;
                                adapterServ = new CommonAdapter<OnlineVideoDetailsBean.DataBean.CourseSectionBean>(OnLineVideoDetailsActivity.this, R.layout.item_online_course_title, course_section) {
                                    @Override
                                    protected void convert(final com.galtalin.renyi.adapter.common.ViewHolder viewHolder, final OnlineVideoDetailsBean.DataBean.CourseSectionBean item, final int position) {
                                        viewHolder.setText(R.id.title, item.getSec_title());
                                        path = item.getVideo_path();

                                        viewHolder.setOnClickListener(R.id.view, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Stops whatever is playing before the player is set
                                                // up with the tapped section's video.
                                                JCVideoPlayer.releaseAllVideos();
                                                selPosition = position;
                                                // Rebinds the visible rows so the old row returns to
                                                // color3 and the new one gets colorSelect.
                                                adapterServ.notifyDataSetChanged();
                                                openVideo(item.getVideo_path(), dataBean.getCourse_pic(), item.getSec_title());
                                                itemDescrip.setText(item.getDescription());
                                            }
                                        });

                                        // Example: after row 2 is tapped, selPosition is 2, so row
                                        // 2 is drawn in colorSelect and rows 0 and 1 in color3.
                                        if (selPosition == position) {
                                            viewHolder.setTextColorRes(R.id.title, R.color.colorSelect);
                                        } else {
                                            viewHolder.setTextColorRes(R.id.title, R.color.color3);
                                        }
                                    }

                                    @Override
                                    public void onViewHolderCreated(com.galtalin.renyi.adapter.common.ViewHolder holder, View itemView) {
                                        super.onViewHolderCreated(holder, itemView);
                                    }
                                };
                            }

                            // Skips the assignment once the bound list view has been cleared.
                            if (listView != null) {
                                listView.setAdapter(adapterServ);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback stops whenever the screen leaves the foreground, not only when it is destroyed.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Prepares the player for the given video path in the normal, non-fullscreen layout with the
     * section title, then loads pUrl into the player's thumbnail.
     */
    private void openVideo(final String path, String pUrl, String title) {
        videoController.setUp(path, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
        ImageLoader.getInstance().displayImage(pUrl, videoController.thumbImageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
