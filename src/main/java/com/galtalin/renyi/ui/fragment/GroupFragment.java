/*
 * Shows a paged list of posts fetched from the server for the stored user id, turning each server
 * record into a Moment that the inner MomentAdapter draws with a round avatar, date fields and a
 * nine-photo grid. getDataFromSer gets each page in a background JSON callback and hands it to the
 * UI thread. There it is appended to two parallel lists: dataAll keeps the raw records and
 * mListAll the Moments, so one adapter position indexes both. Scrolling to the bottom fetches the
 * next page. Returning from the add screen, or either broadcast, clears both lists and starts
 * again at page 1.
 */
package com.galtalin.renyi.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.GroupListBean;
import com.galtalin.renyi.model.Moment;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.AddStudentMomentActivity;
import com.galtalin.renyi.ui.activity.GroupDeatalsActivity;
import com.galtalin.renyi.utils.SPNewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own listener for permission results, photo-grid clicks and list-item clicks, so all
 * these callbacks land in the methods below.
 */
public class GroupFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, BGANinePhotoLayout.Delegate, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener {
    @BindView(R.id.rv_moment_list_moments)
    RecyclerView mMomentRv;
    public Activity activity;
    @BindView(R.id.add_moments)
    RelativeLayout addMoments;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Grid whose photo was last tapped; photoPreviewWrapper reads it, including when
     * EasyPermissions calls it again after a grant.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    /**
     * Passed to requestPermissions and checked in onPermissionsDenied; REQUEST_CODE_ADD_MOMENT has
     * the same value but is only seen in onActivityResult.
     */
    private final static int REQUEST_CODE_PERMISSION_PHOTO_PREVIEW = 1;
    private final static int REQUEST_CODE_ADD_MOMENT = 1;

    private MomentAdapter mMomentAdapter;
    private String uid;
    /**
     * Raw records of the most recently received page only.
     */
    private List<GroupListBean.DataBean.ListBean> data;
    /**
     * Every raw record received since the last reset, in the same order as mListAll.
     */
    private List<GroupListBean.DataBean.ListBean> dataAll = new ArrayList<>();

    /**
     * Every Moment shown by the adapter; it grows by one entry per record added to dataAll.
     */
    private List<Moment> mListAll = new ArrayList<>();
    /**
     * Page number sent to the server; starts at 1 and is increased by one each time the list
     * reaches its bottom.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initView() {
        // The loading indicator is dismissed at the end of each response handler, whatever code
        // the server returns.
        showLoaing();
        IntentFilter filter = new IntentFilter("broadcast.updateImageHead");
        // Paired with unregisterReceiver in onDestroy; the receiver reloads the list from page 1.
        getActivity().registerReceiver(broadcastReceiverUpdate, filter);
        /*上拉下拉刷新开始*/
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //设置监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //一旦开始刷新就会执行这个回调方法
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新完毕
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        /*上拉下拉刷新结束*/

        mMomentRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMomentAdapter = new MomentAdapter(mMomentRv);
        mMomentRv.setAdapter(mMomentAdapter);

        mMomentAdapter.setOnRVItemClickListener(this);
        mMomentAdapter.setOnRVItemLongClickListener(this);
        mMomentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //SCROLL_STATE_IDLE        不滚动状态
                //SCROLL_STATE_DRAGGING    用户滑动RecyclerView，手指在屏幕上
                // SCROLL_STATE_SETTLING     用户滑动RecyclerView后，手指脱离屏幕
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    page++;
                    getDataFromSer();

                }

            }
        });
        IntentFilter filterSta = new IntentFilter("broadcast.postStudentStatus");
        getActivity().registerReceiver(broadcastReceiverUpdateSta, filterSta);

    }

    @Override
    protected void initEventAndData() {

        addMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(),AddStudentMomentActivity.class),REQUEST_CODE_ADD_MOMENT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_MOMENT) {
                // Both lists are cleared together so that positions in dataAll keep matching the
                // adapter rows.
                mListAll.clear();
                dataAll.clear();
                page = 1;
                getDataFromSer();
                // Runs before the response arrives; the new first page reaches the adapter later
                // through setData.
                mMomentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same reset-and-reload as after adding a post, triggered by the "broadcast.postStudentStatus"
     * action.
     */
    BroadcastReceiver broadcastReceiverUpdateSta = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            mListAll.clear();
            dataAll.clear();
            page = 1;

            getDataFromSer();
            mMomentAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Same reset-and-reload, triggered by the "broadcast.updateImageHead" action.
     */
    BroadcastReceiver broadcastReceiverUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mListAll.clear();
            dataAll.clear();
            page = 1;
            getDataFromSer();
            mMomentAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void loadData() {
        getDataFromSer();
    }
    /**
     * Builds the request from the uId in the "USER_SP_NAME" preferences and the current page, then
     * appends the reply to the two lists.
     */
    private void getDataFromSer() {

        OkHttpUtils.getStringDataForGet("http://www.school-app.example/index.php?s=app&c=User&a=dirayList&userid=" + new SPNewUtils(getActivity(), "USER_SP_NAME").getString("uId") + "&page=" + page, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // Parsing happens on the callback thread; only the view updates are posted to the
                // UI thread.
                final GroupListBean groupListBean = JsonUtils.getResultCodeList(jsonStr, GroupListBean.class);
                // With no attached activity there is no UI thread to post to, so the response is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bound view means the view is gone, so the result is not applied.
                        if (mMomentRv == null) {
                            return;
                        }
                        // Only a code equal to "800" changes the lists; any other code just falls
                        // through to dismissing the loading indicator.
                        if (groupListBean.getCode().equals("800")) {
                            data = groupListBean.getData().getList();
                            if (data != null) {
                                dataAll.addAll(data);
                            }
                            // An empty page leaves mListAll and the adapter as they were.
                            if (data != null && data.size() > 0) {
                                List<Moment> mList = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    ArrayList<String> l = new ArrayList<>();
                                    // A record with a null or empty photo list gets an empty list,
                                    // so its grid shows no images.
                                    if (data.get(i).getPhoto() != null && data.get(i).getPhoto().size() != 0) {
                                        for (int j = 0; j < data.get(i).getPhoto().size(); j++) {
                                            l.add(data.get(i).getPhoto().get(j).getImgsrc());
                                        }
                                    }

                                    Moment m = new Moment(data.get(i).getContent(), l);
                                    m.setName(data.get(i).getName());
                                    m.setUrl(data.get(i).getAvatar());
                                    // Expects at least three dash-separated parts: for a value
                                    // "a-b-c", year becomes "a年b" and tday becomes "c".
                                    String timeStr[] = data.get(i).getCreatetime().split("-");
                                    m.setYear(timeStr[0] + "年" + timeStr[1]);
                                    m.setTday(timeStr[2]);
                                    m.setWeek(data.get(i).getWeek());
                                    mList.add(m);

                                }
                                mListAll.addAll(mList);
                                // Passes the whole accumulated list, so earlier pages stay visible
                                // when a new page is appended.
                                mMomentAdapter.setData(mListAll);
                            }

                        }
                        dismissLoading();
                        mMomentRv.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the activity in initView and are removed here.
        getActivity().unregisterReceiver(broadcastReceiverUpdate);
        getActivity().unregisterReceiver(broadcastReceiverUpdateSta);
    }

    /**
     * EasyPermissions calls this method again once the permission with this request code is
     * granted.
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }

        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // One photo opens the single-image preview, several open the gallery at the tapped
            // index, and an empty grid opens nothing.
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(getActivity(), null, mCurrentClickNpl.getCurrentClickItem()));
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                startActivity(BGAPhotoPreviewActivity.newIntent(getActivity(), null,
                        mCurrentClickNpl.getData(),
                        mCurrentClickNpl.getCurrentClickItemPosition()));
            }
        } else {
            // Requested through the fragment, so the result arrives in this fragment's
            // onRequestPermissionsResult.
            requestPermissions(perms, REQUEST_CODE_PERMISSION_PHOTO_PREVIEW);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the annotated method after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_CODE_PERMISSION_PHOTO_PREVIEW) {
            // Tells the user the preview cannot open without storage permission.
            Toast.makeText(getActivity(), "您拒绝了「图片预览」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stored before the permission check so the wrapper knows which grid and photo to preview.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * Returning true consumes the long press without doing anything.
     */
    public boolean onLongClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        return true;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("uId", new SPNewUtils(getActivity(), "USER_SP_NAME").getString("uId"));
        // Valid because dataAll and mListAll stay in the same order, so the row position picks the
        // matching raw record and its id.
        bundle.putString("id", dataAll.get(position).getId());
        Intent intent = new Intent(getActivity(), GroupDeatalsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {
        // Consumes the long press without doing anything.
        return true;
    }

    /**
     * Binds each Moment to the item layout; every field is set on each bind because rows are
     * reused.
     */
    private class MomentAdapter extends BGARecyclerViewAdapter<Moment> {

        public MomentAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_student_status_layout);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, final int position, Moment model) {
            // Hides the text view for null or empty content, so reused rows do not keep text from
            // another post.
            if (TextUtils.isEmpty(model.content)) {
                helper.setVisibility(R.id.tv_item_moment_content, View.GONE);
            } else {
                helper.setVisibility(R.id.tv_item_moment_content, View.VISIBLE);
                helper.setText(R.id.tv_item_moment_content, model.content);
            }

            // The name is shown followed by the suffix "家长".
            helper.setText(R.id.tv_item_moment_username, model.getName()+"家长");
            helper.setText(R.id.week_tv, model.getWeek());
            helper.setText(R.id.month_num, model.getYear());
            helper.setText(R.id.day_num, model.getTday());
            final ImageView coverimage = helper.getImageView(R.id.head_img);
            // Loads the avatar as a bitmap and replaces the plain image with a circular drawable
            // before showing it.
            Glide.with(getActivity())
                    .load(model.getUrl())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(coverimage){
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            coverimage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            BGANinePhotoLayout ninePhotoLayout = helper.getView(R.id.npl_item_moment_photos);
            // Context and delegate are set on every bind because onViewRecycled clears them.
            ninePhotoLayout.init(getActivity());
            ninePhotoLayout.setDelegate(GroupFragment.this);
            ninePhotoLayout.setData(model.photos);
        }

        @Override
        public void onViewRecycled(BGARecyclerViewHolder holder) {
            super.onViewRecycled(holder);
            // Clears the grid's context and delegate when a row leaves the screen, so the recycled
            // view no longer points at the activity or this fragment.
            BGANinePhotoLayout ninePhotoLayout = holder.getViewHolderHelper().getView(R.id.npl_item_moment_photos);
            ninePhotoLayout.init(null);
            ninePhotoLayout.setDelegate(null);
        }
    }
}
