/*
 * Single hook a caller runs when a comment or reply action finishes.
 */
package com.veltavio.zenraren.comment.contract;

/**
 * 类描述：评论完成回调
 */
public interface DoneCallback {
    void onDone();
}
