/*
 * Full-screen viewer that pages through a list of images, one ImageFragment per page, and shows
 * the position either as "n/total" text or as a row of dots. Callers pass the list, a start index
 * and display flags in the intent; startWithImages builds such an intent from plain URL strings.
 * onCreate reads the extras and lets a saved position override the start index. It then hands the
 * list to ImageShowAdapter and sets up the pager before the indicator, because the indicator binds
 * to the pager and reads the current position. The current page is saved with the instance state,
 * so recreation reopens on the same image.
 */
package com.veltavio.zenraren.common.image.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.PhotoDraweeView;

import com.evmeza.widget.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.ZenraRenImageInfo;

import java.util.ArrayList;

/**
 * Description:显示原图
 * ImageShowInfo
 */
public class ImageShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private View downloadView;
    private View backgroundView;

    private ImageShowAdapter adapter;
    private CustomViewPager viewPager;
    private CirclePageIndicator indicator;
    private TextView pageText;

    private ArrayList<ImageShowInfo> imageInfos;
    private PhotoDraweeView photoView;

    private int position;

    /**
     * When true, the dot indicator is hidden; the intent extra defaults to false.
     */
    private boolean singleImage;
    /**
     * When true, page text "n/total" is shown instead of dots.
     */
    private boolean pageNumberMode;

    /**
     * Wraps each string in a ZenraRenImageInfo so the list can travel as parcelables, and always
     * asks for page-number mode. index is the page opened first. A null or empty list starts
     * nothing.
     */
    public static void startWithImages(final Context context, final ArrayList<String> pics, final int index){

        if(null != pics && !pics.isEmpty()){
            final ArrayList<ZenraRenImageInfo> tempPic = new ArrayList<>();

            for (int i = 0; i < pics.size(); i++) {
                final ZenraRenImageInfo imageForumInfo = new ZenraRenImageInfo();
                imageForumInfo.setUrl(pics.get(i));
                tempPic.add(imageForumInfo);
            }
            final Intent intent = new Intent(context, ImageShowActivity.class);
            intent.putExtra("intent_forum_image_list", tempPic);
            intent.putExtra("forum_grid_image_position", index);
            intent.putExtra("intent_page_type_number", true);
            context.startActivity(intent);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            setContentView(R.layout.forum_download_image_layout);
            hideHeader();
            Bundle parms = getIntent().getExtras();
            imageInfos = getIntent().getParcelableArrayListExtra("intent_forum_image_list");
            singleImage = getIntent().getBooleanExtra("intent_forum_is_one_image", false);
            // The start page defaults to 0 when the extra is absent.
            position = parms.getInt("forum_grid_image_position", 0);
            pageNumberMode = getIntent().getBooleanExtra("intent_page_type_number", false);

            if (null != savedInstanceState) {
                // After recreation, the page saved in onSaveInstanceState takes precedence over
                // the index from the intent.
                position = savedInstanceState.getInt("STATE_POSITION");
            }

            adapter = new ImageShowAdapter(getSupportFragmentManager());
            // The adapter holds this same list, so the page count and the page text both follow
            // it.
            adapter.setImageInfos(imageInfos);
            viewPager = (CustomViewPager) findViewById(R.id.forumpager);
            viewPager.addOnPageChangeListener(this);
            pageText = (TextView) findViewById(R.id.tvPage);
            indicator = (CirclePageIndicator) findViewById(R.id.forumindicator);
            photoView = (PhotoDraweeView) findViewById(R.id.imgPhotoView);
            // Must run before setupIndicator, which binds the dots to the pager only once the
            // adapter is attached.
            setupViewPager();
            setupIndicator();
            downloadView = findViewById(R.id.image_download_rel);
            downloadView.setOnClickListener(this);
            backgroundView = findViewById(R.id.backgroud_view);
            viewPager.setOnClickListener(this);

        }
    }

    @Override
    protected void initViews() {

    }

    private void setupViewPager() {
        // The single PhotoDraweeView in the layout is hidden; every image is shown by the pager's
        // fragments.
        photoView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(adapter);
        // Opens on the chosen page; ViewPager clamps an index outside the page range.
        viewPager.setCurrentItem(position);
    }

    private void setupIndicator() {
        if (pageNumberMode) {
            pageText.setVisibility(View.VISIBLE);
            // In page-text mode the dots are hidden, and onPageSelected keeps the text in step.
            indicator.setVisibility(View.GONE);
        } else {
            pageText.setVisibility(View.GONE);
            indicator.setVisibility(View.VISIBLE);
            indicator.setOnPageChangeListener(this);
            // In dot mode the indicator takes over the pager and forwards page changes to this
            // activity. It is hidden again when singleImage is set.
            indicator.setViewPager(viewPager);
            indicator.setVisibility(singleImage ? View.GONE : View.VISIBLE);
            indicator.setOnClickListener(this);
        }
        // Called in both modes so the text matches the start page; in dot mode the text view is
        // hidden but still updated.
        updatePageText(position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to restore the page after the activity is recreated.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem()); // 保存显示位置 index
    }

    @Override
    protected void onOtherClick(View v) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updatePageText(position);
    }

    private void updatePageText(int position) {
        if (imageInfos != null && !imageInfos.isEmpty()) {
            // Shows a one-based position over the total: page index 2 of a five-image list reads
            // "3/5". Nothing is written while the list is null or empty.
            pageText.setText((position + 1) + "/" + imageInfos.size());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen underneath, and this one fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
