/*
 * Marks recommended users as not yet followed by clearing the inherited follow flag, which
 * otherwise starts true, during construction.
 */
package com.veltavio.zenraren.module.user.model;

/**
 * @description 描述：推荐关注
 */
public class RecomdAttentionUser extends AttentionUser {

    public RecomdAttentionUser(){
        super.setFollow(false);
    }

}
