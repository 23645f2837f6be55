/*
 * Shows a student's selected album as a paged grid, with batch deletion and a full-screen viewer.
 * getSelectAblum fetches pages into dataAll, the list the adapter displays. A scroll listener asks
 * for the next page when the grid comes to rest at its end, up to the server's page count. The op
 * button switches manage mode on and off by the parity of flag and adds or removes a delete bar.
 * Tapping that bar collects the selected picture ids, removes those items locally, leaves manage
 * mode and posts the ids to the server.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.SelectedAblumAdapter;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.model.SelectedAlbum;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.view.inlargeimage.ImageShowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 精选相册
 */
public class SelectedAlbumActivity extends BaseActivity {


    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.op_tv)
    TextView opTv;
    @BindView(R.id.op_rel)
    RelativeLayout opRel;
    @BindView(R.id.gridView)
    GridView gridView;
    private String student_id;
    private SelectedAlbum selectedAlbum;
    @BindView(R.id.bottom_rel)
    RelativeLayout bottomRel;
    private RelativeLayout includeLayout;
    private List<SelectedAlbum.DataBean.ListBean> data;
    /**
     * Every item loaded across all pages. The adapter is built on this list, so adding items and
     * notifying refreshes the grid.
     */
    private List<SelectedAlbum.DataBean.ListBean> dataAll = new ArrayList();
    private SelectedAblumAdapter adapter;
    /**
     * Counts mode toggles: even means normal, odd means manage. Delete also increments it, so 0
     * goes to 1 when manage opens, then to 2 after a delete, and the next tap opens manage again.
     */
    private int flag = 0;
    /**
     * Set by onScroll when the last item is visible, and cleared by onScrollStateChanged once it
     * acts on it.
     */
    private boolean isBottom = false;
    /**
     * Page to fetch next; the first load uses 1.
     */
    private int page = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_selected_album;
    }

    @Override
    protected void initView() {
        student_id = getIntent().getExtras().getString("student_id");
        showBackground();
        backRel.setVisibility(View.VISIBLE);
        opRel.setVisibility(View.VISIBLE);
        headTitleTv.setText("精选相册");
        opTv.setText("批量管理");

        // Delete bar inflated without a parent, so it can be added to and removed from bottomRel
        // as manage mode changes.
        includeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.include_dele_layout, null);
        TextView ok_tv = (TextView) includeLayout.findViewById(R.id.ok_tv);
        ok_tv.setText("删除");

        /*删除*/
        bottomRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection flags keyed by position, from 0 to size minus 1.
                HashMap<Integer, Boolean> isSelectedChoose = adapter.getIsSelectedChoose();
                String picture_ids="";
                // Builds a comma-separated id list with a trailing comma; selecting the items with
                // ids 7 and 9 gives "7,9,".
                for(int a=0;a<=isSelectedChoose.size()-1;a++){
                    if(isSelectedChoose.get(a)){
                        SelectedAlbum.DataBean.ListBean listBean=dataAll.get(a);
                        picture_ids=picture_ids+listBean.getPicture_id()+",";
                    }
                }

				/*从数据中删除*/
                for (int i= isSelectedChoose.size()-1;i>=0;i--){
                    // Walks from the highest index down, so removing item i does not shift the
                    // lower indexes still to be checked.
                    if(isSelectedChoose.get(i)){
                        dataAll.remove(i);
                        isSelectedChoose = adapter.getIsSelectedChoose();
                    }
                }
                flag++;
                adapter.setData("del");
                adapter.notifyDataSetChanged();
                adapter.setShowOrHideCheck();
                opTv.setText("批量管理");
                bottomRel.removeView(includeLayout);
                // The request is sent after the items are removed locally. A failed reply only
                // shows a message and does not restore them.
                postDel(picture_ids);
            }
        });
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        opRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manage mode can only be switched while some items are loaded.
                if (dataAll != null && dataAll.size() > 0) {
                    if ((flag) % 2 == 0) {
                        opTv.setText("取消");
                        adapter.setData("manage");
                        bottomRel.addView(includeLayout);
                    } else {
                        opTv.setText("批量管理");
                        adapter.setData("del");
                        bottomRel.removeView(includeLayout);
                    }
                    adapter.setShowOrHideCheck();

                    flag++;
                }
            }
        });
        adapter = new SelectedAblumAdapter(dataAll, SelectedAlbumActivity.this);
        if (gridView != null) {
            gridView.setAdapter(adapter);
        }

        //监听底部
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // selectedAlbum is null until the first reply, so this guard stops paging before
                // any page has arrived.
                if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && selectedAlbum != null && selectedAlbum.getData() != null) {
                    isBottom = false;
                    // The page number is raised before the check. With pageCount "3" and page at
                    // 3, it becomes 4, no request is made, and later scrolls keep failing the
                    // check.
                    page++;
                    String pageCount = selectedAlbum.getData().getPageInfo().getPageCount();
                    int pageCount_int = Integer.parseInt(pageCount);
                    if (page <= pageCount_int) {
                        getSelectAblum();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With 20 items, first visible 12 and 8 visible, 12 + 8 == 20 marks the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isBottom = true;
                }
            }
        });
    }

    @Override
    protected void initEventAndData() {
        getSelectAblum();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SelectedAlbumActivity.this, ImageShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                ArrayList<String> imageList = new ArrayList<>();
                // The url list is built in the same order as dataAll, so the tapped position
                // points to the same image in the viewer.
                for (int s = 0; s < dataAll.size(); s++) {
                    imageList.add(dataAll.get(s).getImgsrc());
                }
                bundle.putString("where", "select");
                // Passes the response of the most recently fetched page, not all pages.
                bundle.putSerializable("courseAlbumBean", selectedAlbum);
                bundle.putStringArrayList("imageList", imageList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the student id and the comma-joined ids; only a reply code other than "800" is shown,
     * as a toast.
     */
    private void postDel(String picture_ids) {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("student_id", student_id)
                .addFormDataPart("picture_id", picture_ids)
                .build();
        OkHttpUtils.getStringDataForPost("https://www.app.example/index.php?s=app&c=School&a=deleteFav", requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String json) {
                final Data data = JsonUtils.getResultCodeList(json, Data.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!data.getCode().equals("800")) {
                            Toast.makeText(SelectedAlbumActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void getSelectAblum() {
        // Fetches one page by GET, with student_id and page in the query string.
        OkHttpUtils.getStringDataForGet("http://www.app.example/index.php?s=app&c=School&a=albumFav&student_id=" + student_id + "&page=" + page, new JsonCallback() {
            @Override
            public void getJsonCallback(String json) {
                // The reply is parsed on the callback thread, but dataAll is changed only inside
                // the runnable posted to the UI thread, where the adapter reads it.
                selectedAlbum = JsonUtils.getResultCodeListAlbum(json);
                if (selectedAlbum.getCode().equals("800")) {
                    data = selectedAlbum.getData().getList();
                    final List<SelectedAlbum.DataBean.ListBean> rows = data;

                    // An empty or missing list leaves the grid unchanged.
                    if (data != null && data.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dataAll.addAll(rows);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }
}
