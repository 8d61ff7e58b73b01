/*
 * Full-screen picture viewer for a chat that shows the tapped pictures passed in the intent. When
 * a chat target id is present, it first draws the current picture in a single photo view and asks
 * ChatHistoryLoader for the conversation's earlier pictures. When those arrive they go in front of
 * the list, the pager takes over from the photo view, and its page shifts by their count.
 * restoredPages carries that shift into onSaveInstanceState, so the saved index stays relative to
 * the intent list that a recreated activity reads again. Without a target id, the pager is shown
 * at once.
 */
package com.veltavio.zenraren.imchat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.PhotoDraweeView;

import com.blankj.utilcode.util.ScreenUtils;
import com.evmeza.widget.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.bean.PostImageInfo;
import com.veltavio.zenraren.common.image.show.ImageShowAdapter;
import com.veltavio.zenraren.common.image.show.ImageShowInfo;
import com.veltavio.zenraren.imchat.R;
import com.veltavio.zenraren.imchat.helper.ChatHistoryLoader;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

public class ImChatImageShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView pageText;
    private CirclePageIndicator pageIndicator;
    private CustomViewPager viewPager;
    private View downloadView, backgroundView3;
    private ImageShowAdapter imageAdapter;
    private PhotoDraweeView photoView;

    private ArrayList<ImageShowInfo> imageList;
    private int currentPosition;
    /** The chat's earlier pictures put before the tapped ones once loaded. */
    private int restoredPages;
    private boolean oneImageMode;

    private boolean imChatMode;
    private ChatHistoryLoader historyLoader;

    /**
     * Does nothing for a null or empty list. conversationType must not be null.
     */
    public static void start(Context context, ArrayList<PostImageInfo> list, int position, boolean hideSubControl, Conversation.ConversationType conversationType, String targetId, int messageId) {
        if (null == list || list.isEmpty()) {
            return;
        }

        Intent intent = new Intent(context, ImChatImageShowActivity.class);
        intent.putExtra("forum_grid_image_position", position);
        intent.putExtra("intent_forum_image_list", list);
        // hideSubControl comes back in onCreate as imChatMode. When true, the text page counter is
        // shown instead of the dot indicator.
        intent.putExtra("intent_page_type_number", hideSubControl);

        // The conversation type travels as its int value, and loadHistory turns it back with
        // ConversationType.setValue.
        intent.putExtra("intent_im_conversationtype", conversationType.getValue());
        intent.putExtra("intent_im_chatinguserid", targetId);
        intent.putExtra("intent_im_messageid", messageId);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_download_image_layout);
        hideHeader();
        Bundle extras = getIntent().getExtras();

        // A copy: the earlier pictures are added to this list, not to the intent's, which a turned screen reads again.
        imageList = new ArrayList<>(getIntent().<ImageShowInfo>getParcelableArrayListExtra("intent_forum_image_list"));
        oneImageMode = getIntent().getBooleanExtra("intent_forum_is_one_image", false);

        currentPosition = extras.getInt("forum_grid_image_position", 0);
        imChatMode = getIntent().getBooleanExtra("intent_page_type_number", false);
        if (savedInstanceState != null) {
            // A restored page index (of the tapped pictures, as the intent's) overrides the intent
            // position so rotation keeps the current page.
            currentPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        imageAdapter = new ImageShowAdapter(getSupportFragmentManager());
        imageAdapter.setImageInfos(imageList);

        viewPager = (CustomViewPager) findViewById(R.id.forumpager);
        viewPager.addOnPageChangeListener(this);

        pageText = (TextView) findViewById(R.id.tvPage);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.forumindicator);
        photoView = (PhotoDraweeView) findViewById(R.id.imgPhotoView);

        // Order matters here. setupViewPager picks the visible view and, without a chat target,
        // gives the pager its adapter and start page before setupIndicator binds the indicator to
        // it.
        setupViewPager();
        setupIndicator();


        downloadView = findViewById(R.id.image_download_rel);
        downloadView.setOnClickListener(this);
        backgroundView3 = findViewById(R.id.backgroud_view);
        viewPager.setOnClickListener(this);
        // Runs last, once every view is found, because the history callback uses the pager, the
        // photo view and the page text.
        loadHistory();
    }


    @Override
    protected void initViews() {
        //on create处理了
    }

    //处理图层关系
    private void setupViewPager() {
        // A non-empty target id means loadHistory will fetch history. The pager stays hidden and
        // without an adapter until then, and the photo view covers the wait.
        boolean isLocalImage = !TextUtils.isEmpty(getIntent().getStringExtra("intent_im_chatinguserid"));
        if (isLocalImage) {
            photoView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            photoView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(imageAdapter);
            viewPager.setCurrentItem(currentPosition);
        }
    }

    private void setupIndicator() {
        if (imChatMode) {
            pageText.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageText.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setOnPageChangeListener(this);
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setVisibility(oneImageMode ? View.GONE : View.VISIBLE);
            pageIndicator.setOnClickListener(this);
        }
        updatePageText(currentPosition);
    }

    private void loadHistory() {
        if (imageList != null) {
            Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(getIntent().getIntExtra("intent_im_conversationtype", 0));
            String targetId = getIntent().getStringExtra("intent_im_chatinguserid");
            int maxMessageId = getIntent().getIntExtra("intent_im_messageid", 0);
            if (StringUtils.isNotEmpty(targetId)) {
                // The bounds check means a restored index outside the list just skips the preview
                // picture.
                if (currentPosition >= 0 && currentPosition < imageList.size()) {
                    String imgUrl = imageList.get(currentPosition).getImageShowUrl();
                    loadImage(photoView, imgUrl);
                }
                historyLoader = new ChatHistoryLoader(conversationType, targetId, new ChatHistoryLoader.HistoryCallback() {
                    @Override
                    public void onHistoryLoaded(ArrayList<PostImageInfo> history) {
                        // Stays 0 for a null or empty history, so the pager then opens on
                        // currentPosition unchanged.
                        int numberOfRestoredPages = 0;
                        if (history != null && !history.isEmpty()) {
                            // Inserting at index 0 puts the earlier pictures first and moves every
                            // tapped picture right by history.size().
                            imageList.addAll(0, history);
                            numberOfRestoredPages = history.size();
                            restoredPages = numberOfRestoredPages;
                        }
                        if (imageList != null && !imageList.isEmpty()) {
                            pageText.setVisibility(View.VISIBLE);
                            //更新顶部页码
                            updatePageText(currentPosition + numberOfRestoredPages);

                            //真正跳转到当前页的位置
                            photoView.setVisibility(View.GONE);
                            viewPager.setVisibility(View.VISIBLE);
                            viewPager.setAdapter(imageAdapter);
                            // Example: tapped picture 1 of 3 plus 4 history pictures lands on
                            // pager index 5, and the counter reads 6/7.
                            viewPager.setCurrentItem(numberOfRestoredPages + currentPosition);
                        }
                    }
                }, maxMessageId);
                historyLoader.load();
            }
        }
    }

    private void loadImage(PhotoDraweeView simpleDraweeView, String url) {
        try {
            // A null view or empty string does nothing. Any exception while loading is printed and
            // swallowed, and the view stays as it was.
            if (simpleDraweeView == null || TextUtils.isEmpty(url)) {
                return;
            }
            // Three kinds of source are told apart. A URL goes through setImageURI, an all-digit
            // string is used as a drawable resource id, and anything else is treated as a local
            // path.
            if (StringUtils.isUrl(url)) {
                simpleDraweeView.setImageURI(Uri.parse(url));
            } else if (StringUtils.isNumeric(url)) {
                simpleDraweeView.setImageResource(Integer.parseInt(url));
            } else {
                // The file: scheme and the slashes after it are stripped. The path is then decoded
                // with the screen width and height as target size.
                simpleDraweeView.loadLocalImage(url.startsWith("file:/") ? url.replaceFirst("file:/*", "") : url, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager index less the earlier pictures put before the tapped ones. Before history
        // loads in chat mode, the pager has no adapter and this saves 0.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem() - restoredPages);
    }


    @Override
    protected void onOtherClick(View v) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager index already counts history pages, so the counter shows the pager position
        // plus one.
        updatePageText(position);
    }

    private void updatePageText(int position) {
        if (imageList != null && !imageList.isEmpty()) {
            // The total is read from imageList at call time, so it includes history pictures once
            // they are added.
            pageText.setText((position + 1) + "/" + imageList.size());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish, so closing fades this screen out with no enter animation for the
        // one below.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

}
