/*
 * Shows an in-app log panel made of a scrolling list of log entries, a keyword filter bar and a
 * column of hide, upload and jump-to-bottom buttons. addLog appends entries to a list shared with
 * the adapter, drops entries that lack the current keyword, and keeps the list pinned to the
 * bottom unless the user has scrolled up. The scroll listener records that through scrollState.
 * Upload copies the list, joins it into numbered lines on a worker thread and reports it. A
 * 20-second CountDownTimer then locks the upload button again. Detaching from the window stops the
 * upload loop, empties the list and cancels the timer.
 */
package com.veltavio.zenraren.common.helper.logcat;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.EventTracker;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志框 可过滤 可上报
 */
public class LogcatView extends FrameLayout {

    /**
     * Every constructor calls init, so the views, adapter and list exist whichever constructor
     * inflation uses.
     */
    public LogcatView(Context context) {
        super(context);
        init(context);
    }

    public LogcatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LogcatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private RecyclerView recyclerView;
    private TextView scrollDownButton;
    private TextView uploadButton;
    private LinearLayout filterBar;
    private EditText filterEdit;

    private LinearLayoutManager layoutManager;
    private LogAdapter adapter;

    /**
     * Runs for 20000 ms and ticks every 1000 ms. It is started once in initViews and again after
     * each completed upload.
     */
    private CountDownTimer uploadTimer;
    private long countdownSeconds;
    /**
     * Volatile because the upload worker thread reads it while the main thread clears it on
     * detach.
     */
    private volatile boolean uploading = false;
    private boolean hidden = false;
    /**
     * 0 means the list is at or near the bottom and follows new entries; 1 means the user has
     * scrolled up. Set by ScrollListener and addLog.
     */
    private int scrollState;
    private int transparentColor;
    private int bottomMargin;

    /**
     * The same list object is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the rows.
     */
    private List<LogEntry> logs;
    /**
     * Set only when the filter button is pressed with a listener registered; until then no entries
     * are filtered.
     */
    private String filterKeyword;
    private FilterListener filterListener;

    public interface FilterListener {
        void onFilter(String filterKeyword);
    }

    /**
     * The list is 200dp high with a 40dp bottom margin. That margin is also used as the filter
     * bar's height, so the bar sits in the gap below the list.
     */
    private void init(Context context) {
        bottomMargin = DensityUtils.dp2px(context, 40f);
        recyclerView = new RecyclerView(context);
        // The 100 px right padding matches the 100 px wide button column pinned to the top right,
        // so log text does not run under the buttons.
        recyclerView.setPadding(8, 0, 100, 0);
        // Semi-transparent black with alpha 0x80, shared by the list and the filter bar
        // backgrounds.
        transparentColor = 0x80000000;
        recyclerView.setBackgroundColor(transparentColor);
        layoutManager = new LinearLayoutManager(context);
        // Rows fill from the bottom of the list, so a short log sits next to the filter bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(10).build());
        recyclerView.addOnScrollListener(new ScrollListener());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 200f));
        lp.bottomMargin = bottomMargin;
        recyclerView.setLayoutParams(lp);
        addView(recyclerView);
        // initViews reads transparentColor and bottomMargin, so it must run after both are set.
        // Its click handlers use adapter only when clicked, after it exists.
        initViews(context);

        adapter = new LogAdapter();
        logs = new ArrayList<>();
        adapter.setLogs(logs);
        recyclerView.setAdapter(adapter);

    }

    private void initViews(Context context) {
        filterBar = new LinearLayout(context);
        filterBar.setPadding(10, 0, 0, 0);
        filterBar.setBackgroundColor(transparentColor);
        filterBar.setOrientation(LinearLayout.HORIZONTAL);
        filterBar.setDividerDrawable(context.getResources().getDrawable(R.drawable.bg_watch_live_msg_divider));
        filterBar.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        FrameLayout.LayoutParams filterBarLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                bottomMargin);
        filterBarLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        filterBar.setLayoutParams(filterBarLayoutParams);
        filterBar.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        filterBar.setMinimumWidth(500);
        addView(filterBar);

        filterEdit = new EditText(context);
        filterEdit.setSingleLine(true);
        filterEdit.setTextSize(14);
        filterEdit.setTextColor(0xFFF6F6F6);
        filterEdit.setGravity(Gravity.CENTER_VERTICAL);
        filterEdit.setHint("请输入过滤关键字");
        filterEdit.setHintTextColor(0xFFF6F6F6);
        // The preset text becomes the filter only once the filter button is pressed.
        filterEdit.setText("IMHelper");
        filterBar.addView(filterEdit);

        TextView filterButton = new TextView(context);
        filterButton.setText("过滤");
        filterButton.setPadding(10, 10, 10, 10);
        filterButton.setBackgroundColor(0xFFFFEFA6);
        filterButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(130, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.leftMargin = 10;
        filterButton.setLayoutParams(buttonLayoutParams);
        filterBar.addView(filterButton);
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a registered listener, pressing the button neither changes filterKeyword
                // nor notifies anyone.
                if (filterListener != null) {
                    filterKeyword = VdsAgent.trackEditTextSilent(filterEdit).toString();
                    filterListener.onFilter(filterKeyword);
                }
            }
        });

        LinearLayout buttonColumn = new LinearLayout(context);
        buttonColumn.setOrientation(LinearLayout.VERTICAL);
        buttonColumn.setDividerDrawable(context.getResources().getDrawable(R.drawable.bg_watch_live_msg_divider));
        buttonColumn.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A fixed 100 px wide column at the top right, drawn above the list because it is added
        // after it.
        LayoutParams buttonColumnLayoutParams = new FrameLayout.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonColumnLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        buttonColumn.setLayoutParams(buttonColumnLayoutParams);
        addView(buttonColumn);

        final TextView hiddenButton = new TextView(context);
        hiddenButton.setText("隐藏");
        hiddenButton.setPadding(10, 10, 10, 10);
        hiddenButton.setBackgroundColor(0xFFFFEFA6);
        hiddenButton.setGravity(Gravity.CENTER);
        buttonColumn.addView(hiddenButton);

        uploadButton = new TextView(context);
        uploadButton.setText("上报");
        uploadButton.setPadding(10, 10, 10, 10);
        uploadButton.setBackgroundColor(0xFFFFEFA6);
        uploadButton.setGravity(Gravity.CENTER);
        buttonColumn.addView(uploadButton);

        scrollDownButton = new TextView(context);
        scrollDownButton.setText("底部");
        scrollDownButton.setGravity(Gravity.CENTER);
        scrollDownButton.setPadding(10, 10, 10, 10);
        scrollDownButton.setBackgroundColor(0xFFFFEFA6);
        // Starts hidden and appears only once ScrollListener or addLog sees the user scrolled away
        // from the bottom.
        scrollDownButton.setVisibility(INVISIBLE);
        scrollDownButton.setGravity(Gravity.CENTER);
        buttonColumn.addView(scrollDownButton);

        scrollDownButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // After the jump, the resulting scroll event lets ScrollListener set scrollState
                // back to 0.
                v.setVisibility(INVISIBLE);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });

        hiddenButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The hide button itself stays visible so the panel can be shown again. The upload
                // button is GONE rather than INVISIBLE, so it also gives up its space in the
                // column.
                hidden = !hidden;
                if (!hidden) {
                    hiddenButton.setText("隐藏");
                    recyclerView.setVisibility(VISIBLE);
                    filterBar.setVisibility(VISIBLE);
                    uploadButton.setVisibility(VISIBLE);
                } else {
                    hiddenButton.setText("显示");
                    recyclerView.setVisibility(INVISIBLE);
                    filterBar.setVisibility(INVISIBLE);
                    uploadButton.setVisibility(GONE);
                }
            }
        });

        uploadButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (countdownSeconds >= 0) {
                    // The label stays "..." until the timer restarted after the report overwrites
                    // it on its first tick.
                    uploadButton.setText("...");
                    uploading = true;
                    // Upload runs off the main thread on a copy of the list, as addLog and detach
                    // change the list here; clearing uploading on detach stops the loop and skips
                    // the report.
                    final List<LogEntry> entries = logs != null ? new ArrayList<>(logs) : null;
                    final CountDownTimer timer = uploadTimer;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 上报所有日志信息
                            if (entries != null) {
                                StringBuilder builder = new StringBuilder();
                                // Each line is the index in full-width brackets followed by the
                                // entry's toString, e.g. "【0】MyTag DEBUG/hello".
                                for (int i = 0; i < entries.size() && uploading; i++) {
                                    builder.append("【").append(i).append("】");
                                    builder.append(entries.get(i));
                                    builder.append("\n");
                                }
                                if (uploading) {
                                    EventTracker.reportLog(builder.toString());
                                    builder.setLength(0);
                                    // CountDownTimer.start is called from this worker thread, on
                                    // the timer taken when upload was pressed, as detach sets the
                                    // field to null.
                                    timer.start();
                                }
                            }
                        }
                    }).start();
                }
            }
        });

        // Holds the timer length in milliseconds until the first tick; from then on onTick stores
        // whole seconds left.
        countdownSeconds = 20000;
        uploadTimer = new CountDownTimer(countdownSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // E.g. 15400 ms left gives 15 and shows "15秒". Integer division drops the
                // fraction.
                countdownSeconds = millisUntilFinished / 1000;
                uploadButton.setText(countdownSeconds + "秒");
            }

            @Override
            public void onFinish() {
                // Resets to 0 and restores the upload label once the countdown ends.
                countdownSeconds = 0;
                uploadButton.setText("上报");
            }
        };
        uploadTimer.start();

    }

    /**
     * Entries that are null or have a null message are dropped, as are all entries once detach has
     * set logs to null.
     */
    public void addLog(LogEntry logEntry) {
        if (logs != null && logEntry != null && logEntry.message != null) {
            if (!TextUtils.isEmpty(filterKeyword)) {
                // String.contains is case-sensitive, so a keyword of "im" does not match
                // "IMHelper".
                if (!logEntry.message.contains(filterKeyword)) {
                    return;
                }
            }
            // Trimming happens only while scrollState is 0, so rows are not removed from under a
            // user who has scrolled up. While scrolled up, the list keeps growing.
            if (logs.size() >= 300 && scrollState == 0) {
                for (int i = 0; i < logs.size() - 300; i++) {
                    logs.remove(0);
                }
            }
            logs.add(logEntry);
            adapter.notifyDataSetChanged();
            // 没有上滑 或者当前的滑动位置接近最底部 那么自动滑到底部
            if (scrollState == 0 || layoutManager.findLastVisibleItemPosition() + 2 >= adapter.getItemCount() - 1) {
                scrollState = 0;
                scrollDownButton.setVisibility(INVISIBLE);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            } else if (scrollState == 1) {
                scrollDownButton.setVisibility(VISIBLE);
            }
        }
    }

    public void clear() {
        if (logs != null) {
            logs.clear();
        }
        // After detach, the adapter still holds the emptied list, so it reports zero items.
        adapter.notifyDataSetChanged();
    }

    /**
     * Allows one row of slack: with 50 items, last visible position 48 counts as the bottom.
     */
    private boolean isAtBottom() {
        return layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2;
    }

    /**
     * Clearing uploading first stops a running upload loop before the list is emptied. Setting
     * logs to null then makes addLog ignore later entries.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uploading = false;
        clear();
        logs = null;
        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }
    }

    /**
     * onScrolled fires for user drags and programmatic scrolls alike, so scrollState follows every
     * change in position.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isAtBottom()) {
                scrollState = 0;
                scrollDownButton.setVisibility(INVISIBLE);
            } else {
                scrollState = 1;
                scrollDownButton.setVisibility(VISIBLE);
            }
        }
    }

    public static class LogEntry {
        public Level level;
        public String tag;
        public String message;

        public LogEntry(Level level, String tag, String message) {
            this.level = level;
            this.tag = tag;
            this.message = message;
        }

        @Override
        public String toString() {
            // E.g. tag "MyTag", level DEBUG and message "hi" give "MyTag DEBUG/hi".
            return tag + " " + level + "/" + message;
        }

        /**
         * Reads a fixed-column line: tag from chars 0 to 17, char 18 skipped, the level letter at
         * 19, '/' at 20 and the message from 21 on. Returns null if the string is shorter than 21
         * chars or has no '/' at index 20.
         */
        public static LogEntry parse(String msg) {
            if (msg != null && msg.length() >= 21) {
                if (msg.charAt(20) == '/') {
                    Level level = LogLevelParser.parse(String.valueOf(msg.charAt(19)));
                    String tag = msg.substring(0, 18);
                    String message = msg.substring(21, msg.length());
                    return new LogEntry(level, tag, message);
                }
            }
            return null;
        }
    }

    /**
     * Uses a single row type and reads the same list that LogcatView changes.
     */
    private static class LogAdapter extends RecyclerView.Adapter {

        private List<LogEntry> logs;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLogViewHolder((LogViewHolder) holder, position);
        }

        public void bindLogViewHolder(LogViewHolder holder, int position) {
            LogEntry logEntry = logs.get(position);
            holder.bind(logEntry, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLogViewHolder(parent, viewType);
        }

        public void setLogs(List<LogEntry> logList) {
            this.logs = logList;
        }

        /**
         * Each row is a vertical LinearLayout with 10 px top and bottom margins; the holder adds
         * the tag and message TextViews to it.
         */
        public LogViewHolder createLogViewHolder(ViewGroup parent, int viewType) {
            LinearLayout v = new LinearLayout(parent.getContext());
            v.setOrientation(LinearLayout.VERTICAL);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 10;
            lp.bottomMargin = 10;
            v.setLayoutParams(lp);
            return new LogViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return logs == null ? 0 : logs.size();
        }

        class LogViewHolder extends RecyclerView.ViewHolder {

            private TextView tagView;
            private TextView messageView;

            public LogViewHolder(ViewGroup v) {
                super(v);
                tagView = new TextView(v.getContext());

                tagView.setTextSize(12);
                tagView.setTextColor(0xFFFFFFFF);
                tagView.setSingleLine(true);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                tagView.setLayoutParams(lp);
                v.addView(tagView);

                messageView = new TextView(v.getContext());
                messageView.setTextSize(12);
                messageView.setTextColor(0xFFFFFFFF);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                messageView.setLayoutParams(lp);
                v.addView(messageView);
            }

            /**
             * Every branch sets both colours, so a reused holder never keeps a previous row's
             * colour. VERBOSE, FATAL, ASSERT and null levels fall through to grey.
             */
            public void bind(LogEntry entry, int position) {
                tagView.setText(entry.tag);
                messageView.setText(entry.message);
                // level color
                if (entry.level == Level.DEBUG) {
                    tagView.setTextColor(0xFFBBBBBB);
                    messageView.setTextColor(0xFFBBBBBB);
                } else if (entry.level == Level.INFO) {
                    tagView.setTextColor(0xFF29BB51);
                    messageView.setTextColor(0xFF29BB51);
                } else if (entry.level == Level.WARN) {
                    tagView.setTextColor(0xFFBB9C4E);
                    messageView.setTextColor(0xFFBB9C4E);
                } else if (entry.level == Level.ERROR) {
                    tagView.setTextColor(0xFFFF6B68);
                    messageView.setTextColor(0xFFFF6B68);
                } else {
                    tagView.setTextColor(0xFFBBBBBB);
                    messageView.setTextColor(0xFFBBBBBB);
                }
            }
        }

    }

    /**
     * The filter button only updates filterKeyword while a listener is set here.
     */
    public void setOnLogcatFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

}
