/*
 * Shows a paged list of online videos fetched from a server. loadData requests the current page.
 * Each reply with code "800" and a non-empty row list is appended to dataAll on the UI thread, and
 * the adapter is then refreshed. When the list reaches its end and goes idle, page is raised and
 * the next page is requested while page is within the page count of the last reply.
 * Pull-to-refresh empties the rows and starts again at page 1. Tapping a row opens the details
 * screen with that row's id.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.OnLineVideoListBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.OnLineVideoDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class OnlineFragment extends BaseFragment {

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.online_list_view)
    ListView onlineListView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Holds only the rows of the latest reply; dataAll holds every page appended so far.
     */
    private List<OnLineVideoListBean.DataBean.SelectVideoBean> data;
    private CommonAdapter adapterServ;
    /**
     * The last parsed reply; the scroll listener reads its page count, and no paging happens while
     * it is still null.
     */
    private OnLineVideoListBean onLineVideoListBean;
    private int page = 1;// 设置初始页面
    private boolean isBottom = false;// 是否下拉到底部
    /**
     * The adapter reads this same list instance, so it is cleared and appended in place and never
     * replaced.
     */
    private List<OnLineVideoListBean.DataBean.SelectVideoBean> dataAll = new ArrayList<>();
    private List<String> list;


    @Override
    protected int getlayoutId() {
        return R.layout.fragment_online;
    }

    @Override
    protected void initView() {
        showLoaing();
        headTitleTv.setText("在线课堂");
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped right after getSelectAblum is called, not
                // inside its callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are emptied before page goes back to 1, so the reloaded first
                        // page is not appended after old rows.
                        dataAll.clear();
                        if (data != null && data.size() != 0) {
                            data.clear();
                        }
                        page = 1;// 设置初始页面
                        getSelectAblum();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void initEventAndData() {
        onlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes dataAll, which is the list the adapter displays.
                bundle.putString("id", dataAll.get(position).getId());
                Intent intent = new Intent(getActivity(), OnLineVideoDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        onlineListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fetch needs both a stop after reaching the end and a reply that supplies the
                // page count. isBottom is reset first, so one stop causes at most one fetch.
                if (isBottom == true && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && onLineVideoListBean != null && onLineVideoListBean.getData() != null) {
                    isBottom = false;
                    page++;// 设置翻页加一
                    // For example, with a page count of 3 and page at 3, reaching the end raises
                    // page to 4; since 4 > 3, no request is sent.
                    String pageCount = onLineVideoListBean.getData().getPageInfo().getPageCount() + "";
                    int i = Integer.parseInt(pageCount);// 得到总页数
                    if (page <= i) {
                        getSelectAblum();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This holds when the last item is visible; an empty list also meets it, because 0
                // + 0 == 0.
                if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                    isBottom = true;// 已经下拉到底部
                }
            }
        });

        // For each row, convert loads the cover image from a URL and sets the name, description
        // and type text.
        adapterServ = new CommonAdapter<OnLineVideoListBean.DataBean.SelectVideoBean>(getActivity(), R.layout.item_frg_online_layout, dataAll) {

            @Override
            protected void convert(ViewHolder viewHolder, OnLineVideoListBean.DataBean.SelectVideoBean item, int position) {

                viewHolder.setImageViewNetUrl(R.id.cover_image_study, item.getCourse_pic());
                viewHolder.setText(R.id.title_tv, item.getCourse_name());
                viewHolder.setText(R.id.info_tv, item.getCourse_description());
                viewHolder.setText(R.id.type_tv, item.getType());

            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };
        if (onlineListView != null) {
            onlineListView.setAdapter(adapterServ);
        }
    }

    private void getSelectAblum() {

        // page is read when the URL is built, so callers must set it before this call.
        OkHttpUtils.getStringDataForGet("http://www.app-server.example/index.php?s=app&c=Vedio&a=vedioList&type=1&page=" + page, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {

                // The reply is stored in the field so the scroll listener can check the page
                // count.
                onLineVideoListBean = JsonUtils.getResultCodeList(jsonStr, OnLineVideoListBean.class);
                if (onLineVideoListBean.getCode().equals("800")) {

                    data = onLineVideoListBean.getData().getSelectVideo();
                    // Captured as a final local so the UI task appends this reply's rows even if a
                    // later reply replaces data before the task runs.
                    final List<OnLineVideoListBean.DataBean.SelectVideoBean> rows = data;

                    // An empty page or a fragment without an activity adds nothing and leaves the
                    // loading indicator showing.
                    if (data != null && data.size() > 0 && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // dataAll is changed and the adapter notified together on the UI
                                // thread, so the list and the adapter stay in step.
                                dataAll.addAll(rows);
                                adapterServ.notifyDataSetChanged();
                                if (onlineListView != null) {
                                    onlineListView.setVisibility(View.VISIBLE);
                                }
                                dismissLoading();
                            }
                        });
                    }
                }

            }
        });


    }

    @Override
    protected void loadData() {

        // Requests whatever page currently holds, which is 1 on the first load.
        getSelectAblum();
    }


}
