/*
 * Shows a paged news list that grows as the user scrolls to the end. getData fetches the page
 * numbered by page and, on result code 800 with a non-empty list, appends it to listAll on the
 * main thread and refreshes the adapter. The scroll listener marks when the last row is visible.
 * Once scrolling stops, it advances page and fetches again while page stays within the page count
 * from the latest reply. Tapping a row opens NewsDetailsActivity with that row's id.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.NewsListBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseActivity {
    private NewsListBean newsListBean;
    private List<NewsListBean.DataBean.ListBean> list;
    /**
     * Every item loaded so far, in page order. The adapter and the click handler both index into
     * this list, so their positions line up.
     */
    private List<NewsListBean.DataBean.ListBean> listAll = new ArrayList<>();
    /**
     * Set by onScroll when the last row shows and consumed by onScrollStateChanged.
     */
    private boolean isBottom = false;
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;
    private CommonAdapter adapterServ;

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.news_list_view)
    ListView newsListView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initView() {
        showBackground();
        headTitleTv.setText("新闻资讯");
        backRel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEventAndData() {
        getData();
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The key id matches what NewsDetailsActivity reads.
                bundle.putString("id", listAll.get(position).getId());
                Intent intent = new Intent(NewsListActivity.this, NewsDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only when scrolling has come to rest after reaching the end. It clears the
                // flag so that one stop triggers one load.
                if (isBottom == true && scrollState == this.SCROLL_STATE_IDLE) {
                    isBottom = false;
                    // page is raised before the bound check, so once it passes the count it keeps
                    // rising on each end-of-list stop without any further request. With a
                    // pageCount of 3, reaching page 4 sends nothing.
                    page++;
                    // Uses the page count of the most recent reply; the string must parse as an
                    // int.
                    String dataCount = newsListBean.getData().getPageInfo().getPageCount();
                    int i = Integer.parseInt(dataCount);
                    if (page <= i) {
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last item; for example, rows 15 to 19 of
                // 20 give 15 + 5 = 20.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });
        // The adapter wraps listAll itself, so appending to that list and calling
        // notifyDataSetChanged is enough to show new rows.
        adapterServ = new CommonAdapter<NewsListBean.DataBean.ListBean>(NewsListActivity.this, R.layout.item_news_layout, listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, NewsListBean.DataBean.ListBean item, int position) {
                viewHolder.setImageViewNetUrl(R.id.cover_image, item.getThumb());
                viewHolder.setText(R.id.title, item.getTitle());
                viewHolder.setText(R.id.title_tv, item.getContent());
                viewHolder.setText(R.id.time, item.getInputtime());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };
        if (newsListView != null) {
            newsListView.setAdapter(adapterServ);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        OkHttpUtils.getStringDataForGet("https://www.app-host.example/index.php?s=app&c=Vedio&a=newsList&page=" + page, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                newsListBean = JsonUtils.getResultCodeList(jsonStr, NewsListBean.class);
                // A code other than 800, or an empty page, leaves listAll unchanged.
                if (newsListBean.getCode().equals("800")) {
                    list = newsListBean.getData().getList();
                    if (list != null && list.size() > 0) {
                        NewsListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The append and the refresh both run on the main thread, in that
                                // order, so the adapter sees the new rows when notified.
                                listAll.addAll(list);
                                adapterServ.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });

    }
}
