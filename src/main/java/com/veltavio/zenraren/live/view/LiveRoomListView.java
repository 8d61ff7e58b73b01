/*
 * A vertical block with a title and a horizontal list of live rooms that a presenter fills through
 * a callback. The block hides itself when there are no rooms, and the list contents are replaced
 * on the main thread.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveRoomListAdapter;
import com.veltavio.zenraren.live.model.HomeLiveRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomListView extends LinearLayout implements LiveRoomListPresenter.LiveRoomListCallback {
    TextView titleView;
    RecyclerView recyclerView;
    List<HomeLiveRoomInfo> rooms;
    LiveRoomListAdapter adapter;
    LiveRoomListPresenter presenter;
    /**
     * Gap in pixels added left of every item but the first. For example, a 1080 px wide screen at
     * density 3 gives (1080 − 1056) / 4 = 6 px.
     */
    private int itemSpacing;

    public LiveRoomListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_live_view, this, true);
        setBackgroundResource(R.color.bg1);
        setOrientation(VERTICAL);
        initViews(context);
    }

    private void initViews(Context context){
        rooms = new ArrayList<>();
        // The adapter shares this list instance, so showRooms updates it in place instead of
        // handing over a new list.
        adapter = new LiveRoomListAdapter(rooms);
        titleView = (TextView) findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) findViewById(R.id.recyRom);
        recyclerView.hasFixedSize();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemSpacing = (ScreenHelper.getInstance().getScreenWidth() - DensityUtils.dp2px(getContext(), 352.0F)) / 4;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition != 0) {
                    outRect.left = itemSpacing;
                }
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null presenter is stored without registering a callback.
     */
    public void setPresenter(LiveRoomListPresenter presenter){
        this.presenter = presenter;
        if (this.presenter != null){
            this.presenter.setCallback(this);
        }
    }

    @Override
    public void showRooms(final List<HomeLiveRoomInfo> rooms) {
        if (rooms != null && rooms.size()>0){
            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
        }

        if (rooms != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LiveRoomListView.this.rooms.clear();
                    LiveRoomListView.this.rooms.addAll(rooms);
                    adapter.notifyDataSetChanged();
                }
            });
    }
}
