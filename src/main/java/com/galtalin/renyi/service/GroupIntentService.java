/*
 * Background service that takes a text and a list of image paths from its intent, compresses the
 * images, and posts them with the text and the stored user id as one multipart form.
 * onHandleIntent stores the text in a field, then either posts at once when no paths are given or
 * hands the files to the compressor, whose success callback performs the upload. When the server
 * answers, a broadcast tells other components the post finished.
 */
package com.galtalin.renyi.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class GroupIntentService extends IntentService {

    /**
     * Files built from the intent's paths; replaced with a new list on every intent.
     */
    private List<File> mFileList;
    /**
     * Set at the start of onHandleIntent because postImageToSer reads it later, possibly from
     * inside the compressor's callback.
     */
    String content;

    public GroupIntentService() {
        super("GroupIntentService");
    }

    //压缩图片多张
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        content = bundle.getString("content");
        ArrayList<String> pList = bundle.getStringArrayList("list");
        mFileList = new ArrayList<>();
        // With no paths there is nothing to compress, so the form carries only the user id and the
        // optional text.
        if (pList == null || pList.size() == 0) {
            postImageToSer(mFileList);
        } else {
            for (int i = 0; i < pList.size(); i++) {
                File file = new File(pList.get(i));
                if (file != null) {
                    mFileList.add(file);
                }
            }
            compressImageList(mFileList);
        }
    }

    //往服务器上传图片集
    private void postImageToSer(List<File> pfiles) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (pfiles == null || pfiles.size() == 0) {

        } else {
            for (int i = 0; i < pfiles.size(); i++) {
                // Parts are named by their index, so two images become form fields "0" and "1",
                // each typed image/jpg and named after its file.
                builder.addFormDataPart("" + i, pfiles.get(i).getName(), RequestBody.create(MediaType.parse("image/jpg"), pfiles.get(i)));
            }
        }
        // The user id is read from the "USER_SP_NAME" preferences under the key "uId".
        builder.addFormDataPart("userid", new SPUtils(this, "USER_SP_NAME").getString("uId"));
        if (content != null)
            builder.addFormDataPart("content", content);
        OkHttpUtils.getStringDataForPost("https://www.app-server.example/index.php?s=app&c=User&a=addDiray", builder.build(), new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // The response body is ignored; the broadcast is sent whenever this callback runs.
                Intent intent = new Intent("broadcast.postStudentStatus");
                sendBroadcast(intent);
            }
        });
    }

    //压缩图片集
    private void compressImageList(List<File> cFileList) {
        Luban.compress(this, cFileList)
                .setMaxSize(150)
                .putGear(4)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .asListObservable()
                .doOnRequest(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                    }
                })
                .subscribe(new Action1<List<File>>() {
                    @Override
                    public void call(List<File> files) {
                        postImageToSer(files);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }
}
