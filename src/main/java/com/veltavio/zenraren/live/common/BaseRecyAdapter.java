/*
 * Base RecyclerView adapter that keeps a list of items and leaves layout inflation, holder
 * creation and binding to subclasses. onCreateViewHolder calls createHolder, which inflates
 * getItemLayoutId and tags the row view with its holder. onBindViewHolder calls bindHolder, which
 * tags the row root with its item, calls bindItem and then optionally plays an entry animation.
 * The optional animation plays once per position, for positions above the highest one animated so
 * far.
 */
package com.veltavio.zenraren.live.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltavio.zenraren.live.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BaseRecyAdapter<D,V extends RecyViewHolder> extends RecyclerView.Adapter {

    protected List<D> data;
    protected int lastAnimatedPosition = -1;

    public BaseRecyAdapter(List<D> data) {
        // A null list is replaced by an empty one, so data is never null inside the adapter.
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
    }

    public void setData(List<D> data) {
        updateData(data, false,true);
    }

    /**
     * With add false the old items are cleared first; with isDuplicate false, an item is only
     * added if no equal item is already in data.
     */
    public void updateData(List<D> updateData, boolean add ,boolean isDuplicate) {
        // Passing the adapter's own list would otherwise let data.clear() empty the source before
        // it is copied back, so the list is copied first.
        if (updateData == data) {
            updateData = new ArrayList<>(updateData);
        }
        if (!add) {
            data.clear();
        }
        if (updateData != null) {
            if(isDuplicate){
                data.addAll(updateData);
            }else{
                // Because data grows during the loop, repeats inside the update are dropped too.
                // Data [a] with update [a, b, b], add true and isDuplicate false gives [a, b].
                // Each check scans the whole list.
                for (D d : updateData) {
                    if (Collections.frequency(data, d) < 1) {
                        data.add(d);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<D> getData(){
        return data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        this.clearHolderAnimation((V) viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((V)holder, position);
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract V createViewHolder(int viewType, View itemView);

    protected abstract void bindItem(V holder, D item, int position ,int itemCount);

    public V createHolder(ViewGroup parent, int viewType){
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType),parent, false);
        V holder = createViewHolder(viewType, view);
        if(view != null){
            view.setTag(holder);
        }
        return holder;
    }

    public void bindHolder(V holder, int position){
        // Positions outside the list are skipped without binding, so the holder keeps its old
        // content.
        if (position >= 0 && position < data.size()) {
            holder.getItemRoot().setTag(data.get(position));
            bindItem(holder, data.get(position), position, getItemCount());
            animateItem(holder, position);
        }
    }

    public void clearHolderAnimation(V holder){
        // The base callback is still run before the animation on the row root is cleared.
        super.onViewDetachedFromWindow(holder);
        holder.getItemRoot().clearAnimation();
    }

    protected boolean shouldAnimate(int pos) {
        // Returns false by default, so items are never animated unless a subclass overrides this.
        return false;
    }

    protected boolean useBottomAnimation(){
        return true;
    }

    protected void animateItem(V holder, int position) {
        // lastAnimatedPosition only rises here, so scrolling back up rebinds earlier rows without
        // animating them again.
        if (position > lastAnimatedPosition && shouldAnimate(position)) {
            Animation anim;
            if(useBottomAnimation()) {
                anim = AnimationUtils.loadAnimation(holder.getItemRoot().getContext(), R.anim.up_from_bottom);
            }else{
                anim = AnimationUtils.loadAnimation(holder.getItemRoot().getContext(), R.anim.up_from_right);
            }
            holder.getItemRoot().startAnimation(anim);
            // Setting the start time after startAnimation delays the visible start by 100 ms from
            // now.
            anim.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 100);
            lastAnimatedPosition = position;
        } else {
            holder.getItemRoot().clearAnimation();
        }
    }
}
