/*
 * Shows one course's details: it reads the course id ("Lid") and student id from the starting
 * Intent and requests the course from the server. On a reply with code "800" it fills in the name,
 * type and finish time and shows either a cover image or the video player. It renders the
 * description as HTML in the WebView and, when the status is "9", adds a bottom panel with
 * homework and album buttons. initView must set up the image loader and the player before the
 * request, because the reply handler uses both. onPause stops every player when the screen leaves
 * the foreground.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.CourseDetailBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class OnSchoolCourseVideoDetailsActivity extends BaseActivity {

    @BindView(R.id.cour_name)
    TextView courName;
    @BindView(R.id.cour_type)
    TextView courType;
    @BindView(R.id.cour_time)
    TextView courTime;
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.home_bottom_rel)
    RelativeLayout homeBottomRel;
    @BindView(R.id.coverView)
    ImageView coverView;
    /**
     * Sent as "kid" in the detail request and passed on as "kid" to the album screen.
     */
    private String kId;
    private String path;
    /**
     * Set only by a reply with code "800"; the panel's click handlers read it, and the panel is
     * only added after it is set.
     */
    private CourseDetailBean.DataBean dataBean;
    private String student_id;

    /**
     * Looked up by id in initView rather than bound with the annotated fields.
     */
    private JCVideoPlayerStandard videoController;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_on_school_course_video_details;

    }

    @Override
    protected void initView() {

        showBackground();

        backRel.setVisibility(View.VISIBLE);

        headTitleTv.setText("课程详情");

        // getExtras() returns null when the Intent carries no extras, so the starting Intent must
        // carry them or this line throws.
        kId = getIntent().getExtras().getString("Lid");
        student_id = getIntent().getExtras().getString("student_id");

        // Universal Image Loader must be configured before displayImage is called in the reply
        // handler.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        videoController = (JCVideoPlayerStandard) findViewById(R.id.videocontroller1);

        videoController.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Runs last so that the views, ids and player used by the reply are already in place.
        getCourseDetails();

    }


    private void getCourseDetails() {

        // Ids are appended as they are, so kId "12" and student_id "5" give
        // "...&kid=12&student_id=5"; a missing extra is sent as the text "null".
        OkHttpUtils.getStringDataForGet("https://www.school-app.example/index.php?s=app&c=School&a=classDetail&kid=" + kId + "&student_id=" + student_id, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                CourseDetailBean ctBean = JsonUtils.getResultCodeList(jsonStr, CourseDetailBean.class);
                // Any other code is ignored, and the labels keep their layout text.
                if (ctBean.getCode().equals("800")) {
                    dataBean = ctBean.getData();
                    // Every view change in the reply is posted to the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have closed before the reply came.
                            if (isDestroyed()) {
                                return;
                            }
                            courName.setText("课程名称：" + dataBean.getName());
                            courType.setText("课程类型：" + dataBean.getCatename());

                            courTime.setText("完成时间：" + dataBean.getUpdatetime());

                            path = dataBean.getVideo_path();

                            // An empty video path shows only the thumbnail in the cover view
                            // through Glide; otherwise the player gets the URL and the course name
                            // as its title, and Universal Image Loader puts the thumbnail on it.
                            if (path.length() == 0) {
                                Glide.with(OnSchoolCourseVideoDetailsActivity.this).load(dataBean.getThumb()).asBitmap().into(coverView);
                            } else {
                                videoController.setUp(path
                                        , JCVideoPlayer.SCREEN_LAYOUT_NORMAL
                                        , dataBean.getName());
                                ImageLoader.getInstance().displayImage(dataBean.getThumb(), videoController.thumbImageView);
                            }


                            webView.getSettings().setDefaultFontSize(14);
                            String html = "<style>div,div p{color:#666666;line-height:1.6em}</style><div>" + dataBean.getDescription() + "<div>";
                            // No base URL is given, so the description's relative links and images
                            // have nothing to resolve against.
                            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


                            // Each successful reply with status "9" adds another copy of the panel
                            // to homeBottomRel.
                            if (dataBean.getStatus().equals("9")) {
                                lookStatus();
                            }


                        }
                    });

                }


            }
        });

    }

    @Override
    protected void initEventAndData() {

        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 视频播放页面关闭，切记释放资源
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players stops playback and frees the player when another screen or app
        // takes over.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Inflates the homework and album buttons into the bottom container and wires their clicks to
     * screens for this course and student.
     */
    private void lookStatus() {

        View view = LayoutInflater.from(this).inflate(R.layout.include_on_school_details_layout, null);
        homeBottomRel.addView(view);

        TextView homeWork = (TextView) view.findViewById(R.id.home_work);
        TextView album = (TextView) view.findViewById(R.id.album);

        homeWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Homework opens only when the flag is "1", passing student_id and tlsid; any
                // other value shows a toast instead.
                if (dataBean.getIsHomeWork().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("student_id", student_id);
                    bundle.putString("tlsid", dataBean.getTlsid());
                    Intent intent = new Intent(OnSchoolCourseVideoDetailsActivity.this, HomeworkDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {

                    Toast.makeText(OnSchoolCourseVideoDetailsActivity.this, "未布置作业", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // The album needs no flag and always opens with the course id and student id.
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("kid", kId);
                bundle.putString("student_id", student_id);
                Intent intent = new Intent(OnSchoolCourseVideoDetailsActivity.this, CourseAlbumActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }
}
