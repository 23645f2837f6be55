/*
 * Feeds a ViewPager with banner images that seem to loop endlessly. It reports Integer.MAX_VALUE
 * pages and maps each page position onto the banner list with a modulo. Each page is a new
 * ImageView filled by Glide and kept in a list until the pager destroys it. Tapping an image reads
 * that banner's menu type and opens OnLineAssessActivity with a title and URL: types 5, 8 and 9
 * pass the banner's type id as the URL, while 7, 10 and 11 pass fixed addresses.
 */
package com.galtalin.renyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galtalin.renyi.model.Banner;
import com.galtalin.renyi.ui.activity.OnLineAssessActivity;

import java.util.ArrayList;
import java.util.List;

public class NewBannerAdapter extends PagerAdapter {
    /**
     * Holds the pages currently alive: instantiateItem adds each new view and destroyItem removes
     * it again.
     */
    private List<ImageView> list = new ArrayList<ImageView>();
    private List<Banner.DataBean> banner;
    private Context context;
    /**
     * Overwritten by every instantiateItem call, so it only ever refers to the newest page; click
     * handlers work from their own captured position, not from this field.
     */
    private ImageView iv;
    private  String title;
    public NewBannerAdapter(List<Banner.DataBean> banner, Context context) {
        this.banner = banner;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A near-endless count lets the user keep swiping in either direction. instantiateItem
        // wraps positions with a modulo, so the banner list must be non-empty, since a size of 0
        // makes the modulo throw ArithmeticException.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the ImageView itself, so the check is identity.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container,final int position, Object object) {
        container.removeView((View) object);
        list.remove(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With 3 banners, page 7 shows banner 7 % 3 = 1.
        Glide.with(context).load(banner.get(position % banner.size()).getPic()).into(iv);
        list.add(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The click resolves the banner again from the captured final position, using the
               // same modulo as the image load, so the tap matches the picture. menutype must be
               // non-null, because equals is called on it.
               String menutype = banner.get(position % banner.size()).getMenutype();
                String id = banner.get(position % banner.size()).getTypeid();

                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // The checks are separate ifs on distinct values, so at most one matches; any
                // other type does nothing on tap.
                if(menutype.equals("5")){
                    bundle.putString("title", "App介绍");
                    bundle.putString("url",id);
                    intent.putExtras(bundle);
                    intent.setClass(context, OnLineAssessActivity.class);
                    context.startActivity(intent);
                }
                if(menutype.equals("8")){
                    bundle.putString("title", "在校评估简介");
                    bundle.putString("url",id);
                    intent.putExtras(bundle);
                    intent.setClass(context, OnLineAssessActivity.class);
                    context.startActivity(intent);
                }
                if(menutype.equals("9")){
                    bundle.putString("title", "在校评估");
                    bundle.putString("url",id);
                    intent.putExtras(bundle);
                    intent.setClass(context, OnLineAssessActivity.class);
                    context.startActivity(intent);
                }

                // From here on the URL is a fixed address, and the banner's type id is ignored.
                if(menutype.equals("10")){//在线评估
                    bundle.putString("title", "在线评估");
                    bundle.putString("url","http://www.school-portal.example/index.php?s=app&c=School&a=assessH5");
                    intent.setClass(context, OnLineAssessActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                if(menutype.equals("11")){//vr直播
                    bundle.putString("title", "VR直播");
                    bundle.putString("url","http://www.school-portal.example/index.php?s=app&c=School&a=VRdirectSeeding");
                    intent.setClass(context, OnLineAssessActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                // Type 7 opens the same page, with the same title, as type 11.
                if(menutype.equals("7")){//vr直播
                    bundle.putString("title", "VR直播");
                    bundle.putString("url","http://www.school-portal.example/index.php?s=app&c=School&a=VRdirectSeeding");
                    intent.setClass(context, OnLineAssessActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        // The pager uses the returned object as the key for isViewFromObject and destroyItem, so
        // it must be the same view that was added.
        container.addView(iv);
        return iv;
    }
}
