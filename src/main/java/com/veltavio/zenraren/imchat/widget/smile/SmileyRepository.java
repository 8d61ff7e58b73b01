/*
 * Holds a single instance, built at class load, that fills three ordered maps from smiley key to
 * drawable id and merges them into one lookup map. The picker reads the page maps, and text
 * rendering looks keys up in the merged one.
 */
package com.veltavio.zenraren.imchat.widget.smile;

import com.veltavio.zenraren.imchat.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chat's smileys: the text key each one stands for in a message ("[微笑]") and its picture,
 * in three pages in picker order.
 */
public class SmileyRepository {

    private static final SmileyRepository INSTANCE = new SmileyRepository();

    private final Map<String, Integer> firstPage = new LinkedHashMap<>();
    private final Map<String, Integer> secondPage = new LinkedHashMap<>();
    private final Map<String, Integer> thirdPage = new LinkedHashMap<>();
    /**
     * Filled from the pages in order, so iteration runs page one, two, then three; a key repeated
     * on a later page would keep its first position but take the later picture.
     */
    private final Map<String, Integer> all = new LinkedHashMap<>();

    private SmileyRepository() {
        firstPage.put("[微笑]", R.drawable.im_chat_smiley_01);
        firstPage.put("[大笑]", R.drawable.im_chat_smiley_02);
        firstPage.put("[害羞]", R.drawable.im_chat_smiley_03);
        firstPage.put("[流泪]", R.drawable.im_chat_smiley_04);
        secondPage.put("[生气]", R.drawable.im_chat_smiley_05);
        secondPage.put("[惊讶]", R.drawable.im_chat_smiley_06);
        secondPage.put("[可爱]", R.drawable.im_chat_smiley_07);
        secondPage.put("[得意]", R.drawable.im_chat_smiley_08);
        thirdPage.put("[爱心]", R.drawable.im_chat_smiley_09);
        thirdPage.put("[心碎]", R.drawable.im_chat_smiley_10);
        thirdPage.put("[玫瑰]", R.drawable.im_chat_smiley_11);
        thirdPage.put("[礼物]", R.drawable.im_chat_smiley_12);
        all.putAll(firstPage);
        all.putAll(secondPage);
        all.putAll(thirdPage);
    }

    public static SmileyRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The page map itself is returned; changes made through it do not reach the merged map, which
     * was copied at construction.
     */
    public Map<String, Integer> getFirstPageSmileys() {
        return firstPage;
    }

    public Map<String, Integer> getSecondPageSmileys() {
        return secondPage;
    }

    public Map<String, Integer> getThirdPageSmileys() {
        return thirdPage;
    }

    /**
     * Every smiley; null for a key that is none.
     */
    public Integer getSmiley(String key) {
        // Lookup is exact and includes the brackets: "[微笑]" finds a picture, while "微笑" gives
        // null.
        return all.get(key);
    }
}
