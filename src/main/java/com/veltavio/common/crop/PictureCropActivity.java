/*
 * Runs a crop screen that is started for a result: the caller supplies a source image URI, a
 * destination URI and an optional avatar flag, and gets the cropped image back as a JPEG at the
 * destination. The start() overloads pack those values into extras, and onCreate reads them before
 * building the views. initViews decodes the source into sourceBitmap and hands it to the clip
 * layout. A crop tap takes the bitmap from the layout, compresses it into the destination stream,
 * recycles both bitmaps and finishes, setting RESULT_OK only when compress reports success.
 */
package com.veltavio.common.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.utils.ImageUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.mvp.activity.BaseBlankActivity;
import com.veltavio.common.R;
import com.veltavio.common.widget.clipView.ClipImageLayout;

import java.io.Closeable;
import java.io.OutputStream;

public class PictureCropActivity extends BaseBlankActivity implements View.OnClickListener {

    public static final String KEY_SAVE_URI = "bundle_save_uri";
    public static final String KEY_SOURCE_URI = "bundle_source_uri";
    public static final int CROP_REQUEST_CODE = 69;
    /**
     * Optional flag that the caller passes in and that is copied unchanged into the result extras.
     */
    public static final String KEY_IS_AVATAR = "isAvatar";

    private Uri saveUri;
    private Uri sourceUri;
    private boolean isAvatar;
    /**
     * Decoded in initViews and recycled in cropAndSave once a destination URI exists.
     */
    private Bitmap sourceBitmap;
    private ClipImageLayout clipLayout;
    private Bitmap croppedBitmap;

    private TextView cancelView;
    private TextView cropView;

    /**
     * The Boolean is unboxed by putBoolean, so passing null throws NullPointerException here.
     */
    public static void start(Activity context, Uri saveUri, Uri sourceUri, Boolean isAvatar, int requestCode) {
        Intent intent = new Intent(context, PictureCropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SAVE_URI, saveUri);
        bundle.putParcelable(KEY_SOURCE_URI, sourceUri);
        bundle.putBoolean(KEY_IS_AVATAR, isAvatar);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Omits the avatar extra, so readIntent falls back to false through getBooleanExtra's default.
     */
    public static void start(Activity context, Uri saveUri, Uri sourceUri, int requestCode) {
        Intent intent = new Intent(context, PictureCropActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SAVE_URI, saveUri);
        bundle.putParcelable(KEY_SOURCE_URI, sourceUri);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_picture_crop);
        // readIntent must run before initViews, because initViews dereferences sourceUri.
        readIntent();
        initViews();
    }

    private void readIntent() {
        if (getIntent() != null) {
            saveUri = (Uri) getIntent().getParcelableExtra(KEY_SAVE_URI);
            sourceUri = (Uri) getIntent().getParcelableExtra(KEY_SOURCE_URI);
            isAvatar = getIntent().getBooleanExtra(KEY_IS_AVATAR, false);
        }
    }

    private void initViews() {
        // Only the path part of sourceUri is passed to the decoder, and a null sourceUri throws
        // here during onCreate.
        sourceBitmap = ImageUtils.decodeScaledBitmap(sourceUri.getPath());
        cancelView = (TextView) findViewById(R.id.tvCancel);
        cancelView.setOnClickListener(this);

        cropView = (TextView) findViewById(R.id.tvCrop);
        cropView.setOnClickListener(this);

        clipLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        clipLayout.setClipImage(sourceBitmap);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int vId = v.getId();
        if (vId == R.id.tvCancel) {
            cancel();
        } else if (vId == R.id.tvCrop) {
            cropAndSave();
        }
    }

    private void cropAndSave() {
        // Picks the layout's output by source size: a 1200x800 source exceeds 1000 in width and
        // uses getClippedBitmap, while an 800x600 source calls getScaledBitmap(800, 600) with its
        // own dimensions.
        if (sourceBitmap.getWidth() > 1000 || sourceBitmap.getHeight() > 1000) {
            croppedBitmap = clipLayout.getClippedBitmap();
        } else {
            croppedBitmap = clipLayout.getScaledBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        }
        // With no destination URI, nothing is written or recycled and no result is set, so the
        // caller receives Android's default RESULT_CANCELED.
        if (saveUri != null) {
            OutputStream os = null;
            boolean saved = false;
            try {
                // Opening through the ContentResolver accepts both file and content URIs; a null
                // stream leaves saved false.
                os = getContentResolver().openOutputStream(saveUri);
                if (os != null) {
                    // Quality 90 out of 100. If this write fails, it is logged and RESULT_OK
                    // is not returned.
                    saved = croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream even when compress throws.
                closeQuietly(os);
            }

            // Recycling is done before finish(), because neither bitmap is used again once this
            // activity ends.
            croppedBitmap.recycle();
            sourceBitmap.recycle();

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_SAVE_URI, saveUri);
            bundle.putBoolean(KEY_IS_AVATAR, isAvatar);
            intent.putExtras(bundle);
            // A failed or skipped write sets no result, so the caller sees RESULT_CANCELED even
            // though the screen closes.
            if (saved) {
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Accepts null and prints and swallows any exception from close(), so a failed close never
     * interrupts the caller.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
