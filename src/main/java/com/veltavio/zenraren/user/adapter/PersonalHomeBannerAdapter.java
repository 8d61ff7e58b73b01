/*
 * Feeds the photo strip on a personal home page: each row shows one photo, using getPic_url for
 * avatar entries and getImgUrl for the rest. The adapter registers itself as its own item click
 * listener, so a tap opens ImageShowActivity over the same URL list, starting at the tapped
 * position.
 */
package com.veltavio.zenraren.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.image.show.ImageShowActivity;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.PersonPhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomeBannerAdapter extends BaseLoadMoreRecyclerAdapter2 implements BaseLoadMoreRecyclerAdapter2.OnItemClickListener {
    private List<PersonPhotoInfo> photos;

    public PersonalHomeBannerAdapter(List<PersonPhotoInfo> photos) {
        this.photos = photos;

        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The URL list is rebuilt on each tap with the same avatar rule as binding, so viewer
        // positions match rows. Any exception, such as one from a null photos list, is only
        // printed.
        try {
            ArrayList<String> imgUrls = new ArrayList<>();
            for (PersonPhotoInfo photo : photos) {
                imgUrls.add(photo.isAvatar() ? photo.getPic_url() : photo.getImgUrl());
            }
            ImageShowActivity.startWithImages(view.getContext(), imgUrls, position);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_personal_home_photo, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder cHolder = (ItemViewHolder)holder;
        PersonPhotoInfo photo = photos.get(position);

        cHolder.photoView.setImageFromUrl(photo.isAvatar() ? photo.getPic_url() : photo.getImgUrl());
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        BaseDraweeView photoView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            photoView = (BaseDraweeView)itemView.findViewById(R.id.imgCover);
        }
    }

    @Override
    public int getDataCount() {
        // A null list shows no rows.
        return photos != null ? photos.size() : 0;
    }
}
