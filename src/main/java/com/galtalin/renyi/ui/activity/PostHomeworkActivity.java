/*
 * Lets the user pick up to nine photos in a sortable grid and upload them as the homework for the
 * lesson given by the "lsid" extra. Tapping the plus tile checks storage permission: if it is
 * granted, the photo picker opens; if not, permission is requested. EasyPermissions calls
 * choicePhotoWrapper again once permission is granted. Results from the picker and the preview
 * replace the grid's contents. The upload sends each photo as a multipart form part, shows a
 * loading dialog until the reply, and on success broadcasts an update and closes.
 */
package com.galtalin.renyi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.galtalin.renyi.R;
import com.galtalin.renyi.model.Data;
import com.galtalin.renyi.model.Moment;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.view.LoadingDialogGif;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PostHomeworkActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    /**
     * Key under which onClick returns the chosen photos and under which getMoment reads them back.
     */
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";

    /**
     * Both codes below equal 1, but one goes to the permission callbacks and the other to
     * onActivityResult, so they are never compared with each other.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;

    private BGASortableNinePhotoLayout mPhotosSnpl;
    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;

    @BindView(R.id.op_tv)
    TextView opTv;
    @BindView(R.id.op_rel)
    RelativeLayout opRel;

    /**
     * Lets the caller read the Moment from the result Intent that onClick sets.
     */
    public static Moment getMoment(Intent intent) {
        return intent.getParcelableExtra(EXTRA_MOMENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_homework);
        ButterKnife.bind(this);


        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);

        // The grid is configured before init: at most nine photos, a plus tile for adding, drag to
        // reorder, and this activity handling its taps.
        mPhotosSnpl.setMaxItemCount(9);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        mPhotosSnpl.setDelegate(this);
        mPhotosSnpl.init(this);

        headTitleTv.setText("提交作业");
        opTv.setText("上传");

        backRel.setVisibility(View.VISIBLE);
        opRel.setVisibility(View.VISIBLE);

        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        opRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one photo is required before anything is sent.
                if (mPhotosSnpl.getItemCount() == 0) {
                    Toast.makeText(PostHomeworkActivity.this, "必须选择照片", Toast.LENGTH_SHORT).show();
                } else {

                    // The dialog stays up until the reply handler dismisses it.
                    LoadingDialogGif.showLoading(PostHomeworkActivity.this, "正在上传...", false);

                    postImageDataToSer();

                }
            }
        });


    }

    private void postImageDataToSer() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Each path becomes a part named by its index, so two paths "/x/a.jpg" and "/x/b.jpg" give
        // parts "0" and "1" with file names a.jpg and b.jpg, both typed image/jpg.
        for (int i = 0; i < mPhotosSnpl.getData().size(); i++) {
            File f = new File(mPhotosSnpl.getData().get(i));
            if (f != null) {
                builder.addFormDataPart("" + i, f.getName(), RequestBody.create(MediaType.parse("image/jpg"), f));
            }

        }
        // Also reads the starting Intent's extras, which must be present.
        builder.addFormDataPart("lsid", getIntent().getExtras().getString("lsid"));


        OkHttpUtils.getStringDataForPost("https://www.school-app.example/index.php?s=app&c=School&a=homeworkAdd", builder.build(), new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // Parsed before posting so the main-thread task can read the result; it is final
                // for that reason.
                final Data result = JsonUtils.getResultCodeList(jsonStr, Data.class);

                // Any reply dismisses the dialog. A refusal shows the server's message and keeps
                // the screen; "800" broadcasts "broadcast.postHomeworkupdate" so listeners can
                // refresh, and closes the screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialogGif.disDialog();
                        if (!result.getCode().equals("800")) {
                            Toast.makeText(PostHomeworkActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent mIntent = new Intent("broadcast.postHomeworkupdate");

                        sendBroadcast(mIntent);
                        finish();
                    }
                });


            }
        });

    }


    /**
     * Returns the grid's paths as a Moment with empty text and RESULT_OK, or shows a toast if the
     * grid is empty.
     */
    public void onClick(View v) {
        if (mPhotosSnpl.getItemCount() == 0) {
            Toast.makeText(this, "必须选择照片", Toast.LENGTH_SHORT).show();
        } else {

            Intent intent = new Intent();

            Moment moment = new Moment("", mPhotosSnpl.getData());

            intent.putExtra(EXTRA_MOMENT, moment);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The plus tile goes through the permission check before the picker opens.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The preview opens on the tapped photo, with the grid's list as both the full set and the
        // selection; its result replaces the grid.
        startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, mPhotosSnpl.getMaxItemCount(), models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
    }

    /**
     * 拍照或选择照片
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Only write access to external storage is checked before opening the picker.
        if (EasyPermissions.hasPermissions(this, perms)) {

            // Photos taken with the camera from inside the picker are saved in this folder.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

            // The picker starts with the current photos already selected and the same limit of
            // nine.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, mPhotosSnpl.getMaxItemCount(), mPhotosSnpl.getData(), false), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied, and re-runs
        // choicePhotoWrapper when the request is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing to do here, since the annotated choicePhotoWrapper is re-run on its own.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's list replaces the grid only on RESULT_OK; the preview's result is applied
        // whatever the result code.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            mPhotosSnpl.setData(BGAPhotoPickerActivity.getSelectedImages(data));
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
        }
    }
}
