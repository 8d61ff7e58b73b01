/*
 * Shows one image in a zoomable PhotoDraweeView inside the image viewer's pager, and closes the
 * host activity when the photo is tapped. The source string is kept in imageUrl. newInstance sets
 * it before the view exists, and setImageUrl can change it later. loadImage reads it whenever the
 * view is ready, so whichever of initView and setImageUrl runs last decides what is shown. The
 * string may be a web URL, a numeric drawable resource id or a local file path, and each kind is
 * loaded a different way.
 */
package com.veltavio.zenraren.common.image.show;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.PhotoDraweeView;
import cn.evterix.library.widget.fresco.listener.OnPhotoTapListener;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.fragment.BaseFragment;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;
import com.veltavio.zenraren.common.utils.InputMethodUtils;

/**
 * Description:显示图片的碎片
 */
public class ImageFragment extends BaseFragment implements
        View.OnClickListener, View.OnLongClickListener, PopupWindow.OnDismissListener , OnPhotoTapListener {

    /**
     * Gives the screen size used to bound how large the image is drawn and decoded.
     */
    private ScreenHelper displayHelper = ScreenHelper.getInstance();
    private String imageUrl;
    private View backgroundView;
    private View rootView;
    private int index = 0;

    private PhotoDraweeView photoView;

    @Override
    public void onDismiss() {
        // Runs when a popup this fragment listens to is dismissed, and hides the soft keyboard
        // tied to the background view.
        InputMethodUtils.hideKeyboard(getActivity(), backgroundView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.forum_download_image_view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        rootView = view;
        photoView = (PhotoDraweeView) rootView.findViewById(R.id.image_large);
        photoView.setOnPhotoTapListener(this);
        photoView.setOnLongClickListener(this);
        // Caps the view's width at the screen width, so a wide picture is scaled down rather than
        // running past the screen.
        photoView.setMaxWidth(displayHelper.getScreenWidth());
        // Runs while backgroundView is still unset; loadImage only needs photoView, which is
        // assigned above.
        loadImage();
        backgroundView = rootView.findViewById(R.id.backgroud_view);
    }

    @Override
    protected void onRetry(View view) {

    }

    public static ImageFragment newInstance(String imagePath) {
        ImageFragment fragment = new ImageFragment();

        // Stored in the field and picked up by loadImage when initView runs.
        fragment.imageUrl = imagePath;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        super.onCreate(savedInstanceState);
    }

    private void loadImage() {
        try {
            // Does nothing until the view is inflated or while no source is set, so a call to
            // setImageUrl before initView only stores the value.
            if (photoView != null && !TextUtils.isEmpty(imageUrl)) {
                if (StringUtils.isUrl(imageUrl)) {
                    // Web addresses first pass through ImageUrlUtils.getFullUrl, and the result is
                    // written back to imageUrl, so getImageUrl returns the converted value from
                    // then on.
                    imageUrl = ImageUrlUtils.getFullUrl(imageUrl);
                    Uri uri = Uri.parse(imageUrl);
                    photoView.setImageURI(uri);
                } else if (StringUtils.isNumeric(imageUrl)) {
                    // A string of digits is taken as a drawable resource id. A number too large
                    // for an int makes parseInt throw; the catch below logs it and leaves the view
                    // as it was.
                    photoView.setImageResource(Integer.parseInt(imageUrl));
                } else {
                    // Anything else is a local path. A "file:" prefix and every slash right after
                    // it are stripped, then the file is decoded at up to screen width by screen
                    // height.
                    if (imageUrl.startsWith("file:/")) {
                        imageUrl = imageUrl.replaceFirst("file:/*", "");
                    }
                    photoView.setImagePath(imageUrl,
                            ScreenHelper.getInstance().getScreenWidth(),
                            ScreenHelper.getInstance().getScreenHeight());

                }
            }
        } catch (Exception e) {
            // A failed load is only printed; the fragment stays open with whatever the view
            // already shows.
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        // Any click routed here closes the host activity; the switch has no cases, so every view
        // id ends the same way.
        getActivity().finish();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {

        // A tap can arrive after the fragment is detached, when getActivity() is null, so finish
        // is guarded here.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false so the long press is not consumed and the view's own handling still runs.
        return false;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        // Reloads at once if the view exists. The adapter calls this when a reused fragment's page
        // now points at a different image.
        this.imageUrl = imageUrl;
        loadImage();
    }
}
