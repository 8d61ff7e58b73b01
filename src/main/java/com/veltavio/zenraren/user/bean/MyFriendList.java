/*
 * Wrapper around a list of friend entries. Its doExtra hook rewrites each entry's avatar into a
 * full URL with the CDN image host, so entries read after the call hold converted URLs.
 */
package com.veltavio.zenraren.user.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.ArrayList;

public class MyFriendList implements IDoExtra {
    ArrayList<MyFriendInfo> list;

    public ArrayList<MyFriendInfo> getList() {
        return list;
    }

    public void setList(ArrayList<MyFriendInfo> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        // A null or empty list is left unchanged. The elements themselves must not be null,
        // because each one is dereferenced.
        if (list != null && !list.isEmpty()) {
            for (MyFriendInfo myFriendInfo : list) {
                // Each avatar is replaced in place through toFullUrl, and the host is looked up
                // again for every entry.
                myFriendInfo.setAvatar(ImageUrlUtils.toFullUrl(myFriendInfo.getAvatar(), CdnConfigHelper.getInstance().getImageHost()));
            }
        }

    }
}
