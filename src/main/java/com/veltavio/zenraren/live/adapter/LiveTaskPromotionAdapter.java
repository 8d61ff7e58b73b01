/*
 * Feeds a ViewPager with ad images built from LiveAdvertisingInfo entries. With two or more ads,
 * getCount reports Integer.MAX_VALUE, and instantiateItem wraps each page position back onto the
 * list with modulo, so swiping seems endless. Each page is a new image view tagged with its ad. A
 * tap passes that ad's relaction to ActionRouter.route.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.bean.live.LiveAdvertisingInfo;
import com.veltavio.zenraren.common.utils.ActionRouter;

import java.util.List;

/**
 * Description:任务推广适配器
 */
@Instrumented
public class LiveTaskPromotionAdapter extends PagerAdapter implements View.OnClickListener {

    private List<LiveAdvertisingInfo> advertisings;

    public void setAdvertisings(List<LiveAdvertisingInfo> advertisings) {
        this.advertisings = advertisings;
        this.notifyDataSetChanged();
    }


    //多于一条时无限循环
    @Override
    public int getCount() {
        if (advertisings == null || advertisings.isEmpty()) {
            return 0;
        }
        // One ad gives a single, non-scrolling page; two or more give an effectively unbounded
        // page count.
        return (advertisings.size() == 1) ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Wraps the page index onto the list. For example, with 3 ads, page 7 shows ad 7 % 3 = 1.
        int location = position % advertisings.size();
        // A new view is created for every page and removed in destroyItem, so no view is reused.
        BaseDraweeView ret = new BaseDraweeView(container.getContext());
        container.addView(ret);

        ret.setImageFromUrl(advertisings.get(location).getImgUrl());
        // The ad is kept on the view so onClick can find it without knowing the page position.
        ret.setTag(advertisings.get(location));
        ret.setOnClickListener(this);

        return ret;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        Object obj = v.getTag();
        // Only views tagged with an ad are routed; other tags are ignored.
        if (obj != null && obj instanceof LiveAdvertisingInfo) {
            ActionRouter.route(((LiveAdvertisingInfo) obj).getRelaction());
        }
    }
}
