/*
 * Receives the text a user entered for a comment, as a single string.
 */
package com.veltavio.zenraren.comment.callback;

/**
 * 类描述：评论输入文字回调
 */
public interface TextCallback {
    void onText(String text);
}
