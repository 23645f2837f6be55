/*
 * Lets a user bind a student to their account by picking a grade and class from a two-wheel bottom
 * dialog and typing the student's name. The wheels are filled from school JSON passed in the
 * launching intent, which initView parses into resultCode before initEventAndData builds the
 * dialog from it. Bind posts the form and, on a "800" reply, writes auth fields to shared
 * preferences and logs in again with the stored phone and password. A successful login then
 * refreshes the cached user fields, opens MainActivity if its static reference is null, and
 * finishes both AutoActivity and this screen.
 */
package com.galtalin.renyi.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.model.ResultCode;
import com.galtalin.renyi.model.SchoolBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.wheel.adapter.ArrayWheelAdapter;
import com.galtalin.renyi.view.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 绑定学生信息
 */
public class BindStudentMsgActivity extends BaseActivity {

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.op_rel)
    RelativeLayout opRel;
    @BindView(R.id.phn)
    EditText phn;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.class_rel)
    RelativeLayout classRel;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.bind_rel)
    RelativeLayout bindRel;
    /**
     * Bottom dialog holding both wheels; built in initEventAndData and shown when classRel is
     * tapped.
     */
    private Dialog dialogType;
    /**
     * Grade names in server order; createSubDatas reads it by index, so createMainDatas must have
     * run first.
     */
    private List<String> gList;
    private List<String> cList;
    /**
     * Maps each grade name to its class names; rebuilt on every createSubDatas call.
     */
    private HashMap<String, List<String>> map;
    private WheelView mainWheelView;
    private WheelView subWheelView;
    /**
     * The five form values below are set only by the dialog's confirm button, and isClick records
     * that they are filled.
     */
    private String school_id;
    private String glass;
    private String grade_name;
    private String classStr;
    private String class_name;
    /**
     * Parsed school data: grades, each with its classes, plus the school id.
     */
    private SchoolBean resultCode;
    private boolean isClick = false;
    private String name;
    private String uid;
    private String code;

    private SPNewUtils spUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_student_msg;
    }

    @Override
    protected void initView() {

        spUtils = new SPNewUtils(this, "USER_SP_NAME");
        // The intent must carry extras with "jsonStr" and "code", since getExtras() is
        // dereferenced directly.
        resultCode = JsonUtils.getResultCodeList(getIntent().getExtras().getString("jsonStr"), SchoolBean.class);
        code = getIntent().getExtras().getString("code");

        headTitleTv.setText(R.string.sch_msg);
        opRel.setVisibility(View.INVISIBLE);

        backRel.setVisibility(View.VISIBLE);
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        classRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType.show();
            }
        });

        bindRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty and gives the name prompt.
                name = phn.getText().toString().trim();
                // The name is checked first and the class choice second, so an empty name wins
                // even when no class is picked.
                if (!name.equals("")) {
                    if (isClick) {
                        postDataToSer();
                    } else {
                        Toast.makeText(BindStudentMsgActivity.this, R.string.sel_student_class, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BindStudentMsgActivity.this, R.string.input_student_name, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void postDataToSer() {

        // uid is read from preferences at send time; the other parts come from the fields set by
        // the confirm button.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", new SPNewUtils(this, "USER_SP_NAME").getString("uId"))
                .addFormDataPart("code", code)
                .addFormDataPart("school_id", school_id)
                .addFormDataPart("name", name)
                .addFormDataPart("glass", glass)
                .addFormDataPart("grade_name", grade_name)
                .addFormDataPart("class", classStr)
                .addFormDataPart("class_name", class_name)
                .build();
        OkHttpUtils.getStringDataForPost("https://api.example/index.php?s=app&c=Login&a=bland", body, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final ResultCode resultCode = JsonUtils.getResultCodeList(jsonStr, ResultCode.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code "800" is acted on; any other reply leaves the screen unchanged
                        // with no message.
                        if (resultCode.getCode().equals("800")) {
                            new SPNewUtils(BindStudentMsgActivity.this, "USER_SP_NAME").putString("isAuth", "1");
                            new SPNewUtils(BindStudentMsgActivity.this, "USER_SP_NAME").putString("student_id", resultCode.getData());
                            // school_id is saved from the intent's "school_id" extra, not from the
                            // value parsed out of jsonStr.
                            new SPNewUtils(BindStudentMsgActivity.this, "USER_SP_NAME").putString("school_id", getIntent().getExtras().getString("school_id"));
                            // Logs in again so the cached user fields reflect the new binding.
                            userLogin();
                        }
                    }
                });
            }
        });

    }

    /**
     * Posts the phone number and password saved in preferences and, on success, overwrites the
     * cached user fields with the server's copy.
     */
    private void userLogin() {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("telnum", spUtils.getString("telNum"))
                .addFormDataPart("password", spUtils.getString("pwd"))
                .build();
        OkHttpUtils.getStringDataForPost("https://api.example/index.php?s=app&c=Login&a=login", body, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                final Data data = JsonUtils.getResultCodeList(jsonStr, Data.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Called before the code check so the loading indicator is cleared whether
                        // login succeeds or fails.
                        dismissLoading();
                        if (data.getCode().equals("800")) {

                            //将用户所有信息存进sp,方便之后使用
                            spUtils.putString("uId", data.getData().getUid());
                            spUtils.putString("telNum", data.getData().getTelnum());
                            spUtils.putString("isAuth", data.getData().getIsauth());
                            spUtils.putString("student_id", data.getData().getStudent_id());
                            spUtils.putString("school_id", data.getData().getSchool_id());
                            spUtils.putString("name", data.getData().getName());
                            spUtils.putString(spUtils.getString("telNum"), data.getData().getAvatar());
                            //如果mainactivity没有打开，那么打开
                            if (MainActivity.mainActivity == null) {
                                Intent intent = new Intent(BindStudentMsgActivity.this, MainActivity.class);

                                startActivity(intent);
                            }
                            // AutoActivity.autoActivity is dereferenced without a check, so it
                            // must be non-null at this point.
                            AutoActivity.autoActivity.finish();
                            finish();
                        } else {
                            Toast.makeText(BindStudentMsgActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initEventAndData() {

        dialogType = new Dialog(this, R.style.MyDialogStyleBottom);
        dialogType.setContentView(R.layout.wheel_view_layout);//弹窗布局
        mainWheelView = (WheelView) dialogType.findViewById(R.id.main_wheelview);
        mainWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mainWheelView.setSkin(WheelView.Skin.Holo);
        mainWheelView.setWheelData(createMainDatas());  // 数据集合

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mainWheelView.setStyle(style);

        subWheelView = (WheelView) dialogType.findViewById(R.id.sub_wheelview);
        subWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        subWheelView.setSkin(WheelView.Skin.Holo);
        subWheelView.setWheelData(createSubDatas().get(createMainDatas().get(mainWheelView.getSelection())));  // 数据集合
        subWheelView.setStyle(style);

        // The main wheel gets the sub wheel and the grade-to-classes map, so it can switch class
        // lists when the grade changes.
        mainWheelView.join(subWheelView);
        mainWheelView.joinDatas(createSubDatas());

        dialogType.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType.dismiss();
            }
        });

        dialogType.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType.dismiss();
                // Wheel positions index straight into resultCode, which works because gList and
                // the map were built in the same grade order.
                int gPostion = mainWheelView.getCurrentPosition();
                int cPostion = subWheelView.getCurrentPosition();
                SchoolBean.DataBean.GradeBean gradeBean = resultCode.getData().getGrade().get(gPostion);
                // A grade with no classes yet has nothing to pick on the sub wheel.
                if (gradeBean.getClassinfo().isEmpty()) {
                    Toast.makeText(BindStudentMsgActivity.this, R.string.sel_student_class, Toast.LENGTH_SHORT).show();
                    return;
                }
                SchoolBean.DataBean.GradeBean.ClassinfoBean classinfoBean = gradeBean.getClassinfo().get(cPostion);
                school_id = resultCode.getData().getSchool_id();
                glass = gradeBean.getId();
                grade_name = gradeBean.getName();
                classStr = classinfoBean.getId();
                class_name = classinfoBean.getName();
                isClick = true;
                // Grade and class names are joined with no separator, so "Grade 1" and "Class 2"
                // show as "Grade 1Class 2".
                position.setText(grade_name + class_name);
            }
        });

    }


    /**
     * Replaces gList with the grade names on each call and returns that new list.
     */
    private List<String> createMainDatas() {
        gList = new ArrayList<>();
        for (int i = 0; i < resultCode.getData().getGrade().size(); i++) {
            gList.add(resultCode.getData().getGrade().get(i).getName());
        }
        return gList;
    }


    /**
     * The put sits inside the class loop, so a grade with no classes gets no map entry. For grades
     * A (two classes) and B (none), the map is {A: [two names]}. Grades with the same name share
     * one key, and the later one wins.
     */
    private HashMap<String, List<String>> createSubDatas() {
        map = new HashMap<>();
        for (int i = 0; i < resultCode.getData().getGrade().size(); i++) {
            List<SchoolBean.DataBean.GradeBean.ClassinfoBean> c = resultCode.getData().getGrade().get(i).getClassinfo();
            cList = new ArrayList<>();
            for (int j = 0; j < c.size(); j++) {
                cList.add(c.get(j).getName());
                map.put(gList.get(i), cList);
            }
        }
        return map;
    }

}
