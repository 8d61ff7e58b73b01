package com.veltavio.zenraren.moments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.galrivex.videoplayer.VideoPlayerContainer;
import com.galrivex.videoplayer.gsy.GSYTextureView;
import com.veltavio.common.activity.Image.ImageShowActivity;
import com.veltavio.common.model.moment.Comment;
import com.veltavio.imbase.QimClient;
import com.veltavio.common.route.CpRoutes;
import com.veltavio.common.route.ImRouter;
import com.veltavio.common.route.MomentRouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.route.VideoRouter2;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.veltavio.zenraren.AppTestRunner;
import com.veltavio.zenraren.ScreenWaits;
import com.veltavio.zenraren.StandInServer;
import com.veltavio.zenraren.call.activity.PlayVideoActivity;
import com.veltavio.zenraren.comment.activity.CommentDetailsActivity;
import com.veltavio.zenraren.comment.activity.MomentDetailsActivity;
import com.veltavio.zenraren.comment.activity.PublishMomentActivity;
import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.activity.CPGameEditActivity;
import com.veltavio.zenraren.module.im.activity.MomentNoticeActivity;
import com.veltavio.zenraren.module.msg.binder.ReplyBinder;
import com.veltavio.zenraren.module.msg.model.ReplyMe;
import com.veltavio.zenraren.module.user.activity.PersonalHomeInfoTabActivity;
import com.veltavio.zenraren.video.activity.VideoDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import me.drakeet.multitype.BaseMultiTypeAdapter;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.veltavio.zenraren.ScreenWaits.await;
import static com.veltavio.zenraren.ScreenWaits.viewWithText;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moments, short videos and CP from the app's own routes, against the stand-in server.
 */
@RunWith(AppTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MomentsJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // granted at the app's first start: the pages' asks would come between the screens they open
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandInServer.logoutInApp();
    }

    @Test
    public void aMomentWithAPictureIsPublishedAndCommented() throws Exception {
        JSONObject me = StandInServer.newAccount("writer", "sex_type", "2"); // as registration asks
        StandInServer.useInApp(me);
        MomentRouter.openPublish();
        Intent intent = ScreenWaits.opened(PublishMomentActivity.class);
        PublishMomentActivity publish = Robolectric.buildActivity(PublishMomentActivity.class, intent).setup().get();
        assertNotNull(viewWithText(publish.getWindow().getDecorView(), "发布动态")); // its title bar says what it is
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture().getPath());
        View pick = await(() -> viewWithText(publish.getWindow().getDecorView(), "图片")); // the pick button's word, on it
        await(() -> pick.isShown() ? "shown" : null);
        ScreenWaits.tap(pick); // the system picker answers the picked picture's Uri
        ScreenWaits.pickInAlbum(publish, new Intent().setData(Uri.fromFile(new File(picked.get(0)))));
        RecyclerView images = publish.findViewById(R.id.rvImages); // removed again, nothing is left to send
        ScreenWaits.tap(await(() -> images.findViewHolderForAdapterPosition(0) == null ? null
                : images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete)));
        assertTrue(!publish.getToolbarRightBtn().isEnabled());
        ScreenWaits.tap(pick); // picked again, now as a document, and once more from the + tile: it stands once
        ScreenWaits.pickInAlbum(publish, new Intent().setData(ScreenWaits.galleryDocument(new File(picked.get(0)))));
        ScreenWaits.tap(await(() -> images.findViewHolderForAdapterPosition(1)).itemView);
        ScreenWaits.pickInAlbum(publish, new Intent().setData(ScreenWaits.galleryDocument(new File(picked.get(0)))));
        assertEquals(2, images.getAdapter().getItemCount()); // the picture and the + tile
        ((EditText) publish.findViewById(R.id.etComment)).setText("sunny day");
        publish.getToolbarRightBtn().performClick();
        await(() -> publish.isFinishing() ? true : null);

        JSONArray moments = StandInServer.call("/Moment/getMomentList", "account_uuid", me.getString("account_uuid"),
                "ticket_id", me.getString("ticket_id")).getJSONObject("info").getJSONObject("data").getJSONArray("moment_list");
        assertEquals("sunny day", moments.getJSONObject(0).getString("content"));
        String momentUuid = moments.getJSONObject(0).getString("moment_uuid");

        shadowOf(app).clearNextStartedActivities(); // what the publish screen opened on its way
        MomentRouter.openDetails(publish, momentUuid, me.getString("account_uuid"));
        Intent details = ScreenWaits.opened(MomentDetailsActivity.class);
        assertEquals(MomentDetailsActivity.class.getName(), details.getComponent().getClassName());
        MomentDetailsActivity page = Robolectric.buildActivity(MomentDetailsActivity.class, details).setup().get();
        await(() -> viewWithText(page.getWindow().getDecorView(), "sunny day"));
        View shownPicture = await(() -> page.findViewById(R.id.ivMain) != null && page.findViewById(R.id.ivMain).isShown() ? page.findViewById(R.id.ivMain) : null);
        ScreenWaits.tap(shownPicture); // the picture opens at the address the app builds of it: the uploaded bytes
        String address = await(() -> shadowOf(app).getNextStartedActivity()).getStringArrayListExtra(ImageShowActivity.EXTRA_URLS).get(0);
        assertTrue(address, address.startsWith(StandInServer.start() + "/"));
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(picked.get(0)).toPath()), in.readAllBytes()));
        }
        View comments = await(() -> page.findViewById(R.id.llComment).isShown() ? viewWithText(page.findViewById(R.id.llComment), "评论") : null);  // the comment button's word, and a tap there opens the input
        ScreenWaits.tap(comments);
        ((EditText) page.findViewById(R.id.etReply)).setText("lovely");
        page.findViewById(R.id.btSend).performClick();
        await(() -> StandInServer.call("/Review/getReviewList", "moment_uuid", momentUuid).getJSONObject("info")
                .getJSONObject("data").getJSONArray("review_list").length() == 1 ? true : null);

        RecyclerView list = page.findViewById(R.id.recyclerView); // the writer deletes the comment from its row
        await(() -> list.getAdapter().getItemCount() == 4 ? true : null);  // the app's own answer (the server's list may come first)
        list.scrollToPosition(2);
        TextView row = await(() -> list.findViewHolderForAdapterPosition(2) == null ? null
                : (TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvContent));
        assertTrue(row.getText().toString().endsWith("lovely"));
        row.performClick();
        confirm();
        await(() -> list.getAdapter().getItemCount() == 3 ? true : null);
        assertEquals(0, StandInServer.call("/Review/getReviewList", "moment_uuid", momentUuid).getJSONObject("info")
                .getJSONObject("data").getJSONArray("review_list").length());
    }

    /** A writer previews a video picked in the system picker (two picked, with no file path; the first is taken) (its play button reads 暂停 while it plays; where it shows, it pauses and plays it) and publishes it: the moment goes out with the picked file's size. */
    @Test
    public void aVideoMomentIsPublishedWithItsSize() throws Exception {
        JSONObject me = StandInServer.newAccount("cameraman", "sex_type", "2");
        StandInServer.useInApp(me);
        MomentRouter.openPublish();
        PublishMomentActivity publish = Robolectric.buildActivity(PublishMomentActivity.class,
                ScreenWaits.opened(PublishMomentActivity.class)).setup().get();
        ((EditText) publish.findViewById(R.id.etComment)).setText("my clip");
        Uri video = Uri.parse("content://com.android.providers.media.documents/document/video%3A7"); // a picked video has no file path
        shadowOf(app.getContentResolver()).registerInputStream(video, new java.io.ByteArrayInputStream(new byte[1234]));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, video), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000"); // what the host reads of it
        publish.findViewById(R.id.ivChooseVideoCam).performClick(); // the system picker hands back the two videos picked
        android.content.ClipData two = android.content.ClipData.newRawUri("", video);
        two.addItem(new android.content.ClipData.Item(Uri.parse("content://com.android.providers.media.documents/document/video%3A8")));
        Intent answer = new Intent();
        answer.setClipData(two);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        shadowOf(app).clearNextStartedActivities(); // the picker
        View picked = await(() -> publish.findViewById(R.id.flVideo).isShown() ? publish.findViewById(R.id.flVideo) : null);
        ScreenWaits.tap(picked); // a tap on the picked video previews it, playing; its play button pauses and plays it
        PlayVideoActivity preview = Robolectric.buildActivity(PlayVideoActivity.class,
                ScreenWaits.opened(PlayVideoActivity.class)).setup().get();
        PLVideoTextureView player = preview.findViewById(R.id.videoView);
        await(() -> player.isPlaying() ? true : null);
        View play = await(() -> viewWithText(preview.getWindow().getDecorView(), "暂停"));
        ScreenWaits.tap(play);
        assertTrue(!player.isPlaying() && "播放".equals(((TextView) play).getText().toString()));
        ScreenWaits.tap(play); // not on Wi-Fi: it asks first
        await(() -> (MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(player.isPlaying() && "暂停".equals(((TextView) play).getText().toString()));
        preview.finish();
        publish.getToolbarRightBtn().performClick();
        await(() -> publish.isFinishing() ? true : null);
        JSONObject moment = StandInServer.call("/Moment/getMomentList", "account_uuid", me.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0);
        assertEquals("1234", moment.getString("video_size"));
        assertEquals("5", moment.getString("duration"));
    }

    /** The author's moment with the commenter's comment, which the author answers four times (thanks 1 to 4). */
    private static String momentWithFourReplies(JSONObject author, JSONObject commenter) throws Exception {
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "still life",
                "img_json", "{\"img_list\":[{\"img_name\":\"still.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        String momentUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", author.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        String reviewUuid = StandInServer.call("/Review/addReview", "ticket_id", commenter.getString("ticket_id"), "moment_uuid", momentUuid,
                "content", "the light").getJSONObject("info").getJSONObject("data").getString("review_uuid");
        for (int i = 1; i <= 4; i++) {
            StandInServer.call("/Review/addReply", "ticket_id", author.getString("ticket_id"), "review_uuid", reviewUuid, "content", "thanks " + i);
        }
        return momentUuid;
    }

    @Test
    public void myCommentsManyRepliesOpenInItsDetailsWhereIDeleteIt() throws Exception {
        JSONObject author = StandInServer.newAccount("painter", "sex_type", "1");
        JSONObject me = StandInServer.newAccount("viewer", "sex_type", "2");
        String momentUuid = momentWithFourReplies(author, me);
        StandInServer.useInApp(me);

        MomentRouter.openDetails(Robolectric.buildActivity(Activity.class).setup().get(), momentUuid, author.getString("account_uuid"));
        MomentDetailsActivity page = Robolectric.buildActivity(MomentDetailsActivity.class, ScreenWaits.opened(MomentDetailsActivity.class)).setup().get();
        shadowOf(app).clearNextStartedActivities();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(() -> ((BaseMultiTypeAdapter) list.getAdapter()).getItems().size() == 3 ? true : null); // the moment, the count, my comment
        list.scrollToPosition(2);
        await(() -> viewWithText(page.getWindow().getDecorView(), "查看更多回复")).performClick(); // 3 replies shown, the rest behind "more"
        Intent open = ScreenWaits.opened(CommentDetailsActivity.class);
        assertEquals(CommentDetailsActivity.class.getName(), open.getComponent().getClassName());
        CommentDetailsActivity details = Robolectric.buildActivity(CommentDetailsActivity.class, open).setup().get();
        RecyclerView comment = details.findViewById(R.id.recyclerView);
        Comment shown = await(() -> ((BaseMultiTypeAdapter) comment.getAdapter()).getItems().isEmpty() ? null
                : (Comment) ((BaseMultiTypeAdapter) comment.getAdapter()).getItems().get(0));
        assertEquals(4, shown.getReplyList().size()); // all its replies

        ScreenWaits.tap(await(() -> viewWithText(details.getWindow().getDecorView(), "更多"))); // mine: its 更多 opens the menu that deletes it
        PopupWindow menu = await(() -> shadowOf(app).getLatestPopupWindow());
        menu.getContentView().findViewById(R.id.tvDel).performClick();
        await(() -> details.isFinishing() ? true : null);
        assertEquals(0, StandInServer.call("/Review/getReviewList", "moment_uuid", momentUuid).getJSONObject("info")
                .getJSONObject("data").getJSONArray("review_list").length());
    }

    /** The moment's author deletes his first reply under a comment with more replies than shown: the row then shows the next ones, as on reopening. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp") // the comment's replies in sight
    public void hisReplyDeletedUnderACommentGivesWayToTheNext() throws Exception {
        JSONObject author = StandInServer.newAccount("painter", "sex_type", "1");
        JSONObject viewer = StandInServer.newAccount("viewer", "sex_type", "2");
        String momentUuid = momentWithFourReplies(author, viewer);
        StandInServer.useInApp(author);
        MomentRouter.openDetails(Robolectric.buildActivity(Activity.class).setup().get(), momentUuid, author.getString("account_uuid"));
        MomentDetailsActivity page = Robolectric.buildActivity(MomentDetailsActivity.class, ScreenWaits.opened(MomentDetailsActivity.class)).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(() -> ((BaseMultiTypeAdapter) list.getAdapter()).getItems().size() == 3 ? true : null); // the moment, the count, the comment
        list.scrollToPosition(2);
        TextView first = await(() -> viewWithText(list, "查看更多回复") == null ? null : replyRow(list, "thanks 1"));
        android.text.style.ClickableSpan[] spans = ((android.text.Spanned) first.getText()).getSpans(0, first.getText().length(), android.text.style.ClickableSpan.class);
        spans[spans.length - 1].onClick(first); // his reply's words: delete it
        confirm();
        await(() -> replyRow(list, "thanks 4") != null ? true : null); // the next reply shows in its place
        assertTrue(replyRow(list, "thanks 1") == null && viewWithText(list, "查看更多回复") == null);
    }

    /** A commenter answers the moment's author's reply under his comment (a tap on its words): the author's 评论 notices tell him. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp") // the comment's replies in sight
    public void anAnswerToAReplyIsNoticedToTheOneAnswered() throws Exception {
        JSONObject author = StandInServer.newAccount("painter", "sex_type", "1");
        JSONObject viewer = StandInServer.newAccount("viewer", "sex_type", "2");
        String momentUuid = momentWithFourReplies(author, viewer);
        StandInServer.useInApp(viewer);
        MomentRouter.openDetails(Robolectric.buildActivity(Activity.class).setup().get(), momentUuid, author.getString("account_uuid"));
        MomentDetailsActivity page = Robolectric.buildActivity(MomentDetailsActivity.class, ScreenWaits.opened(MomentDetailsActivity.class)).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(() -> ((BaseMultiTypeAdapter) list.getAdapter()).getItems().size() == 3 ? true : null); // the moment, the count, the comment
        list.scrollToPosition(2);
        TextView first = await(() -> replyRow(list, "thanks 1"));
        android.text.style.ClickableSpan[] spans = ((android.text.Spanned) first.getText()).getSpans(0, first.getText().length(), android.text.style.ClickableSpan.class);
        spans[spans.length - 1].onClick(first); // his reply's words: answer him
        ((EditText) page.findViewById(R.id.etReply)).setText("you are welcome");
        page.findViewById(R.id.btSend).performClick();
        await(() -> StandInServer.call("/Review/getReviewList", "moment_uuid", momentUuid).getJSONObject("info").getJSONObject("data")
                .getJSONArray("review_list").getJSONObject(0).getInt("remain_reply_num") == 2 ? true : null); // the answer, its fifth reply

        StandInServer.useInApp(author);
        QimClient.init(app); // as the navigation does at start
        ImRouter.openMomentNotice(true);
        MomentNoticeActivity notices = Robolectric.buildActivity(MomentNoticeActivity.class, ScreenWaits.opened(MomentNoticeActivity.class)).setup().get();
        await(() -> viewWithText(notices.getWindow().getDecorView(), "回复你的评论 you are welcome"));
    }

    /** The reply row under a comment whose words end with the given text, if shown. */
    private static TextView replyRow(View root, String text) {
        if (root instanceof TextView && root.getId() == R.id.textView && ((TextView) root).getText().toString().endsWith(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = replyRow(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aVideoMomentIsInTheVideoFeed() throws Exception {
        JSONObject author = StandInServer.newAccount("filmer");
        String title = "my clip " + author.getString("account_uuid");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", title,
                "video", "clip-key", "duration", "12", "video_size", "1024", "tab_id", "2");
        StandInServer.useInApp(author);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment feed = (Fragment) VideoRouter2.openCategoryVideoList("2", "funny");
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        View shown = await(() -> viewWithText(page.getWindow().getDecorView(), title));

        inRow(shown, R.id.ivVideoMore).performClick(); // the author deletes it from the feed
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((View) await(() -> viewWithText(menu.getWindow().getDecorView(), "删除")).getParent()).performClick();
        confirm();
        await(() -> viewWithText(page.getWindow().getDecorView(), title) == null ? true : null);
        assertEquals(0, StandInServer.call("/Moment/getMomentList", "account_uuid", author.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the feed is drawn, as on a device: a swapped image draws again
    public void aViewerLikesFollowsAndReportsAVideoInTheFeed() throws Exception {
        JSONObject author = StandInServer.newAccount("actor");
        String title = "a dance " + author.getString("account_uuid");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", title,
                "video", "dance-key", "duration", "7", "video_size", "512", "tab_id", "2");
        JSONObject viewer = StandInServer.newAccount("fan");
        StandInServer.useInApp(viewer);
        View shown = feedRow(title);
        String momentUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", author.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");

        inRow(shown, R.id.tvVideoThumb).performClick();
        await(() -> StandInServer.call("/Moment/getMomentDetailInfo", "moment_uuid", momentUuid).getJSONObject("info")
                .getJSONObject("data").getInt("like_num") == 1 ? true : null);
        ScreenWaits.tap(viewWithText((View) inRow(shown, R.id.ivFollow).getParent(), "关注")); // the follow's word, on it
        await(() -> StandInServer.call("/Follow/getFollowList", "ticket_id", viewer.getString("ticket_id")).getJSONObject("info")
                .getJSONArray("data").length() == 1 ? true : null);
        await(() -> viewWithText((View) inRow(shown, R.id.ivFollow).getParent(), "已关注")); // the followed image says so

        inRow(shown, R.id.ivVideoMore).performClick(); // not his own: a report, with a reason
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((View) await(() -> viewWithText(menu.getWindow().getDecorView(), "举报")).getParent()).performClick();
        MaterialDialog reasons = await(() -> ShadowDialog.getLatestDialog() != menu ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        ((View) await(() -> viewWithText(reasons.getWindow().getDecorView(), "垃圾广告")).getParent()).performClick();
        String thanks = "感谢您的举报，我们将尽快复查处理";
        await(() -> ShadowToast.getLatestToast() != null && (thanks.equals(ShadowToast.getTextOfLatestToast())
                || viewWithText(ShadowToast.getLatestToast().getView(), thanks) != null) ? true : null);
    }

    /** A viewer taps a feed video's 更多 (its menu offers a report) and its play button: the player's picture goes in at once and the server counts the play. */
    @Test
    public void aFeedVideoPlaysWhenItsPlayButtonIsTapped() throws Exception {
        JSONObject author = StandInServer.newAccount("singer");
        String title = "a song " + author.getString("account_uuid");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", title,
                "video", "song-key", "duration", "5", "video_size", "256", "tab_id", "2");
        StandInServer.useInApp(StandInServer.newAccount("listener"));
        View shown = feedRow(title);
        JSONObject moment = StandInServer.call("/Moment/getMomentList", "account_uuid", author.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0);
        String momentUuid = moment.getString("moment_uuid");
        ScreenWaits.tap(await(() -> viewWithText(inRow(shown, R.id.videoPlayer), "更多"))); // the player's 更多, its word on it
        MaterialDialog menu = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog()); // not his own video: a report
        await(() -> viewWithText(menu.getWindow().getDecorView(), "举报"));
        menu.dismiss();
        ScreenWaits.tap(viewWithText(inRow(shown, R.id.videoPlayer), "赞")); // the player's 赞 likes it
        await(() -> StandInServer.call("/Moment/getMomentDetailInfo", "moment_uuid", momentUuid).getJSONObject("info")
                .getJSONObject("data").getInt("like_num") == 1 ? true : null);

        inRow(shown, R.id.center_start).performClick();
        if (inRow(shown, R.id.llNoWifiTip).getVisibility() == View.VISIBLE) {
            inRow(shown, R.id.llVideoTraffic).performClick(); // on mobile data the player asks first
        }
        await(() -> "1".equals(StandInServer.call("/Moment/getMomentDetailInfo", "moment_uuid", momentUuid).getJSONObject("info")
                .getJSONObject("data").getString("play_times")) ? true : null);
        View picture = ((ViewGroup) ((ViewGroup) inRow(shown, R.id.videoPlayer)).getChildAt(0)).getChildAt(0);
        assertTrue(picture instanceof GSYTextureView && picture.getMeasuredWidth() > 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(moment.getString("video")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ((GSYTextureView) picture).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1); // the device's surface
        await(() -> ((VideoPlayerContainer) inRow(shown, R.id.videoPlayer)).isPlaying() ? true : null); // the server's video, the one the device has
    }

    /** A tap on the words of a feed video that plays opens its details, which play it on from where the feed had it; back on the feed, the row goes on. */
    @Test
    public void aPlayingFeedVideosDetailsPlayItFromItsPosition() throws Exception {
        JSONObject author = StandInServer.newAccount("drummer");
        String title = "a beat " + author.getString("account_uuid");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", title,
                "video", "beat-key", "duration", "11", "video_size", "256", "tab_id", "2");
        StandInServer.useInApp(StandInServer.newAccount("listener"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(11000, 0)); // the device has the server's video
        View shown = feedRow(title);
        VideoPlayerContainer feedPlayer = (VideoPlayerContainer) inRow(shown, R.id.videoPlayer);
        inRow(shown, R.id.center_start).performClick();
        if (inRow(shown, R.id.llNoWifiTip).getVisibility() == View.VISIBLE) {
            inRow(shown, R.id.llVideoTraffic).performClick(); // on mobile data the player asks first
        }
        deviceSurface(feedPlayer);
        await(() -> feedPlayer.isPlaying() ? true : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        ScreenWaits.tap(inRow(shown, R.id.tvVideoIntro)); // the video's words
        Intent intent = ScreenWaits.opened(VideoDetailsActivity.class);
        long handed = intent.getLongExtra(MomentRouter.CURRENT_POSITION_KEY, 0);
        assertTrue(handed >= 2000 && !feedPlayer.isPlaying());
        ActivityController<VideoDetailsActivity> details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
        VideoPlayerContainer player = details.get().findViewById(R.id.videoPlayer);
        deviceSurface(player);
        await(() -> player.isPlaying() ? true : null);
        assertTrue(player.getCurrentPosition() >= handed);

        details.get().finish();
        details.pause();
        await(() -> feedPlayer.isPlaying() ? true : null);
        assertTrue(feedPlayer.getCurrentPosition() >= handed);
    }

    /** A viewer opens a feed video's details from its words and likes it there: back on the feed, its row shows the like. */
    @Test
    public void aLikeInAFeedVideosDetailsShowsInItsRow() throws Exception {
        JSONObject author = StandInServer.newAccount("mime");
        String title = "a mime " + author.getString("account_uuid");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", title,
                "video", "mime-key", "duration", "8", "video_size", "256", "tab_id", "2");
        StandInServer.useInApp(StandInServer.newAccount("fan"));
        ActivityController<FragmentActivity> feedPage = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment feed = (Fragment) VideoRouter2.openCategoryVideoList("2", "funny");
        feedPage.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        View shown = await(() -> viewWithText(feedPage.get().getWindow().getDecorView(), title));

        ScreenWaits.tap(inRow(shown, R.id.tvVideoIntro)); // the video's words open its details, over the feed
        Intent intent = ScreenWaits.opened(VideoDetailsActivity.class);
        feedPage.pause();
        ActivityController<VideoDetailsActivity> details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
        await(() -> viewWithText(details.get().findViewById(R.id.fragmentContainer), title));
        ScreenWaits.tap(details.get().findViewById(R.id.btnLike));
        await(() -> inRow(shown, R.id.tvVideoThumb).isSelected() ? true : null);
        details.get().finish();
        details.pause();
        feedPage.resume();
        assertEquals("1", ((TextView) inRow(shown, R.id.tvVideoThumb)).getText().toString());
    }

    /** A reply to my review, tapped in the replies to me (a ReplyBinder row), opens the video's details answering it. */
    @Test
    public void aReplyNoticeOpensTheDetailsAnsweringThatReply() throws Exception {
        JSONObject author = StandInServer.newAccount("poet");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "a verse",
                "video", "verse-key", "duration", "6", "video_size", "128", "tab_id", "2");
        String videoUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", author.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        JSONObject me = StandInServer.newAccount("critic");
        JSONObject mine = StandInServer.call("/Review/addReview", "ticket_id", me.getString("ticket_id"), "video_uuid", videoUuid,
                "content", "too short").getJSONObject("info").getJSONObject("data");
        JSONObject reply = StandInServer.call("/Review/addReview", "ticket_id", author.getString("ticket_id"), "video_uuid", videoUuid,
                "content", "short is sweet", "at_review_uuid", mine.getString("review_uuid")).getJSONObject("info").getJSONObject("data");
        StandInServer.useInApp(me);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView notices = new RecyclerView(page);
        notices.setLayoutManager(new LinearLayoutManager(page));
        MultiTypeAdapter adapter = new MultiTypeAdapter(new Items(Collections.singletonList(
                new Gson().fromJson(reply.put("status", 1).put("videoUuid", videoUuid).toString(), ReplyMe.class)))); // the reply, with its video
        adapter.register(ReplyMe.class, new ReplyBinder());
        notices.setAdapter(adapter);
        page.setContentView(notices);

        ScreenWaits.tap(await(() -> viewWithText(notices, "回复了你的评论:short is sweet")));
        Intent intent = ScreenWaits.opened(VideoDetailsActivity.class);
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        assertEquals("回复@poet", ((EditText) details.findViewById(R.id.etReview)).getHint().toString());
        ((EditText) details.findViewById(R.id.etReview)).setText("it is");
        ScreenWaits.tap(details.findViewById(R.id.btnSubmit));
        JSONObject answer = await(() -> {
            JSONArray reviews = StandInServer.call("/Review/getReviewList", "video_uuid", videoUuid).getJSONObject("info")
                    .getJSONObject("data").getJSONArray("review_list");
            for (int i = 0; i < reviews.length(); i++) {
                if ("it is".equals(reviews.getJSONObject(i).getString("content"))) return reviews.getJSONObject(i);
            }
            return null;
        });
        assertEquals(reply.getString("review_uuid"), answer.getString("at_review_uuid"));
    }

    /** Gives the player's picture, once it is in, the device's surface. */
    private static void deviceSurface(VideoPlayerContainer player) throws Exception {
        GSYTextureView picture = await(() -> ((ViewGroup) player.getChildAt(0)).getChildAt(0) instanceof GSYTextureView
                ? (GSYTextureView) ((ViewGroup) player.getChildAt(0)).getChildAt(0) : null);
        picture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
    }

    /** The category feed of the home tab, opened in a page: the row of the video with the title, once shown. */
    private static View feedRow(String title) throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment feed = (Fragment) VideoRouter2.openCategoryVideoList("2", "funny");
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return await(() -> viewWithText(page.getWindow().getDecorView(), title));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp") // both comments in sight
    public void aVideosCommentsAreListedAndOneIsPosted() throws Exception {
        JSONObject author = StandInServer.newAccount("director");
        String videoUuid = shortFilm(author);
        StandInServer.call("/Review/addReview", "ticket_id", author.getString("ticket_id"), "video_uuid", videoUuid, "content", "thanks for watching");
        StandInServer.useInApp(StandInServer.newAccount("critic"));

        MomentRouter.openVideoDetails(videoUuid);
        Intent intent = ScreenWaits.opened(VideoDetailsActivity.class);
        VideoDetailsActivity page = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        View list = page.findViewById(R.id.fragmentContainer);
        await(() -> viewWithText(list, "thanks for watching"));
        assertNotNull(viewWithText(list, "a short film"));
        TextView reviewLike = (TextView) inRow(viewWithText(list, "thanks for watching"), R.id.tvReviewLike);
        reviewLike.performClick(); // 赞 on the comment, taken back: its row draws no count, as the list does
        await(() -> reviewLikes(videoUuid) == 1 ? true : null);
        reviewLike.performClick();
        await(() -> reviewLikes(videoUuid) == 0 ? true : null);
        assertEquals("", reviewLike.getText().toString());
        ScreenWaits.tap(page.findViewById(R.id.btnLike)); // 赞 in the bottom bar likes the video on the server
        await(() -> StandInServer.call("/Moment/getMomentDetailInfo", "moment_uuid", videoUuid).getJSONObject("info")
                .getJSONObject("data").getInt("like_num") == 1 ? true : null);
        ScreenWaits.tap(page.findViewById(R.id.btnShare)); // 分享 opens the share board
        android.app.Dialog board = await(() -> ShadowDialog.getLatestDialog());
        board.dismiss();
        page.findViewById(R.id.etReview).performClick();
        ((EditText) page.findViewById(R.id.etReview)).setText("five stars");
        shadowOf(Looper.getMainLooper()).idle(); // a tap at a time
        page.findViewById(R.id.btnSubmit).performClick();
        View mine = await(() -> viewWithText(list, "five stars"));
        inRow(viewWithText(list, "thanks for watching"), R.id.tvReviewLike).performClick(); // liked again, it stays so when the list is drawn again
        await(() -> reviewLikes(videoUuid) == 1 ? true : null);
        mine.performClick(); // posted, and the critic deletes it
        assertEquals(2, StandInServer.call("/Review/getReviewList", "video_uuid", videoUuid).getJSONObject("info")
                .getJSONObject("data").getJSONArray("review_list").length());
        confirm();
        await(() -> viewWithText(list, "five stars") == null ? true : null);
        assertEquals(1, StandInServer.call("/Review/getReviewList", "video_uuid", videoUuid).getJSONObject("info")
                .getJSONObject("data").getJSONArray("review_list").length());
        View redrawn = inRow(viewWithText(list, "thanks for watching"), R.id.tvReviewLike);
        assertEquals("1", ((TextView) redrawn).getText().toString());
        assertTrue(redrawn.isSelected());
    }

    /** A viewer follows a video's commenter from his page, opened from the comment: back on the video, its author is still not followed. */
    @Test
    public void aCommentersFollowLeavesTheVideosAuthorUnfollowed() throws Exception {
        JSONObject author = StandInServer.newAccount("director");
        String videoUuid = shortFilm(author);
        StandInServer.call("/Review/addReview", "ticket_id", StandInServer.newAccount("critic").getString("ticket_id"), "video_uuid", videoUuid, "content", "too long");
        StandInServer.useInApp(StandInServer.newAccount("viewer"));
        MomentRouter.openVideoDetails(videoUuid);
        VideoDetailsActivity page = Robolectric.buildActivity(VideoDetailsActivity.class, ScreenWaits.opened(VideoDetailsActivity.class)).setup().get();
        View review = await(() -> viewWithText(page.findViewById(R.id.fragmentContainer), "too long"));
        TextView follow = page.findViewById(R.id.btnFollow);
        await(() -> "+ 关注".contentEquals(follow.getText()) ? true : null);
        inRow(review, R.id.imgReviewAvatar).performClick(); // the commenter's page, where he is followed
        PersonalHomeInfoTabActivity his = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class, ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
        View head = his.findViewById(R.id.personalHomeHead);
        await(() -> ((TextView) head.findViewById(R.id.tvFollowNum)).length() > 0 ? true : null);
        head.findViewById(R.id.tvFollow).performClick();
        await(() -> head.findViewById(R.id.ivHasFollow).getVisibility() == View.VISIBLE ? true : null);
        his.finish();
        assertEquals("+ 关注", follow.getText().toString()); // as the video reopened reads
    }

    /** A viewer answers a critic's review on a video's page (a tap on its words): the critic's 评论 notices tell him. */
    @Test
    public void anAnswerToAVideosReviewIsNoticedToItsReviewer() throws Exception {
        String videoUuid = shortFilm(StandInServer.newAccount("director"));
        JSONObject critic = StandInServer.newAccount("critic");
        StandInServer.call("/Review/addReview", "ticket_id", critic.getString("ticket_id"), "video_uuid", videoUuid, "content", "too long");
        StandInServer.useInApp(StandInServer.newAccount("viewer"));
        MomentRouter.openVideoDetails(videoUuid);
        VideoDetailsActivity page = Robolectric.buildActivity(VideoDetailsActivity.class, ScreenWaits.opened(VideoDetailsActivity.class)).setup().get();
        await(() -> viewWithText(page.findViewById(R.id.fragmentContainer), "too long")).performClick();
        ((EditText) page.findViewById(R.id.etReview)).setText("not at all");
        shadowOf(Looper.getMainLooper()).idle(); // a tap at a time
        page.findViewById(R.id.btnSubmit).performClick();
        await(() -> viewWithText(page.findViewById(R.id.fragmentContainer), "not at all"));

        StandInServer.useInApp(critic);
        QimClient.init(app); // as the navigation does at start
        ImRouter.openMomentNotice(true);
        MomentNoticeActivity notices = Robolectric.buildActivity(MomentNoticeActivity.class, ScreenWaits.opened(MomentNoticeActivity.class)).setup().get();
        await(() -> viewWithText(notices.getWindow().getDecorView(), "回复你的评论 not at all"));
    }

    /** The author's video "a short film", posted to the video tab: its uuid. */
    private static String shortFilm(JSONObject author) throws Exception {
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "a short film",
                "video", "film-key", "duration", "9", "video_size", "2048", "tab_id", "2");
        String videoUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", author.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        return videoUuid;
    }

    /** The likes of the video's first comment, as the server counts them. */
    private static int reviewLikes(String videoUuid) throws Exception {
        JSONArray reviews = StandInServer.call("/Review/getReviewList", "video_uuid", videoUuid).getJSONObject("info")
                .getJSONObject("data").getJSONArray("review_list");
        return reviews.getJSONObject(reviews.length() - 1).getInt("like_num");
    }

    @Test
    public void aCpCardIsOpenedAndAGameIsSet() throws Exception {
        StandInServer.newAccount("player one");
        StandInServer.newAccount("player two");
        JSONObject me = StandInServer.newAccount("drawer");
        StandInServer.useInApp(me);

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment cards = (Fragment) ARouter.getInstance().build(CpRoutes.navHomeFragment).navigation();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cards).commitNow();
        await(() -> page.findViewById(R.id.tvLeftCount).getVisibility() == View.VISIBLE ? true : null);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.warnView).getVisibility()); // logged in: no warning until one comes
        View back = viewWithText(page.findViewById(R.id.cardView1), "翻牌");  // the card's back says what a tap does
        ScreenWaits.tap(back);
        TextView nickname = page.findViewById(R.id.cardView1).findViewById(R.id.tvNickname);
        await(() -> nickname.getText().length() > 0 && !nickname.getText().toString().startsWith("*") ? true : null);
        await(() -> back.isShown() ? null : true);  // open, its back's word goes with the back

        page.findViewById(R.id.btnRefresh).performClick(); // another group is refused until my games are set
        View warn = page.findViewById(R.id.warnView);
        await(() -> warn.getVisibility() == View.VISIBLE && "完善游戏资料".contentEquals(((TextView) warn.findViewById(R.id.tvTitle)).getText()) ? true : null);  // the refusal's own answer
        shadowOf(app).clearNextStartedActivities();
        warn.findViewById(R.id.btnAction).performClick();
        Intent intent = ScreenWaits.opened(CPGameEditActivity.class);
        CPGameEditActivity edit = Robolectric.buildActivity(CPGameEditActivity.class, intent).setup().get();
        View tag = await(() -> edit.findViewById(R.id.tvTag));
        tag.performClick();
        edit.findViewById(R.id.btnSave).performClick();
        await(() -> edit.isFinishing() ? true : null);
        JSONArray games = StandInServer.call("/Game/getUserGameList", "account_uuid", me.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("game_list");
        assertTrue(games.length() > 0);

        TextView left = page.findViewById(R.id.tvLeftCount); // now another group is drawn, one of the day's swaps
        String before = left.getText().toString();
        View refresh = page.findViewById(R.id.btnRefresh); // the page scrolled to it, as a finger does, and tapped there
        refresh.requestRectangleOnScreen(new android.graphics.Rect(0, 0, refresh.getWidth(), refresh.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        ScreenWaits.tap(refresh);
        await(() -> !left.getText().toString().equals(before) ? true : null);
        assertEquals("今日还可换牌4次", left.getText().toString());
        View scrolled = refresh; // a finger drawn down the page takes it back up to the cards
        while (!(scrolled instanceof android.widget.ScrollView)) scrolled = (View) scrolled.getParent();
        assertTrue(scrolled.getScrollY() > 0);
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 40; i++) {
            page.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == 40 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE, 100, 300 + 20 * i, 0));
        }
        View page0 = scrolled;
        await(() -> page0.getScrollY() == 0 ? true : null);

        shadowOf(app).clearNextStartedActivities(); // my home page's game page edits the game set
        UserRouter.openPersonalHomeTab(me.getString("account_uuid"));
        PersonalHomeInfoTabActivity home = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        View pencil = await(() -> home.findViewById(R.id.btnEdit));
        shadowOf(app).clearNextStartedActivities();
        pencil.performClick();
        Intent editing = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(CPGameEditActivity.class.getName(), editing.getComponent().getClassName());
        assertEquals(games.getJSONObject(0).getString("game_id"), editing.getStringExtra("game_id"));
    }

    @Test
    public void anAccountsMomentsShowOnItsHomePageAndTakeALike() throws Exception {
        JSONObject author = StandInServer.newAccount("poet");
        String authorUuid = author.getString("account_uuid");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "first verse",
                "img_json", "{\"img_list\":[{\"img_name\":\"verse.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        JSONObject reader = StandInServer.newAccount("reader");
        StandInServer.useInApp(reader);

        UserRouter.openPersonalHomeTab(authorUuid);
        Intent intent = ScreenWaits.opened(PersonalHomeInfoTabActivity.class);
        PersonalHomeInfoTabActivity home = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class, intent).setup().get();
        View content = await(() -> viewWithText(home.getWindow().getDecorView(), "first verse"));
        inRow(content, R.id.ivLike).performClick();
        String momentUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", authorUuid).getJSONObject("info")
                .getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        await(() -> StandInServer.call("/Moment/getMomentDetailInfo", "moment_uuid", momentUuid).getJSONObject("info")
                .getJSONObject("data").getInt("like_num") == 1 ? true : null);

        shadowOf(app).clearNextStartedActivities(); // the row opens the moment, where its author is followed
        ((View) content.getParent()).performClick();
        Intent open = ScreenWaits.opened(MomentDetailsActivity.class);
        assertEquals(MomentDetailsActivity.class.getName(), open.getComponent().getClassName());
        MomentDetailsActivity details = Robolectric.buildActivity(MomentDetailsActivity.class, open).setup().get();
        View follow = await(() -> viewWithText(details.getWindow().getDecorView(), "first verse") == null ? null
                : inRow(viewWithText(details.getWindow().getDecorView(), "first verse"), R.id.ivFollow));
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        await(() -> StandInServer.call("/Follow/getFollowList", "ticket_id", reader.getString("ticket_id")).getJSONObject("info")
                .getJSONArray("data").length() == 1 ? true : null);
    }

    /** A reader follows a moment's author from the moment's page: on the server, and its button turns to followed (hidden). */
    @Test
    public void aMomentsAuthorFollowedFromItsPageShowsFollowed() throws Exception {
        JSONObject reader = StandInServer.newAccount("reader");
        MomentDetailsActivity details = anothersMomentRead("a ballad",
                "{\"img_list\":[{\"img_name\":\"ballad.png\",\"width\":\"8\",\"height\":\"8\"}]}", reader);
        View follow = inRow(viewWithText(details.getWindow().getDecorView(), "a ballad"), R.id.ivFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        await(() -> StandInServer.call("/Follow/getFollowList", "ticket_id", reader.getString("ticket_id")).getJSONObject("info")
                .getJSONArray("data").length() == 1 ? true : null);
        await(() -> follow.getVisibility() == View.GONE ? true : null);
    }

    /** A reader opens a one-picture moment whose picture size is not known: the picture still takes room on its page. */
    @Test
    public void aPictureOfUnknownSizeStillShowsInItsMoment() throws Exception {
        MomentDetailsActivity details = anothersMomentRead("a sketch", "{\"img_list\":[{\"img_name\":\"sketch.png\"}]}",
                StandInServer.newAccount("reader"));
        View picture = inRow(viewWithText(details.getWindow().getDecorView(), "a sketch"), R.id.ivMain);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertTrue(picture.getLayoutParams().width > 0 && picture.getLayoutParams().height > 0);
    }

    /** A reader opens a picture moment from its author's home page and reports it from the page's 更多, with a reason. */
    @Test
    public void aPictureMomentIsReportedFromItsPage() throws Exception {
        JSONObject author = StandInServer.newAccount("critic");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "a rude word",
                "img_json", "{\"img_list\":[{\"img_name\":\"rude.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        StandInServer.useInApp(StandInServer.newAccount("reader"));
        MomentDetailsActivity details = momentFromHomePage(author.getString("account_uuid"), "a rude word");

        ScreenWaits.tap(details.getToolbarRightBtn());
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(viewWithText(menu.getWindow().getDecorView(), "举报").isShown());
        assertTrue(!viewWithText(menu.getWindow().getDecorView(), "删除").isShown()); // not his own
        viewWithText(menu.getWindow().getDecorView(), "举报").performClick();
        MaterialDialog reasons = await(() -> ShadowDialog.getLatestDialog() != menu ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        ((View) await(() -> viewWithText(reasons.getWindow().getDecorView(), "诽谤辱骂")).getParent()).performClick();
        String thanks = "感谢您的举报，我们将尽快复查处理";
        await(() -> ShadowToast.getLatestToast() != null && (thanks.equals(ShadowToast.getTextOfLatestToast())
                || viewWithText(ShadowToast.getLatestToast().getView(), thanks) != null) ? true : null);
    }

    /** The author opens his picture moment from his home page and deletes it from the page's 更多: gone there and on the server. */
    @Test
    public void hisPictureMomentIsDeletedFromItsPage() throws Exception {
        JSONObject author = StandInServer.newAccount("editor");
        String authorUuid = author.getString("account_uuid");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "a draft",
                "img_json", "{\"img_list\":[{\"img_name\":\"draft.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        StandInServer.useInApp(author);
        MomentDetailsActivity details = momentFromHomePage(authorUuid, "a draft");

        ScreenWaits.tap(details.getToolbarRightBtn());
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        viewWithText(menu.getWindow().getDecorView(), "删除").performClick();
        MaterialDialog confirm = await(() -> ShadowDialog.getLatestDialog() != menu ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> details.isFinishing() ? true : null);
        assertEquals(0, StandInServer.call("/Moment/getMomentList", "account_uuid", authorUuid).getJSONObject("info")
                .getJSONObject("data").getJSONArray("moment_list").length());
        await(() -> viewWithText(homePage.getWindow().getDecorView(), "a draft") == null ? true : null); // his 动态 drops it
    }

    private PersonalHomeInfoTabActivity homePage;

    /** The account's home page (its 动态 tab), then the moment of that text opened from its row. */
    /** Another account shares a one-picture moment; the reader, in the app, opens it from its author's home page. */
    private MomentDetailsActivity anothersMomentRead(String content, String imgJson, JSONObject reader) throws Exception {
        JSONObject author = StandInServer.newAccount("author");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", content,
                "img_json", imgJson, "tab_id", "1");
        StandInServer.useInApp(reader);
        return momentFromHomePage(author.getString("account_uuid"), content);
    }

    private MomentDetailsActivity momentFromHomePage(String accountUuid, String text) throws Exception {
        UserRouter.openPersonalHomeTab(accountUuid);
        homePage = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
        View content = await(() -> viewWithText(homePage.getWindow().getDecorView(), text));
        shadowOf(app).clearNextStartedActivities();
        ((View) content.getParent()).performClick();
        MomentDetailsActivity details = Robolectric.buildActivity(MomentDetailsActivity.class,
                ScreenWaits.opened(MomentDetailsActivity.class)).setup().visible().get();
        await(() -> viewWithText(details.getWindow().getDecorView(), text));
        return details;
    }

    /** A reader taps a moment row's 评论 on its author's home page: the moment opens with its comment field in focus. */
    @Test
    public void aMomentRowsCommentOpensTheMomentWithItsInput() throws Exception {
        JSONObject author = StandInServer.newAccount("teller");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "a short tale",
                "img_json", "{\"img_list\":[{\"img_name\":\"tale.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        String momentUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", author.getString("account_uuid"),
                "ticket_id", author.getString("ticket_id")).getJSONObject("info").getJSONObject("data")
                .getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        StandInServer.call("/Review/addReview", "ticket_id", author.getString("ticket_id"), "moment_uuid", momentUuid, "content", "first word");
        StandInServer.useInApp(StandInServer.newAccount("listener"));
        UserRouter.openPersonalHomeTab(author.getString("account_uuid"));
        PersonalHomeInfoTabActivity home = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
        View comment = inRow(await(() -> viewWithText(home.getWindow().getDecorView(), "a short tale")), R.id.llComment);
        shadowOf(app).clearNextStartedActivities();
        comment.performClick();
        MomentDetailsActivity details = Robolectric.buildActivity(MomentDetailsActivity.class,
                ScreenWaits.opened(MomentDetailsActivity.class)).setup().get();
        RecyclerView list = details.findViewById(R.id.recyclerView);
        await(() -> ((BaseMultiTypeAdapter) list.getAdapter()).getItems().size() == 3 ? true : null); // the moment, the count, the comment
        assertTrue(details.findViewById(R.id.etReply).isShown());
        assertTrue(details.findViewById(R.id.etReply).isFocused()); // typed keys reach it
    }

    /** A reader taps a moment's second picture on its author's home page: the viewer shows both, at the second. */
    @Test
    public void aMomentsPictureOpensInTheViewerWithItsOthers() throws Exception {
        JSONObject author = StandInServer.newAccount("painter");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "two views",
                "img_json", "{\"img_list\":[{\"img_name\":\"a.png\",\"width\":\"8\",\"height\":\"8\"},"
                        + "{\"img_name\":\"b.png\",\"width\":\"8\",\"height\":\"8\"}]}", "tab_id", "1");
        StandInServer.useInApp(StandInServer.newAccount("reader"));
        UserRouter.openPersonalHomeTab(author.getString("account_uuid"));
        PersonalHomeInfoTabActivity home = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
        RecyclerView pictures = (RecyclerView) inRow(await(() -> viewWithText(home.getWindow().getDecorView(), "two views")), R.id.rvImages);
        View second = await(() -> pictures.findViewHolderForAdapterPosition(1) == null ? null
                : pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivImage));
        shadowOf(app).clearNextStartedActivities();
        second.performClick();
        Intent open = ScreenWaits.opened(ImageShowActivity.class);
        assertTrue(open.getStringArrayListExtra(ImageShowActivity.EXTRA_URLS).get(1).endsWith("b.png"));
        ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, open).setup().get();
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tvIndex)).getText().toString());
    }

    /** A reader opens a video moment from its author's home page (nothing handed from a player): its details tell the video's length, and a like and a comment there show in its row. */
    @Test
    public void aVideoMomentsDetailsTellItsLength() throws Exception {
        JSONObject author = StandInServer.newAccount("filmer");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", "a long take",
                "video", "take-key", "duration", "12", "video_size", "256", "tab_id", "2");
        StandInServer.useInApp(StandInServer.newAccount("viewer"));
        UserRouter.openPersonalHomeTab(author.getString("account_uuid"));
        PersonalHomeInfoTabActivity home = Robolectric.buildActivity(PersonalHomeInfoTabActivity.class,
                ScreenWaits.opened(PersonalHomeInfoTabActivity.class)).setup().get();
        View video = inRow(await(() -> viewWithText(home.getWindow().getDecorView(), "a long take")), R.id.flVideo);
        shadowOf(app).clearNextStartedActivities();
        video.performClick();
        Intent open = await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next == null || !VideoDetailsActivity.class.getName().equals(next.getComponent().getClassName()) ? null : next;
        });
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class, open).setup().get();
        TextView length = details.findViewById(R.id.videoPlayer).findViewById(R.id.length);
        await(() -> "00:12".equals(length.getText().toString()) ? true : null);
        ScreenWaits.tap(details.findViewById(R.id.btnLike)); // liked there: its row on the 动态 tab shows it, as the tab reopened does
        await(() -> inRow(video, R.id.ivLike).isSelected() ? true : null);
        assertEquals("1", ((TextView) inRow(video, R.id.tvLikeCount)).getText().toString());
        details.findViewById(R.id.etReview).performClick(); // a comment written there: its row counts it
        ((EditText) details.findViewById(R.id.etReview)).setText("well shot");
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.btnSubmit).performClick();
        await(() -> "1".equals(((TextView) inRow(video, R.id.tvCommentCount)).getText().toString()) ? true : null);
    }

    /** A reader opens a video's details by its route (as a link does; no feed row hands its player over): the page plays it and the server counts the view. */
    @Test
    public void aVideoPlayedInItsOwnDetailsIsCounted() throws Exception {
        String videoUuid = anothersVideo("a short take", "short-key", "6");
        MomentRouter.openVideoDetails(videoUuid);
        Robolectric.buildActivity(VideoDetailsActivity.class, ScreenWaits.opened(VideoDetailsActivity.class)).setup();
        await(() -> "1".equals(StandInServer.call("/Moment/getMomentDetailInfo", "moment_uuid", videoUuid).getJSONObject("info")
                .getJSONObject("data").getString("play_times")) ? true : null);
    }

    /** A video that plays in its details stops while another page covers them, and goes on when they show again. */
    @Test
    public void aVideoInItsDetailsPausesWhileCoveredAndGoesOnAfter() throws Exception {
        String videoUuid = anothersVideo("a long take", "long-key", "11");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(11000, 0)); // the device has the server's video
        MomentRouter.openVideoDetails(videoUuid);
        ActivityController<VideoDetailsActivity> details = Robolectric.buildActivity(VideoDetailsActivity.class,
                ScreenWaits.opened(VideoDetailsActivity.class)).setup();
        VideoPlayerContainer player = details.get().findViewById(R.id.videoPlayer);
        deviceSurface(player);
        await(() -> player.isPlaying() ? true : null);

        details.pause(); // another page of the app opens over them
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        details.resume();
        await(() -> player.isPlaying() ? true : null);
    }

    /** A video moment (its text, its file's key, its length in seconds) another account shared; the app's user is a new viewer: its uuid. */
    private static String anothersVideo(String content, String key, String seconds) throws Exception {
        JSONObject author = StandInServer.newAccount("filmer");
        StandInServer.call("/Moment/shareMoments", "ticket_id", author.getString("ticket_id"), "content", content,
                "video", key, "duration", seconds, "video_size", "256", "tab_id", "2");
        String videoUuid = StandInServer.call("/Moment/getMomentList", "account_uuid", author.getString("account_uuid"))
                .getJSONObject("info").getJSONObject("data").getJSONArray("moment_list").getJSONObject(0).getString("moment_uuid");
        StandInServer.useInApp(StandInServer.newAccount("viewer"));
        return videoUuid;
    }

    /** The view of the given id in the list row that shows the given view. */
    private static View inRow(View shown, int id) {
        View row = (View) shown.getParent();
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** Taps the positive button of the confirmation dialog on screen. */
    private static void confirm() throws Exception {
        MaterialDialog dialog = await(() -> (MaterialDialog) ShadowDialog.getLatestDialog());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private File picture() throws Exception {
        File file = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
