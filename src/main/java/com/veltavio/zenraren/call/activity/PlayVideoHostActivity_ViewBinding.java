/*
 * Connects PlayVideoHostActivity's view fields and click handlers to the views of an inflated
 * layout, and can undo that link. The constructor looks up each view by id in source and writes it
 * into the activity's field. For the five clickable ids, it also keeps the view in a private field
 * and installs a listener that calls the activity's matching handler method. unbind clears the
 * activity's fields, removes those five listeners and drops the kept references, and it may run
 * only once per binding.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.veltavio.zenraren.call.R;

public class PlayVideoHostActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private PlayVideoHostActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners without searching the
     * layout again.
     */
    private View viewImgUserAvatar;
    private View viewTvNickName;
    private View viewBtnPlayVideo;
    private View viewRelBottomBtn;
    private View viewTvCloseVideo;

    public PlayVideoHostActivity_ViewBinding(final PlayVideoHostActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field in its message,
        // when the id is missing from source or the view has another type, so a layout change
        // fails here at bind time.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", PLVideoTextureView.class);
        target.mImgVideoCover = Utils.findRequiredViewAsType(source, R.id.imgVideoCover, "field 'mImgVideoCover'", BaseDraweeView.class);
        // A view that is both a field and a click target is found once as a plain View and then
        // cast, so the field and the listener share the same instance.
        view = Utils.findRequiredView(source, R.id.imgUserAvatar, "field 'mImgUserAvatar' and method 'onImgUserAvatarClicked'");
        target.mImgUserAvatar = Utils.castView(view, R.id.imgUserAvatar, "field 'mImgUserAvatar'", PPAvatarDraweeView.class);
        viewImgUserAvatar = view;
        // The debouncing listener ignores further clicks until the main thread re-enables clicking
        // after this one, so a quick double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgUserAvatarClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNickName, "field 'mTvNickName' and method 'onTvNickNameClicked'");
        target.mTvNickName = Utils.castView(view, R.id.tvNickName, "field 'mTvNickName'", TextView.class);
        viewTvNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvNickNameClicked();
            }
        });
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'mTvCity'", TextView.class);
        target.mRelUser = Utils.findRequiredViewAsType(source, R.id.relUser, "field 'mRelUser'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btnPlayVideo, "field 'mBtnPlayVideo' and method 'onBtnPlayVideoClicked'");
        target.mBtnPlayVideo = Utils.castView(view, R.id.btnPlayVideo, "field 'mBtnPlayVideo'", Button.class);
        viewBtnPlayVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnPlayVideoClicked();
            }
        });
        target.mTvBottom = Utils.findRequiredViewAsType(source, R.id.tvBottom, "field 'mTvBottom'", TextView.class);
        view = Utils.findRequiredView(source, R.id.relBottomBtn, "field 'mRelBottomBtn' and method 'onRelBottomBtnClicked'");
        target.mRelBottomBtn = Utils.castView(view, R.id.relBottomBtn, "field 'mRelBottomBtn'", RelativeLayout.class);
        viewRelBottomBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelBottomBtnClicked();
            }
        });
        target.imgSexType = Utils.findRequiredViewAsType(source, R.id.imgSexType, "field 'imgSexType'", ImageView.class);
        // The close control has a handler but no field in the activity, so it is stored only in
        // viewTvCloseVideo for unbinding.
        view = Utils.findRequiredView(source, R.id.tvCloseVideo, "method 'onTvCloseVideoClicked'");
        viewTvCloseVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvCloseVideoClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PlayVideoHostActivity target = this.target;
        // target is cleared just below, so any later call finds null and throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the activity's references to the views of the unbound layout.
        target.mVideoView = null;
        target.mImgVideoCover = null;
        target.mImgUserAvatar = null;
        target.mTvNickName = null;
        target.mTvCity = null;
        target.mRelUser = null;
        target.mBtnPlayVideo = null;
        target.mTvBottom = null;
        target.mRelBottomBtn = null;
        target.imgSexType = null;

        // Each listener calls into the activity through target, so removing them stops the views
        // from invoking handlers after unbinding.
        viewImgUserAvatar.setOnClickListener(null);
        viewImgUserAvatar = null;
        viewTvNickName.setOnClickListener(null);
        viewTvNickName = null;
        viewBtnPlayVideo.setOnClickListener(null);
        viewBtnPlayVideo = null;
        viewRelBottomBtn.setOnClickListener(null);
        viewRelBottomBtn = null;
        viewTvCloseVideo.setOnClickListener(null);
        viewTvCloseVideo = null;
    }
}
