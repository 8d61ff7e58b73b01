package com.veltavio.zenraren.call.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.veltavio.zenraren.common.bean.call.CallHostBannerInfo;
import com.veltavio.zenraren.common.utils.ActionRouter;

/**
 * One page of a banner: over the host list a picture that follows its relation when tapped; over
 * the video recorder the name of a filter, one page per filter in BANNER_ITEMS.
 */
public class BannerItemView implements Holder<Object> {
    /** The filters a host can swipe through while recording, in the order of the filter list. */
    public static final String[] BANNER_ITEMS = {"原图", "清新", "唯美", "复古", "黑白"};

    private BaseDraweeView imageView;
    private TextView labelView;

    @Override
    public View createView(Context context) {
        FrameLayout page = new FrameLayout(context);
        imageView = new BaseDraweeView(context);
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        page.addView(labelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return page;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        if (data instanceof CallHostBannerInfo) {
            final CallHostBannerInfo banner = (CallHostBannerInfo) data;
            labelView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageFromUrl(banner.getImg());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(banner.getRelation())) {
                        ActionRouter.route(banner.getRelation());
                    }
                }
            });
        } else {
            imageView.setVisibility(View.GONE);
            labelView.setVisibility(View.VISIBLE);
            labelView.setText(String.valueOf(data));
        }
    }
}
