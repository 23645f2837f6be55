/*
 * Shows a paged list of class news for the student whose id is kept in the "USER_SP_NAME"
 * preferences, loading further pages as the user scrolls. getDataFromSer asks the server for the
 * current page, turns each entry into a Moment, and on the main thread appends to two parallel
 * lists: raw entries in dataAll and display rows in mListAll. A row tap uses dataAll by position
 * to open the detail screen with that entry's news id. A photo tap stores the tapped grid and goes
 * through a storage permission check before opening a preview.
 */
package com.galtalin.renyi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galtalin.renyi.R;
import com.galtalin.renyi.base.BaseActivity;
import com.galtalin.renyi.model.Moment;
import com.galtalin.renyi.model.StudentClassStatusBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.utils.SPNewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class StudentClassStatusActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener {

    /**
     * EasyPermissions uses this request code to rerun photoPreviewWrapper after a grant and to
     * match the denial in onPermissionsDenied.
     */
    private static final int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
    private static final int REQUEST_CODE_ADD_MOMENT = 1;



    private MomentAdapter mMomentAdapter;
    private RecyclerView mMomentRv;
    @BindView(R.id.back_rel)
    RelativeLayout backRel;
    /**
     * The grid tapped last. onClickNinePhotoItem sets it before photoPreviewWrapper reads it, and
     * it stays set, so the rerun after a permission grant previews the same grid.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    /**
     * The latest parsed reply. Each fetch replaces it, and the scroll listener reads its page info
     * to decide whether another page exists.
     */
    StudentClassStatusBean studentClassStatusBean;
    private List<StudentClassStatusBean.DataBean.ListBean> data;
    private String uid;

    /**
     * Raw entries in the same order as mListAll. onRVItemClick indexes this list by adapter
     * position, so both lists must grow together.
     */
    private List<StudentClassStatusBean.DataBean.ListBean> dataAll=new ArrayList<>();

    /**
     * Every row loaded so far. The adapter is handed this whole list after each page.
     */
    private List<Moment> mListAll = new ArrayList<>();
    /**
     * The 1-based page number sent to the server. Only the scroll listener advances it, just
     * before a fetch.
     */
    private int page=1;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_class_status;
    }

    @Override
    protected void initView() {
        showBackground();
        showTitleAndBack("班级动态");
        mMomentRv = (RecyclerView) findViewById(R.id.rv_moment_list_moments);
        mMomentRv.setLayoutManager(new LinearLayoutManager(this));

        // The adapter takes the RecyclerView. Both click listeners point back at this activity.
        mMomentAdapter = new MomentAdapter(mMomentRv);

        mMomentRv.setAdapter(mMomentAdapter);
        mMomentAdapter.setOnRVItemClickListener(this);
        mMomentAdapter.setOnRVItemLongClickListener(this);

        // Load the next page whenever scrolling comes to rest
        mMomentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The page advances only when the next one is fetched. With a page count of "3",
                // two stops fetch pages 2 and 3. Later stops, and stops before the first page has
                // arrived, send no request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){

                    if (studentClassStatusBean!=null&&studentClassStatusBean.getData().getPageInfo()!=null&&studentClassStatusBean.getData().getPageInfo().getPageCount()!=null){
                        // The page count arrives as a string. A non-numeric value makes parseInt
                        // throw NumberFormatException.
                        int pagec=Integer.parseInt(studentClassStatusBean.getData().getPageInfo().getPageCount());
                        if (page<pagec) {
                            page+=1;
                            getDataFromSer();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initEventAndData() {
        // The first request uses page 1 from the field's initial value.
        getDataFromSer();
        backRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void getDataFromSer() {
        SPNewUtils spUtils = new SPNewUtils(this, "USER_SP_NAME");
        String s_id = spUtils.getString("student_id");
        // The student id and page are put into the query as they are, with no encoding.
        String url="https://www.school-portal.example/index.php?s=app&c=Class&a=classNews" +
                "&student_id="+s_id+
                "&page="+ page;
        OkHttpUtils.getStringDataForGet(url, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // The stored reply is replaced even when its code is not "800", so the scroll
                // check always sees the newest page info.
                studentClassStatusBean= JsonUtils.getResultCodeList(jsonStr, StudentClassStatusBean.class);
                // Rows are built only for code "800" and a non-empty list. Other replies add
                // nothing, and the page counter stays where the scroll listener moved it.
                if (studentClassStatusBean.getCode().equals("800")){
                    final List<StudentClassStatusBean.DataBean.ListBean> data = studentClassStatusBean.getData().getList();

                    if (data!=null&&data.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<Moment> mList = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    // Each entry carries one image URL, so each Moment gets a
                                    // one-element photo list.
                                    ArrayList<String> l=new ArrayList<>();
                                    l.add(data.get(i).getImg());
                                    Moment m = new Moment(data.get(i).getContent(),l);
                                    m.setName(data.get(i).getTeacher_name());
                                    m.setUrl( data.get(i).getAvatar());
                                    // The time is expected in three "-" separated parts. "A-B-C"
                                    // gives year text "A年B" and day "C". Fewer than three parts
                                    // throws ArrayIndexOutOfBoundsException.
                                    String[] timeStr = data.get(i).getAddtime().split("-");
                                    m.setYear(timeStr[0] + "年" + timeStr[1]);
                                    m.setTday(timeStr[2]);
                                    m.setWeek(data.get(i).getWeek());
                                    mList.add(m);

                                }
                                // Added together on the main thread, so dataAll keeps in step
                                // with mListAll.
                                dataAll.addAll(data);
                                mListAll.addAll(mList);

                                // The whole accumulated list is passed, not just the new page.
                                mMomentAdapter.setData(mListAll);
                            }
                        });

                    }
                }
            }

        });

    }



    /**
     * After a grant, EasyPermissions calls this method again through this annotation, with the
     * same stored grid.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // One photo opens a single-image preview. More than one passes the full list and the
            // tapped index. Zero photos open nothing.
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, null, mCurrentClickNpl.getCurrentClickItem()));
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(this, null, mCurrentClickNpl.getData(), mCurrentClickNpl.getCurrentClickItemPosition()));
            }
        } else {
            // The request is asynchronous. Its result comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", REQUEST_CODE_PERMISSION_PHOTO_PREVIEW, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and reruns the annotated method on a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing to do here, because the annotated photoPreviewWrapper handles the granted case.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
            Toast.makeText(this, "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds each Moment into item_student_status_layout: text, teacher name, date parts, a
     * circular avatar and a photo grid.
     */
    private class MomentAdapter extends BGARecyclerViewAdapter<Moment> {

        public MomentAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_student_status_layout);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, final Moment moment) {
            // Empty or null content hides the text view, so rows without text take no space.
            if (TextUtils.isEmpty(moment.content)) {
                helper.setVisibility(R.id.tv_item_moment_content, View.GONE);
            } else {
                helper.setVisibility(R.id.tv_item_moment_content, View.VISIBLE);
                helper.setText(R.id.tv_item_moment_content, moment.content);
            }
            helper.setText(R.id.tv_item_moment_username, moment.getName());
            helper.setText(R.id.week_tv, moment.getWeek());
            helper.setText(R.id.month_num, moment.getYear());
            helper.setText(R.id.day_num, moment.getTday());
            final ImageView coverimage = helper.getImageView(R.id.head_img);
            // The avatar is loaded as a bitmap and center-cropped. setResource then wraps it in a
            // circular drawable before showing it.
            Glide.with(StudentClassStatusActivity.this).load(moment.getUrl()).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(coverimage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            coverimage.setImageDrawable(circularBitmapDrawable);
                        }
                    });


            BGANinePhotoLayout ninePhotoLayout = helper.getView(R.id.npl_item_moment_photos);
            // The grid gets this activity as its context and delegate, so photo taps reach
            // onClickNinePhotoItem.
            ninePhotoLayout.init(StudentClassStatusActivity.this);
            ninePhotoLayout.setDelegate(StudentClassStatusActivity.this);
            ninePhotoLayout.setData(moment.photos);
        }

        @Override
        public void onViewRecycled(BGARecyclerViewHolder holder) {
            super.onViewRecycled(holder);

            // On recycling, the grid's links to the activity are cleared. fillData sets them again
            // when the holder is bound to another row.
            BGANinePhotoLayout ninePhotoLayout = holder.getViewHolderHelper().getView(R.id.npl_item_moment_photos);
            ninePhotoLayout.init(null);
            ninePhotoLayout.setDelegate(null);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stored first, because photoPreviewWrapper reads the field rather than taking a
        // parameter.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * Returning true marks the long press as handled.
     */
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        Toast.makeText(this, "长按了图片 " + position, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
        Bundle bundle = new Bundle();
        // The position is valid in dataAll because rows and raw entries are appended together. The
        // detail screen reads the extra under "id".
        bundle.putString("id", dataAll.get(position).getNews_id());
        Intent intent = new Intent(StudentClassStatusActivity.this, StudentClassStatusDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public boolean onRVItemLongClick(ViewGroup viewGroup, View view, int position) {
        Toast.makeText(this, "长按了item " + position, Toast.LENGTH_SHORT).show();
        return true;
    }


}
