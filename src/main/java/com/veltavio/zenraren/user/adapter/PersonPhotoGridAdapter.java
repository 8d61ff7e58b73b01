/*
 * Shows a user's photos in a grid built on BaseLoadMoreRecyclerAdapter2, in one of two modes
 * chosen by whether a click listener was passed. With a listener the grid is editable: a shared
 * add tile follows the photos while there are fewer than 8, or stands alone when there are none,
 * and every tap goes to the listener. Without a listener only the photos show, and a tap opens
 * ImageShowActivity over all their URLs. getDataCount and getPhotoAt must agree on that layout,
 * and binding stores each row's position and item as view tags for the click handlers to read
 * back.
 */
package com.veltavio.zenraren.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.image.show.ImageShowActivity;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.listener.AvatarSelectListener;
import com.veltavio.zenraren.user.bean.PersonPhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonPhotoGridAdapter extends BaseLoadMoreRecyclerAdapter2 {

    private List<PersonPhotoInfo> photos;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    /**
     * One add-tile item reused for every add position; it is never part of photos.
     */
    private PersonPhotoInfo addPhotoItem = new PersonPhotoInfo(PersonPhotoInfo.TYPE_ADD);
    private AvatarSelectListener photoHelper;

    public PersonPhotoGridAdapter(List<PersonPhotoInfo> photos, AvatarSelectListener photoHelper,OnItemClickListener clickListener) {
        this.photos = photos;
        this.clickListener = clickListener;
        this.photoHelper = photoHelper;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Resolves the row through the same rules as getDataCount, so in editable mode position
        // photos.size() yields the add tile.
        PersonPhotoInfo item = getPhotoAt(position);
        int type = item.getType();
        // 1: add button, 2: remote image, 3: local file
        if(type == PersonPhotoInfo.TYPE_ADD) {
            ((PhotoViewHolder) holder).photoView.setImageFromResource(R.drawable.btn_add_person_photo);
        }else if(type == PersonPhotoInfo.TYPE_IMG_URL) {
            ((PhotoViewHolder) holder).photoView.setImageFromUrl(item.getImgUrl());
        }else if(type == PersonPhotoInfo.TYPE_IMG_FILE) {
            ((PhotoViewHolder) holder).photoView.setImageFromFile(item.getPic_url());
        }
        ((PhotoViewHolder) holder).itemView.findViewById(R.id.tvAddWord).setVisibility(type == PersonPhotoInfo.TYPE_ADD ? View.VISIBLE : View.GONE);  // the add tile says 添加

        ((PhotoViewHolder) holder).itemView.setTag(R.id.tag_first, position);
        ((PhotoViewHolder) holder).itemView.setTag(item);
    }

    /**
     * Editable mode: with 3 photos, positions 0 to 2 return photos and position 3 returns the add
     * tile; with 8 or more, every position is a photo; with none, position 0 is the add tile.
     * Read-only mode returns photos directly, or null when the list is null.
     */
    public PersonPhotoInfo getPhotoAt(int position) {
        PersonPhotoInfo item = null;
        if(clickListener == null){
            if (photos != null) {
                item=photos.get(position);}
        }else{
            if(photos == null||photos.size()==0){
                item = addPhotoItem;
            }else if(photos.size()>=8){
                item=photos.get(position);
            }else{
                if(position==photos.size()){
                    item=addPhotoItem;
                }else{
                    item=photos.get(position);
                    }
            }
        }
        return item;
    }
    @Override
    public int getDataCount() {
        // Read-only mode gives the photo count, or 0 for a null list. Editable mode gives 1 for no
        // photos, size + 1 below 8 (5 photos give 6), and the size itself from 8 up.
        return clickListener == null ? (photos == null ? 0 : photos.size()) : photos == null || photos.size() == 0 ? 1 : photos.size() >= 8 ? photos.size() : photos.size() + 1;
    }

    @Instrumented
    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        BaseDraweeView photoView;

        PhotoViewHolder(View itemView) {
            super(itemView);

            photoView = (BaseDraweeView)itemView.findViewById(R.id.imgAdd);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            PersonPhotoInfo item = (PersonPhotoInfo)v.getTag();
            // Reads back the tags set in bindItemViewHolder. With a listener, the add tile is
            // forwarded too and told apart by its type, and totalCount is the photo count without
            // the add tile.
            int position = (int)v.getTag(R.id.tag_first);
            if(item != null && PersonPhotoGridAdapter.this.clickListener != null) {
                PersonPhotoGridAdapter.this.clickListener.onItemClick(position, item.getType(),photos == null ? 0 : photos.size(),item);
            }else {
                // Read-only path: every photo's getImgUrl goes into the viewer list, which opens
                // at the tapped position.
                ArrayList<String> imgUrls = new ArrayList<>();
                for (PersonPhotoInfo p : photos) {
                    imgUrls.add(p.getImgUrl());
                }
                ImageShowActivity.startWithImages(v.getContext(),imgUrls,position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            PersonPhotoInfo item = (PersonPhotoInfo)v.getTag();
            int position = (int)v.getTag(R.id.tag_first);
            // The add tile never triggers a long click; returning false reports the long press as
            // not consumed.
            if(item != null && PersonPhotoGridAdapter.this.longClickListener != null && item.getType()!=PersonPhotoInfo.TYPE_ADD) {
                PersonPhotoGridAdapter.this.longClickListener.onItemLongClick(v, position);
            }
            return false;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, int type,int totalCount,PersonPhotoInfo item);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View v, int position);
    }
}
