/*
 * Feeds the image viewer's pager with one ImageFragment per ImageShowInfo, using getImageShowUrl
 * as each page's source. Fragments are cached by position. instantiateItem repoints a reused
 * fragment when its page's URL has changed. getItemPosition returns POSITION_NONE, so after
 * notifyDataSetChanged the pager runs instantiateItem again for its pages.
 */
package com.veltavio.zenraren.common.image.show;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageShowAdapter extends FragmentPagerAdapter {

    private HashMap<String, Fragment> fragmentCache = new HashMap<>();
    /**
     * Held by reference, so changes the caller makes to the list show up on the next getCount or
     * getItem.
     */
    private ArrayList<? extends ImageShowInfo> imageInfos;

    public ImageShowAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setImageInfos(ArrayList<? extends ImageShowInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("ForumImageFgAdapter", "getItem >> " + position);
        Fragment fragment = null;
        try {
            // Positions past the end of the list return null.
            if (null != imageInfos && position < imageInfos.size()) {
                // Cache keys are the position written as a string, for example "0" or "1".
                fragment = fragmentCache.get("" + position);
                if (null == fragment || imageInfos.get(position).getImageShowUrl().equals(((ImageFragment) fragment).getImageUrl())) {
                    fragment = ImageFragment.newInstance(imageInfos.get(position).getImageShowUrl());
                    fragmentCache.put("" + position, fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return null == imageInfos ? 0 : imageInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter returns the fragment already in the FragmentManager for this
        // position and calls getItem only when there is none. The URL check below therefore
        // updates reused fragments. The cast relies on getItem creating only ImageFragments.
        ImageFragment fragment = (ImageFragment) super.instantiateItem(container, position);
        if (null != fragment && null != imageInfos) {
            if (!TextUtils.equals(fragment.getImageUrl(), imageInfos.get(position).getImageShowUrl())) {
                fragment.setImageUrl(imageInfos.get(position).getImageShowUrl());
            }
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
