/*
 * Lets the user write a moment with text and up to nine photos and post it. Photos come from the
 * photo picker once the storage permission is granted, and they are held in the sortable
 * nine-photo layout. The publish tap requires text or at least one photo, compresses any photos
 * with Luban, then posts them as multipart form data together with the saved user id. When the
 * post call returns, the text and photo paths go back to the caller as a Moment under
 * EXTRA_MOMENT, which getMoment reads.
 */
package com.galtalin.renyi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.galtalin.renyi.R;
import com.galtalin.renyi.model.Moment;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.LoadingDialogGif;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import rx.functions.Action1;

/**
 * 动态发表界面
 */

public class AddStudentMomentActivity extends AppCompatActivity implements EasyPermissions
        .PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    /**
     * The activity-result and permission request codes share the value 1, but they arrive through
     * different callbacks, so they do not collide.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PICKER = 1;

    /**
     * Extra key for the returned Moment; getMoment reads it from the result intent.
     */
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";
    private BGASortableNinePhotoLayout mPhotosSnpl;

    public static Moment getMoment(Intent intent) {
        return intent.getParcelableExtra(EXTRA_MOMENT);
    }

    @BindView(R.id.head_title_tv)
    TextView headTitleTv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    @BindView(R.id.op_tv)
    TextView opTv;
    @BindView(R.id.op_rel)
    RelativeLayout opRel;
    @BindView(R.id.content_et)
    EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student_moment);
        ButterKnife.bind(this);
        // Looked up by hand because this layout has no @BindView field.
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_moment_add_photos);

        // Caps both the picker and the preview at nine images, since both are passed
        // getMaxItemCount.
        mPhotosSnpl.setMaxItemCount(9);
        mPhotosSnpl.setPlusEnable(true);
        mPhotosSnpl.setSortable(true);
        // 设置拖拽排序控件的代理
        mPhotosSnpl.setDelegate(this);
        mPhotosSnpl.init(this);

        headTitleTv.setText("发布动态");
        opTv.setText("发布");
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
            public void onClick(View view) {//照片和文字 至少有一个不为空可以发布

                // Publishing is blocked only when there are no photos and the trimmed text is
                // empty, so text made only of spaces counts as empty.
                if (mPhotosSnpl.getData().size() == 0 && contentEt.getText().toString().trim()
                        .equals("")) {
                    Toast.makeText(AddStudentMomentActivity.this, "必须选择照片或说点什么", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is closed either in postImageToSer's callback or in the compression
                // error handler.
                LoadingDialogGif.showLoading(AddStudentMomentActivity.this);
                //获取被选择照片的列表
                ArrayList<String> pList = mPhotosSnpl.getData();
                List<File> mFileList = new ArrayList<>();
                if (pList != null && pList.size() != 0) {  //如果有数据 才进行 Luban压缩-----

                    for (int i = 0; i < pList.size(); i++) {
                        // Each selected path becomes one File, in the layout's current order.
                        File f = new File(pList.get(i));
                        if (f != null) {
                            mFileList.add(f);
                        }
                    }
                    // Posting waits for compression, and the compressed files are the ones
                    // uploaded.
                    compressImageList(mFileList);
                } else { //如果没有选择照片 直接上传信息
                    if (!contentEt.getText().toString().trim().equals("")) //内容不能为空
                    {
                        // With no photos, the earlier check guarantees text here, so only the text
                        // and the user id are posted.
                        postImageToSer(mFileList);
                    }
                }
            }
        });
    }

    /*
        上传数据到服务
      */
    private void postImageToSer(List<File> pfiles) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if (pfiles != null && pfiles.size() != 0) {
            for (int i = 0; i < pfiles.size(); i++) {
                // Each image becomes a form part named by its index ("0", "1", ...), with its file
                // name and an image/jpg type, in list order.
                builder.addFormDataPart("" + i, pfiles.get(i).getName(),
                        RequestBody.create(MediaType.parse("image/jpg"), pfiles.get(i)));
            }
        }
        // The user id is read from "uId", which the login flow stores in "USER_SP_NAME".
        builder.addFormDataPart("userid", new SPNewUtils(AddStudentMomentActivity.this,
                "USER_SP_NAME").getString("uId"));
        if (!contentEt.getText().toString().trim().equals(""))   //内容不为空 填充进内容
            builder.addFormDataPart("content", contentEt.getText().toString()
                    .trim());

        OkHttpUtils.getStringDataForPost("https://www.school-app.example/index.php?s=app&c=User&a=addDiray", builder.build(), new JsonCallback() {
            @Override
            public void getJsonCallback(String responseJson) {
                // The reply body is not inspected: any callback closes the dialog and finishes
                // with RESULT_OK.
                LoadingDialogGif.disDialog();
                Intent intent = new Intent();
                // The Moment carries the layout's original paths, not the compressed files.
                Moment moment = new Moment(contentEt.getText().toString().trim(), mPhotosSnpl
                        .getData());
                intent.putExtra(EXTRA_MOMENT, moment);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /* 进行文件的压缩 */
    private void compressImageList(List<File> cFileList) {
        // Luban limits each image with setMaxSize(150) under the custom gear 4 and writes JPEG,
        // emitting the whole compressed list at once.
        Luban.compress(this, cFileList)
                .setMaxSize(150)                // 限制图片的最大值
                .putGear(4)    // 定制模式
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .asListObservable()
                .doOnRequest(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {

                    }
                })
                .subscribe(new Action1<List<File>>() {
                    @Override
                    public void call(List<File> files) {   //压缩完成之后开始传送数据到服务器
                        postImageToSer(files);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // On failure the dialog is closed and nothing is posted.
                        LoadingDialogGif.disDialog();
                        Toast.makeText(AddStudentMomentActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Another way to finish: it requires at least one photo, skips the upload and returns a Moment
     * with empty text.
     */
    public void onClick(View v) {
        if (mPhotosSnpl.getItemCount() == 0) {
            Toast.makeText(this, "必须选择照片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MOMENT, new Moment("", mPhotosSnpl.getData()));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 九图布局点击预览 的代理函数
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View
            view, int position, ArrayList<String> models) {
        // The add cell goes through the permission wrapper instead of opening the picker directly.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout,
                                           View view, int position, String model, ArrayList<String> models) {
        // Deleting only removes the entry from the layout; no file is touched.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view,
                                     int position, String model, ArrayList<String> models) {
        // Opens a preview at the tapped position, passing the same list as both the full and the
        // selected images.
        startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this, mPhotosSnpl
                        .getMaxItemCount(), models,
                models, position, false), REQUEST_CODE_PHOTO_PREVIEW);
    }

    /**
     * EasyPermissions calls this method again once the permission with this request code is
     * granted, so a first tap that only asked for permission still ends up opening the picker.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(),
                    "BGAPhotoPickerTakePhoto");

            // Passing the current data keeps already chosen photos selected; the result comes back
            // under REQUEST_CODE_CHOOSE_PHOTO.
            startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir,
                    mPhotosSnpl.getMaxItemCount(), mPhotosSnpl.getData(), false),
                    REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PICKER,
                    perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call the granted and denied callbacks and
        // rerun the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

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
        // A picker result replaces the whole list only on RESULT_OK, while a preview result is
        // applied for any result code.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            mPhotosSnpl.setData(BGAPhotoPickerActivity.getSelectedImages(data));
        } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedImages(data));
        }
    }
}
