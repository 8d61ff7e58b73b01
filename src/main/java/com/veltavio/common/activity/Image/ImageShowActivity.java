/*
 * Full-screen image viewer. The static starters pack a URL list and a start index into the intent.
 * onCreate reads them back, or a single PREVIEW url when the list is absent, clamps the index and
 * feeds a ViewPager whose pages are drawee views built on demand. The page-change listener and the
 * initial call both go through showIndex, which keeps the position counter in step.
 */
package com.veltavio.common.activity.Image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavio.base.mvp.activity.BaseBlankActivity;
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.R;

import java.util.ArrayList;

/**
 * 看大图：左右滑动浏览，顶部显示“当前/总数”，点击图片关闭
 */
public class ImageShowActivity extends BaseBlankActivity {
    public static final String EXTRA_URLS = "image_urls";
    public static final String EXTRA_INDEX = "image_index";
    /** 单张图片（AppRouter.openPreviewPicture 经 /app/preview_picture 打开） */
    public static final String EXTRA_PREVIEW = "PREVIEW";

    private ArrayList<String> urls;
    private TextView indexView;

    public static void startWithUrl(Context context, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        startWithImages(context, urls, 0);
    }

    public static void startWithImages(Context context, ArrayList<String> urls, int index) {
        // A null or empty list starts nothing, so pages opened this way always have at least one
        // URL.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        // A non-activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // here.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_image_show_activity);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // Pages opened by route send only the PREVIEW extra. It becomes a one-item list, or the
        // list stays empty when that extra is absent too.
        if (urls == null) {
            urls = new ArrayList<>();
            String preview = getIntent().getStringExtra(EXTRA_PREVIEW);
            if (preview != null) {
                urls.add(preview);
            }
        }
        // Clamps the requested index to 0..size-1. With 5 urls, 7 becomes 4 and -2 becomes 0. With
        // an empty list, size-1 is -1 and the outer max makes it 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), urls.size() - 1));
        indexView = findViewById(R.id.tvIndex);
        ViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets a fresh view. destroyItem removes it again, and isViewFromObject
                // relies on the returned key being this view itself.
                BaseDraweeView imageView = new BaseDraweeView(ImageShowActivity.this);
                imageView.setImageFromUrl(urls.get(position));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // At index 0 the pager is already on that page and fires no onPageSelected, so the next
        // line sets the counter directly.
        pager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Shows a 1-based position: position 2 of 5 urls reads 3/5.
        indexView.setText((position + 1) + "/" + urls.size());
        // With one image, or none, the counter is hidden.
        indexView.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
