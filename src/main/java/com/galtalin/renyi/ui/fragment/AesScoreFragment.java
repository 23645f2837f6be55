/*
 * Shows a server page from the resultDesc action in a WebView and, below it, videos returned by
 * the stageInfo action. Both requests combine the stored uId with the type cached in initView.
 * loadData starts both together. The JSON callback parses an AsessBean, checks its code, and then
 * on the UI thread builds the adapter from selectVideo. Row taps open OnLineVideoDetailsActivity
 * with the selected video's id.
 */
package com.galtalin.renyi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import butterknife.BindView;

import com.galtalin.renyi.R;
import com.galtalin.renyi.adapter.common.CommonAdapter;
import com.galtalin.renyi.adapter.common.ViewHolder;
import com.galtalin.renyi.base.BaseFragment;
import com.galtalin.renyi.model.AsessBean;
import com.galtalin.renyi.net.JsonUtils;
import com.galtalin.renyi.net.OkHttpUtils;
import com.galtalin.renyi.net.callback.JsonCallback;
import com.galtalin.renyi.ui.activity.OnLineVideoDetailsActivity;
import com.galtalin.renyi.utils.SPNewUtils;
import com.galtalin.renyi.view.MyListView;

import java.util.List;

public class AesScoreFragment extends BaseFragment {
    @Override
    protected int getlayoutId() {
        return R.layout.fragment_aes;
    }

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.listView)
    MyListView listView;
/**
 * Stage value read once in initView and used as stageid in both request URLs.
 */
private String type;
    /**
     * Last parsed stageInfo response; the callback sets it and the posted Runnable reads it.
     */
    private AsessBean assessBean;
    /**
     * Data behind the list adapter; the click listener indexes it by row position.
     */
    private List<AsessBean.DataBean.SelectVideoBean>  selectVideo;

    @Override
    protected void initView() {
        // Both URLs built in loadData use type, so this value has to be read before loadData is
        // called.
        type = new SPNewUtils(getActivity(), "USER_SP_NAME").getString("type");
    }

    @Override
    protected void initEventAndData() {
        //设置监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The adapter was built on selectVideo, so position selects the tapped video; its
                // id is sent under the key "id".
                bundle.putString("id",selectVideo.get(position).getId());
                Intent intent = new Intent(getActivity(), OnLineVideoDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // The page and the list load independently and in parallel.
        getData();
        getDataRec();
    }

    private void getData() {
        // Scripts are enabled before loadUrl, so they run on the first load of the page.
        webView.getSettings().setJavaScriptEnabled(true);
        // userid is read from preferences on each call and stageid uses the cached type; for
        // example, uId 5 and type 1 produce userid=5&stageid=1.
        webView.loadUrl("http://www.school-portal.example/index.php?s=app&c=School&a=resultDesc&userid="+new SPNewUtils(getActivity(), "USER_SP_NAME").getString("uId")+"&stageid="+type);

        //在当前WebView内打开链接
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true tells the WebView the navigation is handled, so
                // links open in this view.
                view.loadUrl(url);
                return true;
            }
        });


    }
    private void getDataRec() {
        // This shares the page's parameters, but the stageInfo action returns the JSON that fills
        // the list.
        OkHttpUtils.getStringDataForGet("http://www.school-portal.example/index.php?s=app&c=School&a=stageInfo&userid="+new SPNewUtils(getActivity(),"USER_SP_NAME").getString("uId")+"&stageid="+type, new JsonCallback() {
            @Override
            public void getJsonCallback(String jsonStr) {
                // The response is parsed first, on the callback's thread, before the fragment's
                // state is checked.
                assessBean = JsonUtils.getResultCodeList(jsonStr,AsessBean.class);
                // Once the fragment is detached, getActivity() is null, so the response is
                // ignored.
                if (getActivity() == null) {
                    return;
                }
                // listView is changed only on the UI thread, so the update is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the code string "800" leads to the list being filled.
                        if (assessBean.getCode().equals("800")) {
                            selectVideo = assessBean.getData().getSelectVideo();
                            if (selectVideo != null) {
                                // A null or empty video list sets no adapter.
                                if (selectVideo.size() > 0) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A new adapter over selectVideo replaces any earlier
                                            // one, with each row using item_frg_online_layout.
                                            CommonAdapter<AsessBean.DataBean.SelectVideoBean> adapterServ = new CommonAdapter<AsessBean.DataBean.SelectVideoBean>(getActivity(), R.layout.item_frg_online_layout, selectVideo) {
                                                @Override
                                                protected void convert(ViewHolder viewHolder, AsessBean.DataBean.SelectVideoBean item, int position) {
                                                    // Each row shows the course image from its URL, the
                                                    // course name, the description and the type.
                                                    viewHolder.setImageViewNetUrl(R.id.cover_image_study, item.getCourse_pic());
                                                    viewHolder.setText(R.id.title_tv, item.getCourse_name());
                                                    viewHolder.setText(R.id.info_tv, item.getCourse_description());
                                                    viewHolder.setText(R.id.type_tv, item.getType());


                                                }

                                                @Override
                                                public void onViewHolderCreated(ViewHolder holder, View itemView) {
                                                    super.onViewHolderCreated(holder, itemView);
                                                }
                                            };
                                            listView.setAdapter(adapterServ);
                                        }
                                    });

                                }}
                        }
                    }
                });



            }
        });
    }

}
