/*
 * Wraps a type string and a list of goods. After parsing, it rewrites each goods icon in place
 * against the CDN image domain through ImageUrlUtils.resolveUrl. Each goods entry keeps raw string
 * fields and derives a boolean from its use flag.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveGoodsInfo implements IDoExtra {

    private String type;
    private List<LiveMineGoods> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<LiveMineGoods> getList() {
        return list;
    }

    public void setList(List<LiveMineGoods> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo extralInfo) {
        if (!CollectionUtils.isEmpty(list)) {
            for (LiveMineGoods goods : list) {
                // Null entries and empty icons are skipped. The private icon field can be read
                // directly here because the nested class belongs to the same outer class.
                if (goods != null && StringUtils.isNotEmpty(goods.icon)) {
                    goods.setIcon(ImageUrlUtils.resolveUrl(goods.icon, CdnConfigHelper.getInstance().getImageDomain()));
                }
            }
        }
    }

    /**
     * 开通贵族到的物品
     */
    public static class LiveMineGoods {
        /**
         * Field names match the snake_case JSON keys, so they need no SerializedName; the
         * accessors expose them in camel case.
         */
        private String hornor_id;
        private String hornor_name;
        private String icon;
        private String content;
        private String is_use; // 玩家是否使用了该物品，1：已使用，0：未使用

        public String getHornorId() {
            return hornor_id;
        }

        public void setHornorId(String hornorId) {
            this.hornor_id = hornorId;
        }

        public String getHornorName() {
            return hornor_name;
        }

        public void setHornorName(String hornorName) {
            this.hornor_name = hornorName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isUse() {
            // True only for exactly "1"; null, empty or "0" give false. The isEmpty check also
            // keeps equals from being called on null.
            return !StringUtils.isEmpty(is_use) && is_use.equals("1");
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
