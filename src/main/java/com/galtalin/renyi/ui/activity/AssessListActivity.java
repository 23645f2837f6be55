/*
 * Shows a student's assessments in a grid below an image banner, and opens AssessmentActivity for
 * an item that has been assessed. initView reads the student and school ids from the launching
 * intent. initEventAndData then starts two independent requests: one for banner entries, one for
 * the assessment list. Their replies fill blist and alist and build adapters on the main thread.
 * The grid click listener reads alist by position, so it depends on the grid having been filled
 * from that same list. The activity is also its own pager listener and moves the highlighted
 * indicator dot as pages change.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.NewBannerAdapter;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.AssessBean;
import com.galtalin.renyi.model.Banner;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.DecoratorViewPager;
import com.galtalin.renyi.view.MyGridView;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AssessListActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    @BindView(R.id.back_rel)
    RelativeLayout backRel;

    @BindView(R.id.view_pager)
    DecoratorViewPager viewPager;

    @BindView(R.id.ll_points)
    LinearLayout llPoints;

    @BindView(R.id.grid_view)
    MyGridView gridView;

    /**
     * Both ids come from the launching intent's extras. They are put into the assessment-list URL
     * and forwarded to AssessmentActivity.
     */
    private String student_id, school_id;
    /**
     * Set from the assessment-list reply before the grid adapter is built. The click listener and
     * the adapter both index into it.
     */
    private List<AssessBean.DataBean> alist;
    /**
     * Set from the banner reply. onPageSelected uses its size to map pager positions to dot
     * indexes.
     */
    private List<Banner.DataBean> blist;

    /**
     * Index of the dot that is currently highlighted. It starts at 0 to match the first dot
     * highlighted in prepareData.
     */
    private int previousSelectPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assess_list;
    }

    @Override
    protected void initView() {
        gridView.setFocusable(false);
        // The starting intent must carry extras with "student_id" and "school_id". Both strings
        // are read once here.
        Bundle bundle = getIntent().getExtras();
        student_id = bundle.getString("student_id");
        school_id = bundle.getString("school_id");
        showTitleAndBack("评估");
        showBackground();
    }

    @Override
    protected void initEventAndData() {
        // The two requests are independent, so their replies can arrive in either order. Each
        // reply only touches its own views.
        getBannerDataFromSer(); //获取banner信息

        getOnAssessData();  //获取线上评估信息

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks can only reach existing grid items, and the grid gets items only after
                // alist is set, so alist is non-null here. Status "0" gives a toast. Any other
                // status opens the detail screen.
                if (alist.get(position).getStatus().equals("0")){
                    Toast.makeText(AssessListActivity.this, "暂未评估，无法查看", Toast.LENGTH_SHORT).show();

                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", alist.get(position).getStage_id());
                    bundle.putString("student_id", student_id);
                    bundle.putString("school_id", school_id);
                    bundle.putString("titlename", alist.get(position).getName());
                    // AssessmentActivity uses this to pick which of its four tabs opens first:
                    // every assessment opens on the first.
                    bundle.putInt("position", 0);

                    // Also saves the stage id under key "type" in the SPNewUtils store named
                    // "USER_SP_NAME". The detail screen reads its stage id from the bundle
                    // instead.
                    new SPNewUtils(AssessListActivity.this, "USER_SP_NAME").putString("type", alist.get(position).getStage_id());

                    startActivity(new Intent(AssessListActivity.this, AssessmentActivity.class).putExtras(bundle));
                }
            }
        });

        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getOnAssessData() {
        // The ids are concatenated straight into the query string.
        OkHttpUtils.getStringDataForGet("https://www.school-service.example/index.php?s=app&c=School&a=assessList&student_id=" + student_id + "&school_id=" + school_id,
                new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                AssessBean bean = JsonUtils.getResultCodeList(jsonStr, AssessBean.class);
                // If the code is not "800", or the data is null or empty, no adapter is set and
                // the grid stays empty with no message.
                if (bean.getCode().equals("800")) {
                    alist = bean.getData();
                    if (alist != null && alist.size() != 0) {
                        // The adapter is built inside runOnUiThread so the views are touched on
                        // the main thread, whatever thread delivers the reply.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may have closed before the reply came.
                                if (isDestroyed()) {
                                    return;
                                }
                                // Each DataBean fills one item_assess_online_view item: name into
                                // title_tv, datetime into look_num, and the thumb URL loaded into
                                // imageView.
                                CommonAdapter<AssessBean.DataBean> adapterServ = new CommonAdapter<AssessBean.DataBean>(AssessListActivity.this, R.layout.item_assess_online_view, alist) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, AssessBean.DataBean item, int position) {
                                        viewHolder.setText(R.id.title_tv, item.getName());
                                        viewHolder.setText(R.id.look_num, item.getDatetime());
                                        viewHolder.setImageViewNetUrl(R.id.imageView, item.getThumb());
                                    }

                                    @Override
                                    public void onViewHolderCreated(ViewHolder holder, View itemView) {
                                        // Only defers to the base adapter and adds nothing.
                                        super.onViewHolderCreated(holder, itemView);
                                    }
                                };
                                gridView.setAdapter(adapterServ);
                            }
                        });
                    }
                }
            }
        });
    }

    private void getBannerDataFromSer() {
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", "2")
                .build();
        OkHttpUtils.getStringDataForPost("https://www.school-service.example/index.php?s=app&c=Command&a=banner", requestBody,
                new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // Unlike the assessment list, the banner reply's code is not checked. Any reply
                // with non-empty data builds the banner.
                Banner b = JsonUtils.getResultCodeList(jsonStr, Banner.class);
                // blist is written here, on the callback's thread, and read in the posted
                // runnable.
                blist = b.getData();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (blist != null && blist.size() != 0 && !isDestroyed()) {
                            prepareData(blist);
                        }
                    }
                });

            }
        });
    }

    //初始化控件
    private void prepareData(List<Banner.DataBean> blist) {
        //给viewpager添加滑动事件的监听
        viewPager.addOnPageChangeListener(this);
        //初始化指示点
        for (int i = 0; i < blist.size(); i++) {
            // Adds one dot view per banner entry, so dot index i matches entry i.
            View points = new View(this);
            points.setBackgroundResource(R.mipmap.ic_splash_nor);
            //初始化每个view的布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.leftMargin = 15;
            points.setLayoutParams(params);
            //将每个点添加到线性布局中
            llPoints.addView(points);
        }
        //适配viewpager
        NewBannerAdapter adapter = new NewBannerAdapter(blist, this);
        viewPager.setAdapter(adapter);
        // The dot row is made INVISIBLE. It still keeps its space and still receives highlight
        // updates.
        llPoints.setVisibility(View.INVISIBLE);
        // Highlights dot 0 to match previousSelectPosition's starting value.
        llPoints.getChildAt(0).setBackgroundResource(R.mipmap.ic_splash_hl);

    }


    /**
     * Required by OnPageChangeListener. Scrolling progress is not used.
     */
    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets the old dot and highlights the new one. The modulo maps any pager position to a
        // dot. For example, with 3 entries, position 7 gives dot 1, which is stored for the next
        // change.
        llPoints.getChildAt(previousSelectPosition).setBackgroundResource(R.mipmap.ic_splash_nor);
        llPoints.getChildAt(position % blist.size()).setBackgroundResource(R.mipmap.ic_splash_hl);
        previousSelectPosition = position % blist.size();
    }

    /**
     * Required by the interface. Scroll state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
