/*
 * Shows local videos as square thumbnail cells and returns the one the user picks to the calling
 * activity. Each bind clears the cover and asks one shared VideoThumbnailLoader to fill it from
 * the video's path. A tap checks duration and size limits. If both pass, it puts the path in the
 * activity's result intent and finishes the activity. releaseThumbnailLoader frees the loader,
 * after which no more binds may run.
 */
package com.veltavio.zenraren.call.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.LocalVideoInfo;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.helper.VideoThumbnailLoader;

import java.util.List;

public class SelectLocalVideoAdapter extends BaseLoadMoreRecyclerAdapter2 implements BaseLoadMoreRecyclerAdapter2.OnItemClickListener {

    private List<LocalVideoInfo> infos;

    private VideoThumbnailLoader thumbnailLoader;

    private Activity activity;

    public SelectLocalVideoAdapter(Activity activity, List<LocalVideoInfo> infos) {
        this.infos = infos;
        this.activity = activity;
        thumbnailLoader = new VideoThumbnailLoader();

        // Registers the adapter itself for item clicks, which arrive in onItemClick with a
        // position.
        setOnItemClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_local_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalVideoInfo info = infos.get(position);
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        videoViewHolder.coverView.setTag(info.getPath());
        // Clearing the bitmap first keeps a recycled cell from showing the previous video's cover
        // while the new thumbnail loads.
        videoViewHolder.coverView.setImageBitmap(null);
        thumbnailLoader.loadThumbnail(info.getPath(), videoViewHolder.coverView);
    }

    @Override
    public int getDataCount() {
        return infos != null ? infos.size() : 0;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Positions outside the list, such as -1, are ignored.
        if (position < 0 || position >= infos.size()) {
            return;
        }
        LocalVideoInfo info = infos.get(position);
        if (info != null) {
            // A duration of 45000 divided by 1000 gives 45, which is above 30, so the video is
            // refused with a toast and nothing is returned.
            if (info.getDuration() / 1000 > 30) {
                ToastUtils.showLong("不能上传超过30秒的视频");
                return;
            } else if (info.getSize() > 15 * 1024 * 1024) {//文件大小不能超过15M
                ToastUtils.showLong("视频过大，无法发送哦");
                return;
            }

            // The path goes back under the key Intent_select_video_path in the activity's own
            // launch intent, which is then returned as the result.
            activity.getIntent().putExtra("Intent_select_video_path", info.getPath());
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        }
    }

    /**
     * Releases the thumbnail loader; the loader must not be used afterward.
     */
    public void releaseThumbnailLoader() {
        if (thumbnailLoader != null) {
            thumbnailLoader.release();
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        BaseDraweeView coverView;
        private int coverSize;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Sizes each cover so two squares plus three 10dp gaps fill the screen width. For
            // example, 1080 px wide with 10dp as 30 px gives (1080 - 90) / 2 = 495 px.
            coverSize = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10) * 3) / 2;
            coverView = (BaseDraweeView) itemView.findViewById(R.id.imgVideoCover);
            coverView.getLayoutParams().width = coverSize;
            coverView.getLayoutParams().height = coverSize;
        }
    }
}
