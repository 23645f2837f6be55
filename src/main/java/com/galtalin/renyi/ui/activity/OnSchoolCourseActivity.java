/*
 * Lists the school courses for the student id kept in shared preferences, filtered by a course
 * type. initView builds a type-picker dialog and the click handlers; initEventAndData fetches the
 * type list into the dialog and the course list for the current type. Choosing a type updates the
 * header and the type field and fetches the courses again. Tapping a course opens its detail
 * screen with its Lid and the student id, and the top-right button opens the album screen. The
 * type list tlist and the course list clist are filled by the reply handlers and read by the click
 * handlers.
 */
package com.galtalin.renyi.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.SelectCourseTypeAdapter;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.CourseBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;

import java.util.List;

public class OnSchoolCourseActivity extends BaseActivity {
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.op_tv)
    TextView opTv;
    @BindView(R.id.op_rel)
    RelativeLayout opRel;
    @BindView(R.id.online_list_view)
    ListView onlineListView;
    private String student_id;
    private Dialog dialog;
    private ListView selectlv;
    private SelectCourseTypeAdapter selectCourseTypeAdapter;
    /**
     * clist holds the courses currently listed, replaced by each course reply, and list positions
     * index into it; tlist holds the types from the classify reply, and dialog positions index
     * into it.
     */
    private List<CourseBean.DataBean> clist,tlist;
    /**
     * Sent as the type query parameter; it starts as "全部" and becomes the catename of the chosen
     * dialog row.
     */
    private String type = "全部";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_school_course;
    }

    @Override
    protected void initView() {
        showBackground();
        opRel.setVisibility(View.VISIBLE);
        opTv.setText("精选相册");
        headTitleTv.setText(R.string.school_course);
        backRel.setVisibility(View.VISIBLE);
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read from the "USER_SP_NAME" preferences and reused in both requests and in the extras
        // for the next screens.
        student_id = new SPNewUtils(this, "USER_SP_NAME").getString("student_id");
        // dialog for choosing the course type
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.select_type_course);
        selectlv = (ListView) dialog.findViewById(R.id.selectlv);
        selectCourseTypeAdapter = new SelectCourseTypeAdapter(this);
        selectlv.setAdapter(selectCourseTypeAdapter);
        selectlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes the dialog rows follow tlist order, since tlist is what getCourseType
                // hands to the dialog adapter.
                type = tlist.get(position).getCatename();
                headTitleTv.setText(type);
                // Tells the dialog adapter which row was picked, before the dialog closes.
                selectCourseTypeAdapter.setClickNum(position);
                dialog.dismiss();
                // clist is null until the first course reply has arrived.
                if (clist != null) {
                    clist.clear();
                }
                // The shown courses go too, until the new type's arrive.
                if (onlineListView.getAdapter() != null) {
                    ((BaseAdapter) onlineListView.getAdapter()).notifyDataSetChanged();
                }
                // If the new type returns no courses, the handler returns early, so the list stays
                // empty rather than showing the old type's courses.
                getCourseData();
            }
        });
        onlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Positions match clist because the list adapter was built from that same list.
                bundle.putString("Lid",clist.get(position).getLid());
                bundle.putString("student_id",student_id);
                Intent intent = new Intent(OnSchoolCourseActivity.this, OnSchoolCourseVideoDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        headTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
        opRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("student_id",student_id);
                Intent intent = new Intent(OnSchoolCourseActivity.this, SelectedAlbumActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEventAndData() {
        // The two requests run independently, so their replies can arrive in either order.
        getCourseType();
        getCourseData();
    }

    private void getCourseType() {
        OkHttpUtils.getStringDataForGet("http://www.server.example/index.php?s=app&c=School&a=classify&student_id=" + student_id, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                CourseBean courseBean = JsonUtils.getResultCodeList(jsonStr, CourseBean.class);
                if (courseBean.getCode().equals("800")) {
                    tlist = courseBean.getData();
                    // With no types the dialog keeps whatever data its adapter already had.
                    if (tlist == null || tlist.size() == 0) {
                        return;
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectCourseTypeAdapter.setData(tlist);
                            }
                        });
                    }
                }
            }
        });
    }

    private void getCourseData() {
        // The type is appended to the query unchanged, including the initial "全部".
        OkHttpUtils.getStringDataForGet("http://www.server.example/index.php?s=app&c=School&a=courseList&student_id=" + student_id + "&type=" + type, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                CourseBean courseBean = JsonUtils.getResultCodeList(jsonStr, CourseBean.class);
                if (courseBean.getCode().equals("800")) {
                    clist = courseBean.getData();
                    // An empty reply returns without touching the list view, so the previous
                    // adapter stays in place.
                    if (clist == null || clist.size() == 0) {
                        return;
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A new adapter is created for each reply and replaces the one
                                // before it.
                                CommonAdapter adapterServ = new CommonAdapter<CourseBean.DataBean>(OnSchoolCourseActivity.this, R.layout.item_frg_online_layout, clist) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, CourseBean.DataBean item, int position) {
                                        viewHolder.setText(R.id.title_tv, item.getName());
                                        viewHolder.setText(R.id.info_tv, item.getDescription());
                                        viewHolder.setText(R.id.type_tv, item.getCatename());
                                        // Example: a num of 12 shows "12人学过".
                                        viewHolder.setText(R.id.stu_num_tv, "" + item.getNum() + "人学过");
                                        viewHolder.setImageViewNetUrl(R.id.cover_image, item.getThumb());
                                        viewHolder.setImageResource(R.id.cover_image_study,R.mipmap.ic_comm_chg_stu_bg);
                                        // Only a status of "9" shows the cover_image_study
                                        // overlay; any other status hides it, which matters
                                        // because rows are reused while scrolling.
                                        if (item.getStatus().equals("9"))
                                            viewHolder.setVisible(R.id.cover_image_study,true);
                                        else viewHolder.setVisible(R.id.cover_image_study,false);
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
                        });
                    }
                }
            }
        });
    }
}
