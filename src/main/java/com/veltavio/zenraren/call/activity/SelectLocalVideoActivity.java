/*
 * Lists the device's local videos in a two-column grid. onCreate builds the empty grid and starts
 * LoadLocalVideosTask. The task shows a loading indicator and runs queryLocalVideos off the main
 * thread. Back on the main thread, it hides the indicator and appends the results to videoList,
 * the same list the adapter was given. onDestroy releases the adapter's thumbnail loader.
 */
package com.veltavio.zenraren.call.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.adapter.SelectLocalVideoAdapter;
import com.veltavio.zenraren.call.bean.LocalVideoInfo;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.widget.GridSpacingItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  选择本地视频文件
 */
public class SelectLocalVideoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Shared with videoAdapter by reference, so the task fills it in place and then notifies the
     * adapter instead of replacing the list.
     */
    private List<LocalVideoInfo> videoList;
    private SelectLocalVideoAdapter videoAdapter;
    private LoadLocalVideosTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_select_local_video);

        showBackButton();
        setSwipeBackEnabled(false);
        setTitle("选择视频");

        initViews2();
    }

    @Override
    protected void onOtherClick(View v) {

    }

    private void initViews2() {
        videoList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration is given the same column count, 2, as the layout manager, with 10dp of
        // spacing converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(this, 10f), true));
        videoAdapter = new SelectLocalVideoAdapter(this, videoList);
        recyclerView.setAdapter(videoAdapter);

        loadTask = new LoadLocalVideosTask(this);
        loadTask.execute();
    }

    /**
     * Reads every row of the external video store and keeps only rows whose file path is non-empty
     * and still exists on disk, so stale entries are dropped. The kept rows come back in the
     * reverse of the order the provider returned them. The result is an empty list when no row
     * survives, and null when the query throws or returns no cursor.
     */
    public List<LocalVideoInfo> queryLocalVideos() {
        List<LocalVideoInfo> videos = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                videos = new ArrayList<>();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                    if (StringUtils.isNotEmpty(data) && new File(data).exists()) {
                        videos.add(new LocalVideoInfo(id, name, data, size, duration));
                    }
                }
            }
            Collections.reverse(videos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return videos;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoAdapter != null) {
            videoAdapter.releaseThumbnailLoader();
        }
    }

    //
    // Inner Class
    //

    private static class LoadLocalVideosTask extends AsyncTask<Void, Void, List<LocalVideoInfo>> {

        /**
         * Held weakly so a pending task does not keep a finished activity in memory; every step
         * re-reads it and does nothing once it has been cleared.
         */
        private WeakReference<SelectLocalVideoActivity> activityRef;

        public LoadLocalVideosTask(SelectLocalVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SelectLocalVideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
            }
        }

        @Override
        protected List<LocalVideoInfo> doInBackground(Void... voids) {
            return queryInBackground(voids);
        }

        @Override
        protected void onPostExecute(List<LocalVideoInfo> videos) {
            showVideos(videos);
        }

        /**
         * Runs on the background thread and yields null if the activity is already gone.
         */
        protected List<LocalVideoInfo> queryInBackground(Void... voids) {
            SelectLocalVideoActivity activity = activityRef.get();
            if (activity != null) {
                return activity.queryLocalVideos();
            }
            return null;
        }

        /**
         * Hides the indicator whenever the activity still exists, but adds rows only if the
         * activity is not finishing and the result is non-empty, so a null or empty result leaves
         * the grid empty.
         */
        protected void showVideos(List<LocalVideoInfo> videos) {
            SelectLocalVideoActivity activity = activityRef.get();
            if (activity != null) {
                activity.hideLoading();
                if (!activity.isFinishing() && videos != null && !videos.isEmpty()) {
                    activity.videoList.addAll(videos);
                    activity.videoAdapter.notifyDataSetChanged();
                }
            }
        }

    }

}
