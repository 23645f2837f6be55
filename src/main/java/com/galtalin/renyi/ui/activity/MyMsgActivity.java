/*
 * Lets the user edit their name, sex and birthday and posts the changes to the server. initView
 * fills the fields from intent extras, and initEventAndData builds two bottom dialogs with wheel
 * pickers. The confirm buttons of those dialogs write the chosen sex position and the birthday
 * text back into the screen. Saving reads the current name text, birthday text and sexPosition,
 * sends them as a multipart form and, on result code 800, broadcasts an update and closes.
 * sexPosition and the ylist, mlist and dlist lists are the state shared between the dialogs and
 * the save step.
 */
package com.galtalin.renyi.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galtalin.renyi.R;
import com.galtalin.renyi.model.ResultCode;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.wheel.adapter.ArrayWheelAdapter;
import com.galtalin.renyi.view.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyMsgActivity extends AppCompatActivity {

    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.name_tv)
    EditText nameTv;
    @BindView(R.id.sex_tv)
    TextView sexTv;
    @BindView(R.id.sex_rel)
    RelativeLayout sexRel;
    @BindView(R.id.bti_tv)
    TextView btiTv;
    @BindView(R.id.brith_rel)
    RelativeLayout brithRel;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.op_tv)
    TextView opTv;
    @BindView(R.id.op_rel)
    RelativeLayout opRel;

    private WheelView mainWheelView;
    private WheelView year_wheelview;
    private WheelView monteh_wheelview;
    private WheelView day_wheelview;
    private ArrayList<String> sexList;
    private Dialog dialogType;
    private Dialog dialogBirth;
    /**
     * Index into sexList: 0 for 男 and 1 for 女. It is sent to the server as the sex value, so the
     * order of sexList and this number must stay in step.
     */
    private int sexPosition = 0;
    /**
     * Filled by the create builders. The birthday confirm handler maps wheel positions back to
     * text through these lists, so they must be built before the dialog is confirmed.
     */
    private ArrayList<String> ylist;
    private ArrayList<String> mlist;
    private ArrayList<String> dlist;
    /**
     * Birthday text in year-month-day form, taken first from the extras and then from the picker.
     */
    private String birthday;
    private String nameStr;
    private String sexStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        ButterKnife.bind(this);
        initView();
    }

    protected void initView() {
        initEventAndData();
        headTitleTv.setText(R.string.my_msg);
        opTv.setText(R.string.save_msg);
        backRel.setVisibility(View.VISIBLE);
        opRel.setVisibility(View.VISIBLE);
        // Expects extras under the keys bunth, nameStr and sex. Without them the bundle or sexStr
        // is null and the lookups below fail.
        Bundle bundle = getIntent().getExtras();
        birthday = bundle.getString("bunth");
        nameStr = bundle.getString("nameStr");
        sexStr = bundle.getString("sex");
        // Only the string 1 maps to 女 at position 1. Any other value, such as 0 or 2, falls back
        // to 男 at position 0.
        if (sexStr.equals("1")) {
            sexTv.setText("女");
            sexPosition = 1;
        } else {
            sexTv.setText("男");
            sexPosition = 0;
        }
        btiTv.setText(birthday);
        nameTv.setText(nameStr);
        opRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDataToSer();
            }
        });
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 保存数据
     */
    private void postDataToSer() {
        // The form sends uid from the stored user preferences, the birthday as shown, the trimmed
        // name and sexPosition as a digit, for example 1 for 女. The name is read from the edit
        // field at save time, so text typed but not yet confirmed anywhere is included.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", new SPNewUtils(this, "USER_SP_NAME").getString("uId"))
                .addFormDataPart("birthday", btiTv.getText().toString())
                .addFormDataPart("name", nameTv.getText().toString().trim())
                .addFormDataPart("sex", sexPosition + "")

                .build();
        OkHttpUtils.getStringDataForPost("https://www.app-host.example/index.php?s=app&c=User&a=updateInfo", body, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // Parsed on the callback's thread; the UI work below is posted with runOnUiThread.
                final ResultCode resultCode = JsonUtils.getResultCodeList(jsonStr, ResultCode.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 800 is the success code. A broadcast with action
                        // broadcast.updateImageHead tells listeners to refresh, then the screen
                        // closes; any other code leaves the screen open.
                        if (resultCode.getCode().equals("800")) {
                            Intent intent=new Intent("broadcast.updateImageHead");
                            MyMsgActivity.this.sendBroadcast(intent);
                            finish();
                            Toast.makeText(MyMsgActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyMsgActivity.this, "未修改", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Years from 1930 through the current year inclusive, so wheel position p stands for year 1930
     * + p; for example, position 60 is 1990.
     */
    private ArrayList<String> createYears() {
        ylist = new ArrayList<>();
        for (int i = 1930; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            ylist.add(i + "");
        }
        return ylist;
    }

    /**
     * Two-digit month labels 01 to 12. Position p is month p + 1, which matches Calendar's
     * zero-based month numbering used in the confirm check.
     */
    private ArrayList<String> createMonths() {
        mlist = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            if(i<10){
                mlist.add("0"+i);
            }else {
                mlist.add(i+"");
            }
        }
        return mlist;
    }

    /**
     * Always returns 31 labels, 01 to 31, whatever year and month are given. Days past the end of
     * a shorter month are refused later by the confirm handler.
     */
    private ArrayList<String> createDays(int year, int month) {
        dlist = new ArrayList<>();
        for (int i = 1; i < 32; i++) {
            if(i<10){
                dlist.add("0"+i);
            }else {
                dlist.add(i+"");
            }
        }
        return dlist;
    }


    protected void initEventAndData() {
        initSexView();
        initBirthView();
    }

    private void initBirthView() {
        dialogBirth = new Dialog(this, R.style.MyDialogStyleBottom);
        dialogBirth.setContentView(R.layout.wheel__birth_layout);
        // The confirm handler reads these local wheels, which are captured as finals.
        final WheelView year_wheelview = (WheelView) dialogBirth.findViewById(R.id.hour_wheelview);
        year_wheelview.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        year_wheelview.setSkin(WheelView.Skin.Holo); // Holo皮肤
        year_wheelview.setWheelData(createYears());  // 数据集合

        // One style object is shared by all three wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#0288ce");
        style.textColor = Color.GRAY;
        style.selectedTextSize =20;
        year_wheelview.setStyle(style);
        year_wheelview.setExtraText(" 年", Color.parseColor("#0288ce"), 40, 110);

        final WheelView monteh_wheelview = (WheelView) dialogBirth.findViewById(R.id.minute_wheelview);
        monteh_wheelview.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        monteh_wheelview.setSkin(WheelView.Skin.Holo); // Holo皮肤
        monteh_wheelview.setWheelData(createMonths());  // 数据集合
        monteh_wheelview.setStyle(style);
        monteh_wheelview.setExtraText(" 月", Color.parseColor("#0288ce"), 40, 70);

        final WheelView day_wheelview = (WheelView) dialogBirth.findViewById(R.id.second_wheelview);
        day_wheelview.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        day_wheelview.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // The day list does not depend on the positions passed here, so reading them before any
        // scrolling changes nothing.
        day_wheelview.setWheelData(createDays(year_wheelview.getCurrentPosition(), monteh_wheelview.getCurrentPosition()));  // 数据集合
        day_wheelview.setStyle(style);
        day_wheelview.setExtraText(" 日", Color.parseColor("#0288ce"), 40, 70);

        brithRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBirth.show();
            }
        });

        dialogBirth.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBirth.dismiss();
            }
        });
        dialogBirth.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBirth.dismiss();
                int yPostion = year_wheelview.getCurrentPosition();
                int mPostion = monteh_wheelview.getCurrentPosition();
                int dPostion = day_wheelview.getCurrentPosition();
                Calendar month = Calendar.getInstance();
                // Day 1 is set so the calendar lands inside the chosen month before its length is
                // read. mPostion is used directly as Calendar's zero-based month.
                month.set(Integer.parseInt(ylist.get(yPostion)), mPostion, 1);
                // dPostion is zero-based, so day dPostion + 1 lies past the month when dPostion >=
                // its length. For April (30 days), position 30 (day 31) is refused, while in a
                // 31-day month it passes. February of a leap year accepts up to position 28.
                if (dPostion >= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    Toast.makeText(MyMsgActivity.this, "日期不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For positions 60, 4 and 8 this yields 1990-05-09. Only the text view and the
                // field change; nothing is sent until save.
                birthday =ylist.get(yPostion) + "-" + mlist.get(mPostion) + "-" + dlist.get(dPostion);
                btiTv.setText(birthday);
            }
        });

    }

    private void initSexView() {
        sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");


        dialogType = new Dialog(this, R.style.MyDialogStyleBottom);
        dialogType.setContentView(R.layout.wheel_sex_layout);
        final WheelView mainWheelView = (WheelView) dialogType.findViewById(R.id.sex_wheelview);
        mainWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        mainWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mainWheelView.setWheelData(sexList);  // 数据集合

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#0288ce");
        style.textColor = Color.GRAY;
        style.selectedTextSize =20;
        mainWheelView.setStyle(style);
        mainWheelView.setExtraText(" ", Color.parseColor("#0288ce"), 40, 90);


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
                // The wheel position doubles as the sex code, because sexList holds 男 then 女.
                sexPosition = mainWheelView.getCurrentPosition();
                sexTv.setText(sexList.get(sexPosition));
            }
        });
        sexRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogType.show();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind creates a fresh binding for this activity, and unbind then clears its view fields
        // to null.
        ButterKnife.bind(this).unbind();
    }
}
