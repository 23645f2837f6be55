/*
 * Builds a home tab with a banner carousel and dot indicators, a four-entry shortcut grid, a news
 * list and, only when the stored isAuth value is "1", horizontal course and assessment lists.
 * initView reads the student id, school id and isAuth from the "USER_SP_NAME" preferences and
 * starts the banner, course and news requests. Each request callback parses JSON, stores the list
 * in a field and then posts adapter setup to the UI thread. Click handlers and the page callback
 * later index into those same fields. Pull-to-refresh clears the course and assessment lists and
 * rebuilds those sections, while the banner and news are loaded only once.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.AssessRecyclerViewAdapter;
import com.galtalin.renyi.adapter.NewBannerAdapter;
import com.galtalin.renyi.adapter.RecyclerViewAdapter;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.AssessBean;
import com.galtalin.renyi.model.Banner;
import com.galtalin.renyi.model.CommunionFragImageBean;
import com.galtalin.renyi.model.CourseBean;
import com.galtalin.renyi.model.NewsFirstPageBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.AssessListActivity;
import com.galtalin.renyi.ui.activity.AssessmentActivity;
import com.galtalin.renyi.ui.activity.AutoActivity;
import com.galtalin.renyi.ui.activity.NewsDetailsActivity;
import com.galtalin.renyi.ui.activity.NewsListActivity;
import com.galtalin.renyi.ui.activity.OnSchoolCourseActivity;
import com.galtalin.renyi.ui.activity.OnSchoolCourseVideoDetailsActivity;
import com.galtalin.renyi.ui.activity.StudentClassStatusActivity;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.DecoratorViewPager;
import com.galtalin.renyi.view.MyGridView;
import com.galtalin.renyi.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Listens to banner page changes to move the highlighted dot, to course item clicks through
 * RecyclerViewAdapter, and to assessment item clicks through AssessRecyclerViewAdapter.
 */
public class CommunionFragment extends BaseFragment implements ViewPager.OnPageChangeListener, RecyclerViewAdapter.OnItemClickListener, AssessRecyclerViewAdapter.OnAssessItemClickListener {
    @BindView(R.id.grid_view)
    MyGridView gridView;
    @BindView(R.id.include_layout)
    LinearLayout includeLayout;
    @BindView(R.id.view_pager)
    DecoratorViewPager viewPager;
    @BindView(R.id.ll_points)
    LinearLayout llPoints;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView_news)
    MyListView recyclerViewNews;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Labels and icons are parallel arrays, so entry i of each forms grid cell i; the grid click
     * handler relies on this order of course, assessment, class and news.
     */
    private String[] name = new String[]{"校园课堂", "在校评估", "班级动态", "新闻资讯"};
    private int[] imageId = new int[]{R.mipmap.ic_frg_com_school, R.mipmap.ic_frg_com_cloud, R.mipmap.ic_frg_com_class, R.mipmap.ic_frg_com_news};
    private List<CommunionFragImageBean> cList;
    /**
     * Index of the dot currently highlighted; onPageSelected keeps it as position modulo the
     * banner count.
     */
    private int previousSelectPosition = 0;
    /**
     * Last results of the banner, assessment, course and news requests; each is replaced by its
     * request callback and stays null until a reply arrives.
     */
    private List<Banner.DataBean> blist;
    private List<AssessBean.DataBean> alist;
    private List<CourseBean.DataBean> clist;
    private List<NewsFirstPageBean.DataBean> dataNews;
    private SPNewUtils sp;
    /**
     * Cached once in initView; some handlers use these copies while others reread preferences.
     */
    private String student_id, school_id;
    /**
     * Looked up only after getCourseData inflates the sections, so these stay null while isAuth is
     * not "1".
     */
    RecyclerView recyclerViewCour, recyclerViewAssess;
    TextView lookAllCourTv, lookAllAssTv;
    private String isAuth;


    @Override
    protected int getlayoutId() {
        return R.layout.fragment_communion;
    }

    @Override
    protected void initView() {
        // The loading indicator stays up until the banner reply arrives, whether or not that reply
        // holds any banners.
        showLoaing();
        sp = new SPNewUtils(getActivity(), "USER_SP_NAME");
        student_id = sp.getString("student_id");
        school_id = sp.getString("school_id");
        isAuth = sp.getString("isAuth");
        //初始化下拉刷新布局
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created in onRefresh on the UI thread, so the reload runs there
                // 500 ms later.
                new Handler().postDelayed(new Runnable() {@Override
                public void run() {
                    // Lists are emptied before the new requests reassign them, so clicks in the
                    // gap find no stale items.
                    if (clist != null && clist.size() != 0){
                        clist.clear();
                    }
                    if (alist != null && alist.size()!=0){
                        alist.clear();
                    }
                    // isAuth here is the value cached by the last getCourseData; the sections it
                    // inflated are removed so the new call does not stack a second copy under the
                    // first.
                    if (isAuth.equals("1")){
                        includeLayout.removeAllViews();
                    }
                    getCourseData();
                    // The spinner is stopped right after the requests are sent, not when their
                    // replies arrive.
                    swipeRefreshLayout.setRefreshing(false);
                }
                },500);
            }
        });
        gridView.setFocusable(false);
        getBannerDataFromSer();
        getCourseData();
        getOnNewsData();
        //九宫格
        cList = new ArrayList<>();
        // Both arrays hold four entries, so the grid always has four cells.
        for (int i = 0; i < name.length; i++) {
            CommunionFragImageBean com = new CommunionFragImageBean();
            com.setImageId(imageId[i]);
            com.setName(name[i]);
            cList.add(com);
        }
        // convert sets each cell's label text and uses its icon as the image background.
        CommonAdapter<CommunionFragImageBean> adapterServ = new CommonAdapter<CommunionFragImageBean>(getActivity(), R.layout.item_communion_grid_view, cList) {
            @Override
            protected void convert(ViewHolder viewHolder, CommunionFragImageBean item, int position) {
                viewHolder.setText(R.id.name_tv,item.getName());
                viewHolder.setBackgroundRes(R.id.imageView,item.getImageId());
            }

            @Override
            public void onViewHolderCreated(ViewHolder holder, View itemView) {
                super.onViewHolderCreated(holder, itemView);
            }
        };
        gridView.setAdapter(adapterServ);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEventAndData() {
        // isAuth is reread from preferences on each tap, so a change made elsewhere applies
        // without rebuilding the fragment; users without "1" are sent to AutoActivity for every
        // cell.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SPNewUtils spNewUtils = new SPNewUtils(getActivity(), "USER_SP_NAME");
                String isAuth = spNewUtils.getString("isAuth");
                if (isAuth.equals("1")){
                    if (position == 0){
                        Intent intent = new Intent(getActivity(), OnSchoolCourseActivity.class);
                        getActivity().startActivity(intent);
                    }
                    if (position == 1){
                        Bundle bundle = new Bundle();
                        // Ids are read again from the shared preferences rather than taken from
                        // the cached fields.
                        bundle.putString("student_id", sp.getString("student_id"));
                        bundle.putString("school_id", sp.getString("school_id"));
                        Intent intent = new Intent(getActivity(), AssessListActivity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                    if (position == 2){
                        Intent intent = new Intent(getActivity(), StudentClassStatusActivity.class);
                        getActivity().startActivity(intent);
                    }
                    if (position == 3){
                        Intent intent = new Intent(getActivity(), NewsListActivity.class);
                        getActivity().startActivity(intent);
                    }
                }else {
                    startActivity(new Intent(getActivity(), AutoActivity.class));
                }
            }
        });
        // The tap position indexes dataNews, which backs this list's adapter, so both refer to the
        // same items.
        recyclerViewNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id",dataNews.get(position).getId());
                Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void getBannerDataFromSer() {
        // The banner endpoint takes a multipart form with type set to "1".
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "1")
                .build();
        OkHttpUtils.getStringDataForPost("https://www.school-app.example/index.php?s=app&c=Command&a=banner", requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // blist is assigned on the callback thread before the activity check, so it is
                // updated even if the view work is skipped.
                Banner banner = JsonUtils.getResultCodeList(jsonStr, Banner.class);
                blist = banner.getData();
                // The tab may have gone with its screen before the reply came.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is dismissed even for an empty banner list, but the scroll view
                        // only becomes visible through prepareData, so with no banners it stays at
                        // its layout default.
                        dismissLoading();
                        if (blist != null && blist.size() != 0) {
                            prepareData(blist);
                        }
                    }
                });
            }
        });

    }

    /**
     * Adds one 15 by 15 pixel dot per banner, with a 15 pixel left margin, then sets the adapter
     * and highlights dot 0. Each call adds more dots and another page listener, so the code calls
     * it only once, from the banner reply.
     */
    private void prepareData(List<Banner.DataBean> list) {
        //Viewpager滑动效果
        viewPager.addOnPageChangeListener(this);//编写监听方法
        for (int i = 0; i < list.size(); i++) {
            View view = new View(getActivity());//创建小点
            //设置小点的背景
            view.setBackgroundResource(R.mipmap.ic_splash_nor);
            //设置小点的大小
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            lp.leftMargin = 15;//设置左边距
            view.setLayoutParams(lp);//设置参数
            llPoints.addView(view);//添加到线性布局中
        }

        //Viewpager轮播图填充
        NewBannerAdapter adapter = new NewBannerAdapter(list, getActivity());
        viewPager.setAdapter(adapter);
        // The caller passes only a non-empty list, so dot 0 exists here.
        llPoints.getChildAt(0).setBackgroundResource(R.mipmap.ic_splash_hl);

        scrollView.setVisibility(View.VISIBLE);
        dismissLoading();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The position is reduced modulo the banner count before indexing the dots. For example, with
     * 3 banners and position 7, dot 1 is lit and stored, so the next call clears dot 1.
     */
    @Override
    public void onPageSelected(int position) {
        //把上一个小点设置为没选中
        llPoints.getChildAt(previousSelectPosition).setBackgroundResource(R.mipmap.ic_splash_nor);
        //根据 position 设置当前小点为选中状态
        llPoints.getChildAt(position % blist.size()).setBackgroundResource(R.mipmap.ic_splash_hl);
        previousSelectPosition = position % blist.size();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * isAuth is refreshed from preferences on each call. When it is "1", two sections are inflated
     * into includeLayout, their "look all" links are wired, and the course and assessment requests
     * are sent. Otherwise nothing is added.
     */
    private void getCourseData() {
        isAuth = sp.getString("isAuth");
        if (isAuth.equals("1")){
            // Inflated with a null parent, so the XML root's layout parameters are not applied
            // when the view is added.
            View cView = LayoutInflater.from(getActivity()).inflate(R.layout.include_comm_online_course_layout, null);
            View aView = LayoutInflater.from(getActivity()).inflate(R.layout.include_comm_online_assess_layout, null);
            includeLayout.addView(cView);
            includeLayout.addView(aView);

            // findViewById returns the first match in includeLayout, which is another reason old
            // sections must be removed before new ones are added.
            recyclerViewCour = includeLayout.findViewById(R.id.recyclerView_cour);
            recyclerViewAssess = includeLayout.findViewById(R.id.recyclerView_assess);
            recyclerViewCour.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener());
            lookAllCourTv = includeLayout.findViewById(R.id.look_all_cour_tv);
            lookAllAssTv = includeLayout.findViewById(R.id.look_all_ass_tv);
            // The link rechecks isAuth when tapped, because the stored value may have changed
            // since the section was built.
            lookAllCourTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SPNewUtils spNewUtils = new SPNewUtils(getActivity(), "USER_SP_NAME");
                    String isAuth = spNewUtils.getString("isAuth");
                    if (isAuth.equals("1")){
                        Intent intent = new Intent(getActivity(), OnSchoolCourseActivity.class);
                        getActivity().startActivity(intent);
                    }else {
                        startActivity(new Intent(getActivity(),AutoActivity.class));
                    }
                }
            });
            lookAllAssTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SPNewUtils spNewUtils = new SPNewUtils(getActivity(), "USER_SP_NAME");
                    String isAuth = spNewUtils.getString("isAuth");
                    if (isAuth.equals("1")){
                        Bundle bundle = new Bundle();
                        // This handler passes the ids cached in initView, not values reread from
                        // preferences.
                        bundle.putString("student_id", student_id);
                        bundle.putString("school_id", school_id);
                        Intent intent = new Intent(getActivity(), AssessListActivity.class);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }else {
                        startActivity(new Intent(getActivity(),AutoActivity.class));
                    }
                }
            });

            // The course list is fetched by student id with type "全部". Only code "800" is handled;
            // any other code leaves the section empty and clist unchanged.
            OkHttpUtils.getStringDataForGet("https://www.school-app.example/index.php?s=app&c=School&a=courseList&student_id=" + sp.getString("student_id") + "&type=全部", new JsonCallback() {
                @Override
                public void getJsonCallback(String jsonStr) {
                    CourseBean courseBean = JsonUtils.getResultCodeList(jsonStr, CourseBean.class);
                    if (courseBean.getCode().equals("800")) {
                        clist = courseBean.getData();
                        // clist is assigned before the activity check, so the click handler can
                        // see new data even when the adapter is not rebuilt.
                        if (clist != null && clist.size() != 0 && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RecyclerView.LayoutManager manager = new LinearLayoutManager(
                                            getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                    recyclerViewCour.setLayoutManager(manager);
                                    // The adapter and onItemClick share the clist reference, so
                                    // positions map directly to list items.
                                    RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(getActivity(), clist);
                                    recyclerViewAdapter.setOnItemClickListener(CommunionFragment.this);
                                    recyclerViewCour.setAdapter(recyclerViewAdapter);
                                }
                            });
                        }
                    }
                }
            });
            // The assessment request fills the section inflated above, independent of the course
            // request. Their callbacks may arrive in either order.
            getOnAssessData();
        }
    }

    /**
     * Writes into recyclerViewAssess, so it must run only after getCourseData has inflated the
     * assessment section and looked it up.
     */
    private void getOnAssessData(){
        OkHttpUtils.getStringDataForGet("https://www.school-app.example/index.php?s=app&c=School&a=assessList&student_id=" + sp.getString("student_id")
                + "&school_id=" + sp.getString("school_id"), new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                AssessBean assessBean = JsonUtils.getResultCodeList(jsonStr, AssessBean.class);
                // As with courses, only code "800" with a non-empty list updates the view.
                if (assessBean.getCode().equals("800")){
                    alist = assessBean.getData();
                    if (alist != null && alist.size() != 0 && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.LayoutManager aManager = new LinearLayoutManager(
                                        getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                recyclerViewAssess.setLayoutManager(aManager);
                                AssessRecyclerViewAdapter assessRecyclerViewAdapter = new AssessRecyclerViewAdapter(getActivity(), alist);
                                assessRecyclerViewAdapter.setOnItemClickListener(CommunionFragment.this);
                                recyclerViewAssess.setAdapter(assessRecyclerViewAdapter);
                            }
                        });
                    }
                }
            }
        });
    }

    private void getOnNewsData() {
        // The list is made non-focusable before it is filled.
        recyclerViewNews.setFocusable(false);
        // The news index needs no ids, so it is fetched whatever isAuth holds.
        OkHttpUtils.getStringDataForGet("https://www.school-app.example/index.php?s=app&c=Vedio&a=newsIndex", new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                NewsFirstPageBean newsFirstPageBean = JsonUtils.getResultCodeList(jsonStr, NewsFirstPageBean.class);
                if (newsFirstPageBean.getCode().equals("800")) {
                    dataNews = newsFirstPageBean.getData();
                    if (dataNews != null && dataNews.size() != 0 && getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonAdapter<NewsFirstPageBean.DataBean> adapterServ = new CommonAdapter<NewsFirstPageBean.DataBean>(getActivity(),
                                        R.layout.item_news_layout, dataNews) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, NewsFirstPageBean.DataBean item, int position) {
                                        // Each row binds the thumbnail URL, title, content text
                                        // and input time from one news item.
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
                                recyclerViewNews.setAdapter(adapterServ);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Opens the course video details with the course's Lid and the cached student id.
     */
    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("Lid", clist.get(position).getLid());
        bundle.putString("student_id",student_id);
        Intent intent = new Intent(getActivity(), OnSchoolCourseVideoDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onAssessItemClick(int position) {
        // Status "0" marks an assessment not yet taken; such items show a toast instead of
        // opening.
        if (alist.get(position).getStatus().equals("0")){
            Toast.makeText(getActivity(), "暂未评估，无法查看", Toast.LENGTH_SHORT).show();
        }else {
            // The stage id is stored under "type" in preferences and also passed in the bundle, so
            // it can be read from either place.
            new SPNewUtils(getActivity(), "USER_SP_NAME").putString("type", alist.get(position).getStage_id());
            Bundle bundle = new Bundle();
            bundle.putString("type",alist.get(position).getStage_id());
            bundle.putString("student_id",student_id);
            bundle.putString("school_id",school_id);
            bundle.putString("titlename",alist.get(position).getName());
            // The stage id, names and ids are passed along; the assessment opens on its first tab.
            bundle.putInt("position",0);
            Intent intent = new Intent(getActivity(), AssessmentActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
