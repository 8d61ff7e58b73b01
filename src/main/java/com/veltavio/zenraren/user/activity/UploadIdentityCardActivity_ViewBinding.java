/*
 * Wires the identity-card upload screen's views to its activity. The constructor looks up each
 * required view in the given root and casts it into the activity's field. It then attaches a
 * debouncing click listener that forwards to the activity's onViewClick. Each clicked view is also
 * kept in a field of this class so that unbind can detach its listener. unbind is meant to run
 * once after the constructor; a second call throws IllegalStateException because target has
 * already been cleared.
 */
package com.veltavio.zenraren.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.user.R;

/**
 * ID认证
 */
public class UploadIdentityCardActivity_ViewBinding implements Unbinder {
    /**
     * Serves as the bound/unbound flag: non-null from the constructor until unbind clears it.
     */
    private UploadIdentityCardActivity target;
    /**
     * Views are held here as well as in the activity's fields because unbind nulls the activity's
     * fields first and still needs these references to remove the click listeners.
     */
    private View relAddIdentityFrontView;
    private View imgIdentityFrontView;
    private View relAddIdentityBackView;
    private View imgIdentityBackView;
    private View relAddHandIdentityView;
    private View imgHandIdentityView;
    private View btnUploadIdentityView;
    private View tvPhotoRequireView;

    public UploadIdentityCardActivity_ViewBinding(final UploadIdentityCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the layout, and puts the description
        // string into the error message.
        view = Utils.findRequiredView(source, R.id.relAddIdentityFront, "field 'mRelAddIdentityFront' and method 'onViewClick'");
        // castView fails with the field name in its message if the view found is not a
        // RelativeLayout.
        target.mRelAddIdentityFront = Utils.castView(view, R.id.relAddIdentityFront, "field 'mRelAddIdentityFront'", RelativeLayout.class);
        relAddIdentityFrontView = view;
        // The debouncing listener lets rapid repeat taps through only once before onViewClick is
        // called.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgIdentityFront, "field 'mImgIdentityFront' and method 'onViewClick'");
        target.mImgIdentityFront = Utils.castView(view, R.id.imgIdentityFront, "field 'mImgIdentityFront'", ImageView.class);
        imgIdentityFrontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relAddIdentityBack, "field 'mRelAddIdentityBack' and method 'onViewClick'");
        target.mRelAddIdentityBack = Utils.castView(view, R.id.relAddIdentityBack, "field 'mRelAddIdentityBack'", RelativeLayout.class);
        relAddIdentityBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgIdentityBack, "field 'mImgIdentityBack' and method 'onViewClick'");
        target.mImgIdentityBack = Utils.castView(view, R.id.imgIdentityBack, "field 'mImgIdentityBack'", ImageView.class);
        imgIdentityBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.relAddHandIdentity, "field 'mRelAddHandIdentity' and method 'onViewClick'");
        target.mRelAddHandIdentity = Utils.castView(view, R.id.relAddHandIdentity, "field 'mRelAddHandIdentity'", RelativeLayout.class);
        relAddHandIdentityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgHandIdentity, "field 'mImgHandIdentity' and method 'onViewClick'");
        target.mImgHandIdentity = Utils.castView(view, R.id.imgHandIdentity, "field 'mImgHandIdentity'", ImageView.class);
        imgHandIdentityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnUploadIdentity, "field 'mBtnUploadIdentity' and method 'onViewClick'");
        target.mBtnUploadIdentity = Utils.castView(view, R.id.btnUploadIdentity, "field 'mBtnUploadIdentity'", Button.class);
        btnUploadIdentityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // tvTitle1 is found and cast in one call and gets no click listener.
        target.tvTitle1 = Utils.findRequiredViewAsType(source, com.veltavio.zenraren.user.R.id.tvTitle1, "field 'tvTitle1'", TextView.class);
        // tvPhotoRequire gets a click listener but no activity field, which is why its description
        // names only the method.
        view = Utils.findRequiredView(source, com.veltavio.zenraren.user.R.id.tvPhotoRequire, "method 'onViewClick'");
        tvPhotoRequireView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local, checks it and clears it, so a second unbind throws instead of
        // touching views that were already released.
        UploadIdentityCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view fields so the activity no longer refers to the views after
        // unbind.
        target.mRelAddIdentityFront = null;
        target.mImgIdentityFront = null;
        target.mRelAddIdentityBack = null;
        target.mImgIdentityBack = null;
        target.mRelAddHandIdentity = null;
        target.mImgHandIdentity = null;
        target.mBtnUploadIdentity = null;
        target.tvTitle1 = null;

        // Each listener is removed before its reference is dropped, so the view can no longer call
        // back into the activity.
        relAddIdentityFrontView.setOnClickListener(null);
        relAddIdentityFrontView = null;
        imgIdentityFrontView.setOnClickListener(null);
        imgIdentityFrontView = null;
        relAddIdentityBackView.setOnClickListener(null);
        relAddIdentityBackView = null;
        imgIdentityBackView.setOnClickListener(null);
        imgIdentityBackView = null;
        relAddHandIdentityView.setOnClickListener(null);
        relAddHandIdentityView = null;
        imgHandIdentityView.setOnClickListener(null);
        imgHandIdentityView = null;
        btnUploadIdentityView.setOnClickListener(null);
        btnUploadIdentityView = null;
        tvPhotoRequireView.setOnClickListener(null);
        tvPhotoRequireView = null;
    }
}
