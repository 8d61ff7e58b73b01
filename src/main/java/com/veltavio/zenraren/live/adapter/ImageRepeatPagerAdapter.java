/*
 * Feeds a ViewPager carousel of banner images from a list of BannerInfo. With two or more banners
 * the pager reports an effectively endless page count, and each page position is folded back into
 * the list by modulo, so swiping keeps cycling through the banners. Every page is a fresh drawee
 * view that carries its BannerInfo as a tag. The adapter handles the taps itself, filters them
 * through isDoubleClick, and then follows the banner's link.
 */
package com.veltavio.zenraren.live.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.live.model.BannerInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 轮播图的适配器
 */
@Instrumented
public class ImageRepeatPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;

    public ImageRepeatPagerAdapter(Context context) {
        this.context = context;
    }

    private List<BannerInfo> bannerList;

    /**
     * Only stores the reference and does not notify the pager, so the caller must refresh the
     * pager after changing the banners.
     */
    public void setBanners(List<BannerInfo> list) {
        bannerList = list;
    }

    @Override
    public int getCount() {
        int count;
        if (bannerList == null || bannerList.isEmpty()) {
            count = 0;
        } else if (bannerList.size() == 1) {
            count = 1;
        } else {
            // Integer.MAX_VALUE pages let the user keep swiping. A single banner gets exactly one
            // page, so it does not loop onto itself.
            count = Integer.MAX_VALUE;
        }

        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        BaseDraweeView draweeView = null;
        if (bannerList == null || bannerList.isEmpty()) {
            return null;
        }

        // Folds the virtual page index into the list; for example, with 3 banners, page 7 shows
        // banner 1.
        position = position % bannerList.size();
        BannerInfo banner = bannerList.get(position);
        if (banner == null) {
            return null;
        }

        draweeView = new BaseDraweeView(context);
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        draweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        draweeView.setImageFromUrl(banner.getImgUrl());
        // onClick reads this tag back to find the tapped banner.
        draweeView.setTag(banner);
        draweeView.setOnClickListener(this);

        ViewGroup parent = (ViewGroup) draweeView.getParent();
        if (parent != null) {
            parent.removeView(draweeView);
        }

        ((ViewPager) container).addView(draweeView, 0);
        return draweeView;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // instantiateItem returns null for an empty list or a null banner, so such pages have
        // nothing to remove.
        if (object == null) {
            return;
        }

        // Clears the drawable before detaching the page so its image is released. A failed cast or
        // removal is only logged.
        try {
            ((ImageView) object).setImageDrawable(null);
            ((ViewPager) container).removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    /**
     * No pager state is kept, and pages are rebuilt from bannerList.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    private long lastClickTime = 0;

    /**
     * Returns true for a click within 500 ms of the last accepted one, without moving
     * lastClickTime. For example, if a click is accepted at 1000, a click at 1300 is rejected and
     * one at 1600 is accepted. Math.abs also rejects clicks when the clock has stepped back by
     * less than 500 ms.
     */
    public boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (Math.abs(timeD) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only clicks that pass the debounce route to the banner's link, and only when that link
        // is not empty.
        if (!isDoubleClick()) {
            BannerInfo model = (BannerInfo) v.getTag();
            if (!StringUtils.isEmpty(model.getLinkto())) {
                ActionRouter.route(model.getLinkto());
            }

            if (model.getUmengEventKey() != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("pos", "" + (bannerList.indexOf(model) + 1));
                map.put("uid", model.getId());
                map.put("relaction", model.getLinkto());
                if (!StringUtils.isEmpty(model.getTrack_code())) {
                    map.put("track_code", model.getTrack_code());
                }

            }
        }
    }
}
