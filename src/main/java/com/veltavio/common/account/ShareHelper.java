/*
 * Builds a share board for one video and, when a platform is picked, sends that platform a video
 * card, a text-with-image post or a web link through the share library. setShareData must run
 * first: it creates the ShareAction and board config and stores the title, subtitle, image URL and
 * video uuid that the click handler reads later. addLikeButton and addReportButton add custom
 * board items, which showShareBoard's callback hands to a ShareClickListener; platform items
 * instead pick a share method by platform. Every share method builds its link with buildVideoUrl
 * and reports through the one ShareResultListener.
 */
package com.veltavio.common.account;

import android.app.Activity;
import android.graphics.Color;

import cn.evterix.lib.utils.ImageUrlUtils;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.veltavio.share.R;

import java.lang.ref.WeakReference;

public class ShareHelper {

    /**
     * The label strings double as match keys: showShareBoard compares a clicked item's mShowWord
     * with them, so changing a label changes what the click handler recognises.
     */
    private static final String REPORT_LABEL = "举报";
    private static final String LIKE_LABEL = "喜欢";
    private static final String REPORT_ICON = "share_report_ic";
    private static final String LIKE_ICON_NORMAL = "share_like_ic_n";
    private static final String LIKE_ICON_SELECTED = "share_like_ic_s";

    /**
     * Created once in the constructor, then set as callback on the board action and on every share
     * action built later.
     */
    private UMShareListener shareListener;
    private ShareAction shareAction;
    private ShareBoardConfig boardConfig;
    private Activity activity;
    /**
     * Stored by setShareData and read only when a board item is clicked, so the values in place at
     * click time are the ones shared.
     */
    String title;
    String subtitle;
    String imageUrl;
    String videoUuid;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        shareListener = new ShareResultListener(this.activity);
    }

    public void setShareData(String title,String subtitle,String imageUrl,final String videoUuid) {

        // Each call builds a fresh action, so buttons added earlier by addLikeButton or
        // addReportButton are dropped and must be added again after this call.
        shareAction = new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,SHARE_MEDIA.QQ);
        shareAction.setCallback(shareListener);

        boardConfig=new ShareBoardConfig();
        boardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        boardConfig.setCancelButtonVisibility(true);
        boardConfig.setTitleVisibility(false);
        boardConfig.setMenuItemTextColor(activity.getResources().getColor(R.color.g1));
        boardConfig.setMenuItemBackgroundColor(ShareBoardConfig.BG_SHAPE_NONE);
        boardConfig.setIndicatorVisibility(false);
        boardConfig.setCancelButtonText("取消");
        boardConfig.setShareboardBackgroundColor(Color.parseColor("#f8f8f8"));

        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.videoUuid = videoUuid;

    }

    /**
     * Needs setShareData first, since shareAction is null until then; liked picks the selected
     * icon name, otherwise the normal one, and the label goes into both name arguments.
     */
    public void addLikeButton(boolean liked) {
        String icon = liked ? LIKE_ICON_SELECTED : LIKE_ICON_NORMAL;
        shareAction.addButton(LIKE_LABEL, LIKE_LABEL, icon, icon);
    }

    public void addReportButton() {
        shareAction.addButton(REPORT_LABEL, REPORT_LABEL, REPORT_ICON, REPORT_ICON);
    }

    /**
     * Sets the click callback and then opens the board; custom items are matched by label before
     * any platform check. A null listener leaves the like and report items doing nothing but log.
     */
    public void showShareBoard(final ShareClickListener listener) {
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                if (snsPlatform.mShowWord.equals(REPORT_LABEL)) {
                    Logger2.log(REPORT_LABEL);
                    if (null != listener) {
                        listener.onReport();
                    }
                } else if (snsPlatform.mShowWord.equals(LIKE_LABEL)) {
                    Logger2.log(LIKE_LABEL);
                    if (null != listener) {
                        listener.onLike();
                    }
                } else {
                    // SINA gets text with an image, WEIXIN gets a video card with a fixed
                    // description, and every other platform goes through shareWebLink, which sends
                    // WEIXIN_CIRCLE and QQ a web link.
                    if (share_media.equals(SHARE_MEDIA.SINA)){//微博分享
                        shareTextWithImage(title,subtitle,imageUrl,videoUuid,share_media);
                    }else if (share_media.equals(SHARE_MEDIA.WEIXIN)){//微信分享
                        shareVideo(title,subtitle,"捞遍全球新鲜事",imageUrl,videoUuid,share_media);
                    }else{
                        //其他分享
                        shareWebLink(title,subtitle,imageUrl,videoUuid,share_media);
                    }
                }
            }
        });
        shareAction.open(boardConfig);
    }


    /**
     * Only SINA gets the long text: the title in brackets, the subtitle, then a closing label and
     * colon, so shareTextWithImage can append the video URL straight after it. Any other platform
     * gets a fixed phrase.
     */
    private String buildShareText(String title, String subtitle, SHARE_MEDIA share_media) {
        return share_media.equals(SHARE_MEDIA.SINA)
                ? ("#DemoApp# " + " [" + title + "]" + subtitle + "  @DemoApp  | 播放："
        ) : "捞遍全球新鲜事";
    }

    public ShareAction getShareAction() {
        return shareAction;
    }

    /**
     * The thumbnail is the disk-cached copy of imageUrl when the image pipeline already holds it,
     * and the bundled default drawable when imageUrl is empty or not in the cache, so this method
     * starts no download.
     */
    private void shareVideo(String title, String subtitle,String desc, String imageUrl, String videoUuid, SHARE_MEDIA share_media) {
        UMImage thumb;
        if (StringUtils.isEmpty(imageUrl)) {
            thumb = new UMImage(activity, com.veltavio.common.R.drawable.ic_default_share);
        } else {
            // The cache key is built from the resolved URL, so it has to equal the key the image
            // was cached under; otherwise the lookup misses and the default thumbnail is used.
            String uri = ImageUrlUtils.getImageUrl(imageUrl);
            // look up the already downloaded image in the Fresco disk cache
            com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) com.facebook.drawee.backends.pipeline.Fresco
                    .getImagePipelineFactory().getMainFileCache()
                    .getResource(new com.facebook.cache.common.SimpleCacheKey(uri));
            if (resource != null) {
                thumb = new UMImage(activity, resource.getFile());
            } else {
                thumb = new UMImage(activity, com.veltavio.common.R.drawable.ic_default_share);
            }
        }
        UMVideo video = new UMVideo(buildVideoUrl(videoUuid));
        video.setThumb(thumb);
        video.setTitle(formatTitle(title, subtitle));
        video.setDescription(desc);
        new ShareAction(activity)
                .withMedia(video)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
    }
    /**
     * Appends the uuid as the video_uuid query value to the configured share URL, e.g. uuid abc
     * gives the share URL followed by ?video_uuid=abc. Every share path uses this as its target
     * link.
     */
    public String buildVideoUrl(String videoUuid) {
        String url = AgreementUrls.getInstance().getShareUrl() + "?video_uuid=";
        url = url + videoUuid;
        return url;
    }

    /**
     * Brackets the title and appends the subtitle, skipping empty parts: ("A","B") gives "[A]B",
     * ("","B") gives "B", and two empty values give an empty string.
     */
    private String formatTitle(String title, String subtitle) {
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotEmpty(title)) {
            sb.append("[");
            sb.append(title);
            sb.append("]");
        }
        if (StringUtils.isNotEmpty(subtitle)) {
            sb.append(subtitle);
        }
        return sb.toString();
    }


    /**
     * For WEIXIN the text becomes the video description. For any other platform the video URL is
     * appended to the text, and imageUrl goes to UMImage as it is, without the cache lookup
     * shareVideo does.
     */
    public void shareTextWithImage(String title, String subtitle, String imageUrl, String videoUuid, SHARE_MEDIA share_media) {
        String shareContent = buildShareText(title, subtitle, share_media);
        if (share_media.equals(SHARE_MEDIA.WEIXIN)){
            shareVideo(title,subtitle,shareContent,imageUrl,videoUuid,share_media);
        }else{
            shareContent += buildVideoUrl(videoUuid);
            UMImage image = new UMImage(activity, imageUrl);
            new ShareAction(activity)
                    .withText(shareContent)
                    .withMedia(image)
                    .setPlatform(share_media)
                    .setCallback(shareListener)
                    .share();
        }
    }


    /**
     * Routes WEIXIN to shareVideo and SINA to shareTextWithImage. Any other platform gets a web
     * card that links to the video URL, titled by formatTitle and described by the fixed phrase
     * from buildShareText.
     */
    public void shareWebLink(String title, String subtitle, String imageUrl, String videoUuid, SHARE_MEDIA share_media) {
        String desc = buildShareText(title, subtitle, share_media);
        if (share_media.equals(SHARE_MEDIA.WEIXIN)){
            shareVideo(title,subtitle,desc,imageUrl,videoUuid,share_media);
        }else if (share_media.equals(SHARE_MEDIA.SINA)){
            shareTextWithImage(title,subtitle,imageUrl,videoUuid,share_media);
        }else{
            String link = buildVideoUrl(videoUuid);
            UMWeb web = new UMWeb(link);
            web.setTitle(formatTitle(title, subtitle));
            web.setDescription(desc);
            web.setThumb(new UMImage(activity, imageUrl));
            new ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(shareListener)
                    .share();

        }
    }


    /**
     * Receives clicks on the custom report and like items only; platform shares never pass through
     * it.
     */
    public interface ShareClickListener {
        void onReport();

        void onLike();
    }

    /**
     * Static, so it holds no reference to the helper. It shows a toast only for WEIXIN_CIRCLE and
     * SINA results and errors, and logs every result, error and cancel.
     */
    private static class ShareResultListener implements UMShareListener {

        private WeakReference<Activity> activityRef;

        private ShareResultListener(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)||share_media.equals(SHARE_MEDIA.SINA)){
                ToastUtils.showLong("分享成功啦");
            }
           Logger2.log("分享成功啦");


        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)||share_media.equals(SHARE_MEDIA.SINA)){
                ToastUtils.showLong("分享失败啦");
            }
            Logger2.log("分享失败啦");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger2.log("分享取消了");
        }
    }
}
