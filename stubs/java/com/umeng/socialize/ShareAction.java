// Stand-in for the Umeng SDK (not served by any registry): a share board as a plain list dialog; no platform app is installed here, so a share reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Without a callback, share() here does nothing, where the real SDK still shares; with one it
 * reports onStart then onError, never onResult. open() lists only each item's show word, without
 * icons, and reads only the config's cancel button fields, while the real board draws icons and
 * styles itself from the config.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> platforms = new ArrayList<>();
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (int i = platforms.size() - 1; i >= 0; i--) {
            if (platforms.get(i).mPlatform != null) platforms.remove(i);
        }
        List<SnsPlatform> items = new ArrayList<>();
        for (SHARE_MEDIA media : list) {
            items.add(new SnsPlatform(media.getShowWord(), media.name(), null, null, media));
        }
        platforms.addAll(0, items);
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        platforms.add(new SnsPlatform(showWord, keyword, icon, grayIcon, null));
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public String getText() {
        return text;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public List<SnsPlatform> getPlatforms() {
        return platforms;
    }

    public void open(ShareBoardConfig config) {
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms.get(i).mShowWord;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform item = platforms.get(which);
                        if (boardListener != null) {
                            boardListener.onclick(item, item.mPlatform);
                        } else if (item.mPlatform != null) {
                            setPlatform(item.mPlatform).share();
                        }
                    }
                });
        if (config == null || config.cancelButtonVisible) {
            builder.setNegativeButton(config == null ? "Cancel" : config.cancelButtonText, null);
        }
        builder.show();
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new IllegalStateException("share app not installed: " + platform));
    }
}
