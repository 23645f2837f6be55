/*
 * Lets the user submit a code, which is posted to the sign endpoint together with the phone number
 * stored under "telNum". A reply with code "800" opens BindStudentMsgActivity with the raw reply,
 * the typed code and the returned school id. Any other code shows the server's message as a toast.
 * The op button leaves the screen, first starting MainActivity when MainActivity.mainActivity is
 * null.
 */
package com.galtalin.renyi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.SchoolBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AutoActivity extends BaseActivity {

	@BindView(R.id.back_rel)
	RelativeLayout backRel;

	@BindView(R.id.head_title_tv)
	TextView headTitleTv;

	@BindView(R.id.op_tv)
	TextView opTv;

	@BindView(R.id.op_rel)
	RelativeLayout opRel;

	@BindView(R.id.phn)
	EditText phn;

	@BindView(R.id.bind_rel)
	RelativeLayout bindRel;

	/**
	 * Set to the current instance in initView.
	 */
	public static AutoActivity autoActivity;
	
	/**
	 * Trimmed text of phn, captured on each bind click. It is sent as "code" and forwarded in the
	 * bundle.
	 */
	private String codeStr;

	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_auto;
	}

	@Override
	protected void initView() {
		autoActivity = this;

		headTitleTv.setText(R.string.school_inde);
		opRel.setVisibility(View.VISIBLE);
		opRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts MainActivity only when its static instance is null, then finishes either
				// way.
				if (MainActivity.mainActivity == null) {
					startActivity(new Intent(AutoActivity.this, MainActivity.class));
				}
				finish();
			}
		});

		bindRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				codeStr = phn.getText().toString().trim();
				postDataToSer();
			}
		});

	}
	
	private void postDataToSer() {
		RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("telnum", new SPNewUtils(this, "USER_SP_NAME").getString("telNum"))
                .addFormDataPart("code", codeStr)
                .build();
		OkHttpUtils.getStringDataForPost("https://www.school-service.example/index.php?s=app&c=Login&a=sign", requestBody, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // Parsed on the callback's thread. It is final so the posted runnable can read it.
                final SchoolBean resultCode = JsonUtils.getResultCodeList(jsonStr, SchoolBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode.getCode().equals("800")){
                        	Bundle bundle = new Bundle();
							bundle.putString("jsonStr", jsonStr);
							bundle.putString("code", codeStr);
							bundle.putString("school_id", resultCode.getData().getSchool_id());
							startActivity(new Intent(AutoActivity.this, BindStudentMsgActivity.class).putExtras(bundle));
                        }else {
                            Toast.makeText(AutoActivity.this, resultCode.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
	}

	/**
	 * All setup happens in initView.
	 */
	@Override
	protected void initEventAndData() {

	}


}
