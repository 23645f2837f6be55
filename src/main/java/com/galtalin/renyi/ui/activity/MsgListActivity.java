/*
 * Shows a paged list of messages whose title and base URL come from the launching intent. getData
 * appends "&page=" plus the current page to that URL, and each non-empty page is added to listAll.
 * The adapter is built once over listAll, so notifyDataSetChanged shows appended rows. The scroll
 * listener requests the next page when scrolling stops at the bottom, until page passes the
 * server's pageCount. Tapping a row opens MsgDetailsActivity with that row's id. page, isBottom
 * and the latest msgListBean are shared between the network callback and the scroll listener.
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
import com.galtalin.renyi.model.MsgListBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;

import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends BaseActivity {

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.msg_list_view)
    ListView msgListView;
    @BindView(R.id.emptyview)
    RelativeLayout emptyview;
    private String url;
    /**
     * Created once in initEventAndData and reused; getData only appends to its backing listAll and
     * notifies it.
     */
    private CommonAdapter adapterServ;
    private List<MsgListBean.DataBean.ListBean> list;
    /**
     * Holds the most recent response of any code; the scroll listener reads pageCount from it.
     */
    private MsgListBean msgListBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void initView() {
        showBackground();
        // Both "title" and "URL" extras are required; URL already holds a query string, since
        // getData appends "&page=".
        headTitleTv.setText(getIntent().getExtras().getString("title"));
        backRel.setVisibility(View.VISIBLE);
        url = getIntent().getExtras().getString("URL");
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts at 1 for the first request and is incremented before each further request.
     */
    private int page = 1;
    private List<MsgListBean.DataBean.ListBean> listAll = new ArrayList<>();
    /**
     * Set in onScroll when the last item is visible, and cleared when onScrollStateChanged
     * consumes it.
     */
    private boolean isBottom = false;

    @Override
    protected void initEventAndData() {
        // The request starts before adapterServ is assigned; the callback only reaches adapterServ
        // inside a runnable posted with runOnUiThread.
        getData();
        adapterServ = new CommonAdapter<MsgListBean.DataBean.ListBean>(
                this, R.layout.item_msg_list_layout,
                listAll) {
            @Override
            protected void convert(ViewHolder viewHolder, MsgListBean.DataBean.ListBean item, int position) {
                viewHolder.setImageViewNetUrl(R.id.cover_image, item.getHeadphoto());
                viewHolder.setText(R.id.title_tv, item.getTitle());
                viewHolder.setText(R.id.name, item.getName());
                viewHolder.setText(R.id.time, item.getCreatetime());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };
        if (msgListView != null) {
            msgListView.setAdapter(adapterServ);
        }
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes listAll, the same list the adapter displays.
                bundle.putString("id", listAll.get(position).getId());
                Intent intent = new Intent(MsgListActivity.this, MsgDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Loads the next page once scrolling stops at the end of the list
        msgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Example with pageCount "3": at page 1 a stop at the bottom makes page 2 and
                // fetches; at page 3 the next stop makes page 4, which exceeds 3, so nothing is
                // fetched. page keeps rising on later stops even though no request is sent.
                if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && msgListBean != null && msgListBean.getData() != null) {
                    isBottom = false;
                    page++;
                    String dataCount = msgListBean.getData().getPageInfo().getPageCount();
                    // Integer.parseInt throws NumberFormatException if pageCount is not a decimal
                    // integer.
                    int dc = Integer.parseInt(dataCount);
                    if (page <= dc) {
                        getData();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This also holds when every row fits on screen, or when the list is empty (0 + 0
                // == 0).
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });
    }

    private void getData() {
        OkHttpUtils.getStringDataForGet(url + "&page=" + page, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // Assigned on every response before the code check, so a non-"800" reply still
                // replaces the bean the scroll listener reads.
                msgListBean = JsonUtils.getResultCodeList(jsonStr, MsgListBean.class);
                if (msgListBean.getCode().equals("800")) {
                    list = msgListBean.getData().getList();
                    // A final local copy lets the runnable append this page's rows, even if list
                    // is reassigned by a later response.
                    final List<MsgListBean.DataBean.ListBean> rows = list;
                    // A null or empty page appends nothing and leaves the adapter unchanged.
                    if (list != null && list.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listAll.addAll(rows);
                                adapterServ.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }


}
