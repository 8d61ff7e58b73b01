/*
 * Binds an AudioRecordActivity to its inflated layout. The constructor looks up each required view
 * by id and stores it in the activity's fields. It also gives the play, re-record and save buttons
 * debounced click listeners that all call the activity's single onViewClicked handler. unbind
 * reverses this by clearing the fields and detaching the listeners, and it may run only once per
 * binding.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.widget.AudioProgressBar;

public class AudioRecordActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs; null means the bindings are already cleared.
     */
    private AudioRecordActivity target;

    /**
     * The three clickable views are kept here so unbind can still detach their listeners after the
     * activity's fields are nulled.
     */
    private View imgAudioPlayView;
    private View imgReRecordView;
    private View imgSaveView;

    public AudioRecordActivity_ViewBinding(final AudioRecordActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from source or the view has another type; the quoted
        // description appears in that error message.
        target.audioRecordProgressBar = Utils.findRequiredViewAsType(source, R.id.audioRecordProgressBar, "field 'audioRecordProgressBar'", AudioProgressBar.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.imgAudioRecord = Utils.findRequiredViewAsType(source, R.id.imgAudioRecord, "field 'imgAudioRecord'", ImageView.class);
        target.relAudioRecord = Utils.findRequiredViewAsType(source, R.id.relAudioRecord, "field 'relAudioRecord'", RelativeLayout.class);
        // Lookup and cast are split because the same view also gets a listener; the description
        // names both the field and the method for error reporting.
        view = Utils.findRequiredView(source, R.id.imgAudioPlay, "field 'imgAudioPlay' and method 'onViewClicked'");
        target.imgAudioPlay = Utils.castView(view, R.id.imgAudioPlay, "field 'imgAudioPlay'", ImageView.class);
        imgAudioPlayView = view;
        // Debouncing suppresses rapid repeated clicks, so one tap does not reach the handler
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three buttons share this handler, so onViewClicked must tell them apart by
                // the view's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgReRecord, "field 'imgReRecord' and method 'onViewClicked'");
        target.imgReRecord = Utils.castView(view, R.id.imgReRecord, "field 'imgReRecord'", ImageView.class);
        imgReRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgSave, "field 'imgSave' and method 'onViewClicked'");
        target.imgSave = Utils.castView(view, R.id.imgSave, "field 'imgSave'", ImageView.class);
        imgSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.relAudioPlay = Utils.findRequiredViewAsType(source, R.id.relAudioPlay, "field 'relAudioPlay'", RelativeLayout.class);
        target.relBottom = Utils.findRequiredViewAsType(source, R.id.relBottom, "field 'relBottom'", RelativeLayout.class);
        target.tvPormpt = Utils.findRequiredViewAsType(source, R.id.tvPormpt, "field 'tvPormpt'", TextView.class);
        target.tvPost = Utils.findRequiredViewAsType(source, R.id.tvPost, "field 'tvPost'", TextView.class);
    }

    @Override
    public void unbind() {
        AudioRecordActivity target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.audioRecordProgressBar = null;
        target.tvCount = null;
        target.imgAudioRecord = null;
        target.relAudioRecord = null;
        target.imgAudioPlay = null;
        target.imgReRecord = null;
        target.imgSave = null;
        target.relAudioPlay = null;
        target.relBottom = null;
        target.tvPormpt = null;
        target.tvPost = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable.
        imgAudioPlayView.setOnClickListener(null);
        imgAudioPlayView = null;
        imgReRecordView.setOnClickListener(null);
        imgReRecordView = null;
        imgSaveView.setOnClickListener(null);
        imgSaveView = null;
    }
}
