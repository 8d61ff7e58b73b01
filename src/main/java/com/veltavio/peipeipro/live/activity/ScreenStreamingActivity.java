package com.veltavio.peipeipro.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.base.mvp.activity.BaseActivity;
import com.veltavio.common.route.LiveRoutes;
import com.veltavio.common.ui.PhotoPicker;
import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.bean.EndLiveBean;
import com.veltavio.peipeipro.live.service.PPKeepLiveService;
import com.veltavio.peipeipro.live.widget.FinishGameLiveView;
import com.veltavio.peipeipro.live.widget.OpenGameLiveView;
import com.veltavio.peipeipro.live.widget.StartingGameLiveView;

import java.io.File;

/**
 * The host's game screen-streaming screen: the open-live form, then the live in progress, then its summary.
 */
@Route(path = LiveRoutes.screenStreaming)
public class ScreenStreamingActivity extends BaseActivity {

    private static final int REQUEST_COVER = 301;

    private OpenGameLiveView openView;
    private StartingGameLiveView startingView;
    private FinishGameLiveView finishView;

    @Override
    protected int getLayoutResId() {
        return R.layout.live_screen_streaming_activity;
    }

    /** The room is full screen with its own close: no title bar. */
    @Override
    protected void onBeforeSetContentView(Bundle savedInstanceState, Intent intent) {
        hideToolbar();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openView = findViewById(R.id.openGameLiveView);
        startingView = findViewById(R.id.startingGameLiveView);
        finishView = findViewById(R.id.finishGameLiveView);
    }

    /**
     * Picks the cover; the result is uploaded by the open-live form.
     */
    public void pickImage() {
        PhotoPicker.pickSinglePhoto(this, REQUEST_COVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COVER && resultCode == RESULT_OK && data != null) {
            String path = PhotoPicker.getFirstPickedPath(data);
            if (!TextUtils.isEmpty(path)) {
                openView.uploadCover(Uri.fromFile(new File(path)));
            }
        }
    }

    /**
     * Leaves the form and pushes the screen to the stream url at the chosen resolution.
     */
    public void startLive(String streamUrl, int[] resolution) {
        openView.setVisibility(View.GONE);
        startingView.setVisibility(View.VISIBLE);
        startingView.startLive(streamUrl, resolution);
        // keeps the process in front while the host leaves for the game
        startService(new Intent(this, PPKeepLiveService.class));
    }

    public void showEndLive(EndLiveBean info) {
        startingView.setVisibility(View.GONE);
        finishView.setVisibility(View.VISIBLE);
        finishView.setEndData(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, PPKeepLiveService.class));
    }

    @Override
    public void onBackPressed() {
        if (startingView.getVisibility() == View.VISIBLE) {
            startingView.showCloseDialog();
        } else {
            super.onBackPressed();
        }
    }
}
