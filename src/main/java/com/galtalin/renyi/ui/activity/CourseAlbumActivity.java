/*
 * Shows a student's class photo album in a grid, loading it page by page from the server and
 * appending each page to one list. A scroll listener asks for the next page when the grid stops at
 * the bottom, until the server's page count is passed. Tapping a photo opens ImageShowActivity
 * with every loaded image URL, the tapped index and the album bean. A "broadcast.updpicimage"
 * broadcast resets to page 1 and reloads. The receiver is registered in initView and unregistered
 * in onDestroy.
 */
package com.galtalin.renyi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.CourseAlbumBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.view.inlargeimage.ImageShowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂相册
 */
public class CourseAlbumActivity extends BaseActivity {


    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.gridView)
    GridView gridView;

    /**
     * Both ids come from the intent extras "kid" and "student_id" and go into every album request.
     */
    private String kId;
    private String student_id;
    private CommonAdapter adapterServ;
    private List<CourseAlbumBean.DataBean.ListBean> data;
    private CourseAlbumBean courseAlbumBean;
    /**
     * Backing list for the grid adapter; each successful page is appended, and the refresh
     * broadcast clears it.
     */
    private List<CourseAlbumBean.DataBean.ListBean> dataAll = new ArrayList<>();
    //加载更多
    private boolean isBottom = false;
    /**
     * One-based page sent with the next request.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_album;
    }

    @Override
    protected void initView() {
        showBackground();
        backRel.setVisibility(View.VISIBLE);
        headTitleTv.setText("课堂相册");
        kId = getIntent().getExtras().getString("kid");
        student_id = getIntent().getExtras().getString("student_id");
        // Registered here and unregistered in onDestroy, so the album reloads while this screen
        // exists.
        IntentFilter filter = new IntentFilter("broadcast.updpicimage");
        registerReceiver(broadcastReceiverUpdate, filter);

    }

    @Override
    protected void initEventAndData() {

        // Page 1 is requested before the adapter is built below, and the callback only touches
        // adapterServ once data arrives.
        getSelectAblum();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CourseAlbumActivity.this, ImageShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                ArrayList<String> imageList = new ArrayList<>();
                List<CourseAlbumBean.DataBean.ListBean> courseAlbumList = new ArrayList<>();
                for (int i = 0; i < dataAll.size(); i++) {
                    imageList.add(dataAll.get(i).getImgsrc());
                }
                bundle.putString("where", "course");
                bundle.putString("kid", kId);
                // The bean's list is replaced with every loaded item, so the viewer gets all
                // pages. With 20 items from page 1 and 5 from page 2, the bean and imageList both
                // hold 25.
                courseAlbumBean.getData().setList(dataAll);
                bundle.putSerializable("courseAlbumBean", courseAlbumBean);
                bundle.putStringArrayList("imageList", imageList);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 滑到底部并停止时加载下一页
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when the grid goes idle at the bottom. page
                // is raised before the check, so with pageCount 3 and page 3 it becomes 4 and no
                // request is sent.
                if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isBottom = false;
                    page++;
                    // The page count comes as a string from the latest response and is parsed on
                    // each bottom stop.
                    String dataCount = courseAlbumBean.getData().getPageInfo().getPageCount();
                    int i = Integer.parseInt(dataCount);
                    if (page <= i) {
                        getSelectAblum();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Marks the bottom when the last visible row is the last item; the flag is cleared
                // only by the idle handler.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });

        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapterServ = new CommonAdapter<CourseAlbumBean.DataBean.ListBean>(CourseAlbumActivity.this, R.layout.item_selected_album, dataAll) {
            @Override
            protected void convert(ViewHolder helper, CourseAlbumBean.DataBean.ListBean item, int position) {
                // Each cell loads its image from the item's URL.
                helper.setImageViewNetUrl(R.id.image, item.getImgsrc());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };
        if (gridView != null)
            gridView.setAdapter(adapterServ);

    }

    private void getSelectAblum() {
        // student_id, kid and page go into the query string.
        OkHttpUtils.getStringDataForGet("https://api.example/index.php?s=app&c=School&a=lessonPhoto&student_id=" + student_id + "&kid=" + kId + "&page=" + page, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                courseAlbumBean = JsonUtils.getResultCodeList(jsonStr, CourseAlbumBean.class);
                // Only a "800" reply with a non-empty list changes dataAll; other replies and
                // empty pages are ignored.
                if (courseAlbumBean.getCode().equals("800")) {
                    data = courseAlbumBean.getData().getList();
                    if (data != null && data.size() > 0) {
                        dataAll.addAll(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list grows inside the callback, and the adapter refresh is
                                // posted to the UI thread.
                                adapterServ.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    BroadcastReceiver broadcastReceiverUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing and resetting page before the request makes the reload start again from
            // page 1.
            if (dataAll != null && dataAll.size() != 0) {
                dataAll.clear();
                page=1;
            }
            getSelectAblum();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(broadcastReceiverUpdate);
    }
}
