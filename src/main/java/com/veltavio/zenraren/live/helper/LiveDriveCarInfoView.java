/*
 * Shows a banner when a user enters a room with a vehicle item. setData colours the name and
 * description from the item, loads the background from the download directory through an LRU
 * cache, and then startAnimation slides the panel in and fades the whole view out after a pause.
 * If the background cannot be decoded, a new download is started and no animation runs for that
 * entry. Views are looked up in onFinishInflate, so setData needs that to have run first. On
 * detach, the cached bitmaps are recycled and the cache is dropped; after that, setData returns
 * early for any item with a background.
 */
package com.veltavio.zenraren.live.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.bean.live.LiveDriveInfo;
import com.veltavio.zenraren.common.event.live.EventMsgIntoRoom;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.live4chat.helper.LiveDriveDownloadHelper;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.view.LiveManagerDialog;

import java.util.Collection;

@Instrumented
public class LiveDriveCarInfoView extends FrameLayout implements View.OnClickListener {
    private ImageView bgImage;
    private LinearLayout infoLayout;
    private View flyView, carView;
    private TextView nameText, descText;
    /**
     * Screen width, set in onFinishInflate and used as the start and hide offset of the sliding
     * panel.
     */
    protected int driveWidth = 0;
    private Bitmap bgBitmap;

    /**
     * The cache holds up to 4 × 1024 × 1024 bytes, since sizeOf counts each bitmap by its
     * byte count.
     */
    LruCache<String, Bitmap> picCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public LiveDriveCarInfoView(Context context) {
        this(context, null);
    }

    public LiveDriveCarInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDriveCarInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot true, inflate returns the root, so carView is this view itself; its
        // alpha and visibility act on the whole banner.
        carView = LayoutInflater.from(getContext()).inflate(R.layout.live_drive_car_info_layout, this, true);
        bgImage = (ImageView) findViewById(R.id.live_drive_bg);
        infoLayout = (LinearLayout) findViewById(R.id.live_drive_info_ll);
        flyView = findViewById(R.id.live_drive_fly_rl);
        nameText = (TextView) findViewById(R.id.info_name);
        nameText.setOnClickListener(this);
        descText = (TextView) findViewById(R.id.info_desc);

        driveWidth = ScreenHelper.getInstance().getScreenWidth();
    }

    /**
     * True from the start of the slide until the fade ends or hide runs.
     */
    public boolean animating = false; //是否动画还在进行中

    /**
     * 开始动画
     */
    private void startAnimation() {
        // Unspecified specs measure the panel's natural width even before it has been laid out.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        flyView.measure(widthSpec, heightSpec);
        int flyWidth = flyView.getMeasuredWidth();
        // The panel starts past the centre by its own width: with driveWidth 1080 and flyWidth
        // 600, from = 600 + 240 = 840 px, and it decelerates to 0 in 300 ms.
        float from = flyWidth + (driveWidth - flyWidth) / 2f;
        flyView.setTranslationX(from);

        // A previous fade leaves alpha at 0, so it must be reset to 1 before showing the view
        // again.
        carView.setAlpha(1);
        carView.setVisibility(View.VISIBLE);
        animating = true;
        ViewCompat.animate(flyView)
                .translationX(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The view is held for 2700 ms, then faded from 1 to 0 over 500 ms.
                        ViewCompat.animate(carView)
                                .alphaBy(-1)
                                .setDuration(500)
                                .setStartDelay(2700)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If hide already made the view GONE, hide has also
                                        // cleared the flag, so nothing is done here.
                                        if (carView.getVisibility() == View.VISIBLE) {
                                            carView.setVisibility(View.GONE);
                                            animating = false;
                                        }
                                    }
                                })
                                .start();
                    }
                }).start();
    }

    /**
     * 显示跑车数据
     */
    public void setData(EventMsgIntoRoom info) {
        Loger.i("LiveDriveCarInfoView", "setData: ");
        LiveDriveInfo.LiveDriveItemBean driveInfo = info.getDriveItemBean();
        // A parse result of -1 falls back to the default colour.
        int nameColor = ColorParser.parseColor(driveInfo.getNicknameColor());
        if (nameColor == -1) {
            nameColor = getResources().getColor(R.color.c1);//默认颜色
        }
        // The entering user's uuid is kept on the name view for onClick.
        nameText.setTag(info.getAccountUuid());
        nameText.setTextColor(nameColor);
        nameText.setText(info.getNickName());
        int descColor = ColorParser.parseColor(driveInfo.getApproachColor());
        if (descColor == -1) {
            descColor = getResources().getColor(R.color.white);//默认白色
        }
        descText.setTextColor(descColor);
        descText.setText(driveInfo.getApproach());

        // Without a background name the previous background image stays as it is.
        if (!StringUtils.isEmpty(driveInfo.getBgPic())) {
            if (picCache == null) return;
            bgBitmap = picCache.get(driveInfo.getBgPic());
            // The file name from the item is appended to the download directory.
            String path = LiveDriveDownloadHelper.getInstance().getDownloadDir() + driveInfo.getBgPic();
            if (null == bgBitmap) {
                bgBitmap = BitmapFactory.decodeFile(path);
            }
            if (bgBitmap != null) {
                Loger.i("LiveDriveCarInfoView", "setData: crop bg:" + bgBitmap.getWidth() + "  " + bgBitmap.getHeight());
            } else {
                Loger.i("LiveDriveCarInfoView", "setData: bg bitmap is null.");
            }
            if (bgBitmap != null) {
                // The put runs on a cache hit too, which marks the entry as recently used.
                picCache.put(driveInfo.getBgPic(), bgBitmap);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bgBitmap);
                drawable.setDither(true);
                bgImage.setImageDrawable(drawable);
            } else {
                // 背景图不可用时重新下载
                driveInfo.setDownloaded(false);
                LiveDriveDownloadHelper.getInstance().download(driveInfo, null);
                return;
            }
        }
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (picCache == null) return;
        bgImage.setImageDrawable(null);
        bgBitmap = null;
        // Every cached bitmap is recycled, including the one shown, which is why the image is
        // cleared first.
        Collection<Bitmap> bitmaps = picCache.snapshot().values();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // A null cache also makes this method a no-op on a later detach.
        picCache = null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.info_name) {
            // The view's own tag is expected to be a String room uuid, and the name view's tag
            // holds the user uuid set in setData.
            String hostUuid = (String) getTag();
            String userId = (String) v.getTag();
            LiveManagerDialog.show(getContext(), hostUuid, userId);
        }
    }

    /**
     * Moves the panel off by the screen width and hides the view; a pending fade end action then
     * sees GONE and does nothing.
     */
    public void hide() {
        flyView.setTranslationX(driveWidth);
        carView.setVisibility(View.GONE);
        animating = false;
    }
}
