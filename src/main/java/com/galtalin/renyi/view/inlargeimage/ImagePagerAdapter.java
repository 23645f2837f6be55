/*
 * Supplies a ViewPager with one TouchImageView per URL, loading each image with Glide as its page
 * is created and removing the view when the pager drops it. The page the pager marks primary is
 * stored on the pager as its mCurrentView.
 */
package com.galtalin.renyi.view.inlargeimage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One zoomable page per image URL. The page on screen becomes the pager's mCurrentView, which
 * ImageShowViewPager asks whether it may page.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Held by reference; the page count is read from it on each getCount call.
     */
    private final ArrayList<String> urls;

    public ImagePagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's view itself as its key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imageView = new TouchImageView(context);
        container.addView(imageView);
        Glide.with(context).load(urls.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The container must be an ImageShowViewPager or this cast throws ClassCastException; the
        // stored view is the one the pager asks before paging.
        super.setPrimaryItem(container, position, object);
        ((ImageShowViewPager) container).mCurrentView = (TouchImageView) object;
    }
}
