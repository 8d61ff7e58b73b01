/*
 * Shows the horizontal strip of caller-group images inside the recommendation row of
 * CallHostListAdapter. Each item loads its picture URL and keeps its position as a tag on the
 * image. Tapping an image reads that tag and opens the caller-group screen with the whole list and
 * the chosen position. A null list yields zero items.
 */
package com.veltavio.zenraren.call.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.bean.call.CallerGroupInfo;
import com.veltavio.zenraren.common.router.CallRouter;

import java.util.ArrayList;

public class CallHostRecommendAdapter extends RecyclerView.Adapter {

    private ArrayList<CallerGroupInfo> callerGroups;
    private Context context;

    public CallHostRecommendAdapter(Context context, ArrayList<CallerGroupInfo> callerGroups) {
        this.callerGroups = callerGroups;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_caller_group, parent, false);
        return new CallerGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CallerGroupViewHolder callerGroupViewHolder = (CallerGroupViewHolder) holder;
        // The picture comes from the group at this position, so the list must not change size
        // while shown.
        callerGroupViewHolder.image.setImageFromUrl(callerGroups.get(position).getPic_url());
        // The tag is rewritten on every bind, so a recycled view always carries its current
        // position.
        callerGroupViewHolder.image.setTag(position);
    }

    @Override
    public int getItemCount() {
        return callerGroups != null ? callerGroups.size() : 0;
    }

    @Instrumented
    class CallerGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        BaseDraweeView image;

        CallerGroupViewHolder(View itemView) {
            super(itemView);
            image = (BaseDraweeView) itemView.findViewById(R.id.imgCallerGroup);
            image.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // The click is reported to the GrowingIO agent before the tagged position is read and
            // the group screen is opened.
            VdsAgent.onClick(this, v);
            int position = (int) v.getTag();
            CallRouter.openCallerGroup(callerGroups, position);
        }
    }
}
