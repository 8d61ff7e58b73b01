package com.veltavio.zenraren.module.user.presenter;

import com.veltavio.zenraren.module.user.model.PersonalHomeHead;

/**
 * Told by PersonalHomeModel each time a part of the page head (base info, counts, follow state)
 * has arrived or changed.
 */
public interface PersonalHomeHeadCallback {

    void showHead(PersonalHomeHead head);
}
