package com.veltavio.zenraren.common.interfaces;

import android.view.View;

/** The "nothing here" state of a page: picture, title, text and an optional action button. */
public interface EmptyView {

    View getView();

    void show();

    void hide();

    void setEmptyImage(int imageRes);

    void setEmptyText(String title);

    void setEmptyContent(String content);

    void setAction(String actionText, View.OnClickListener listener);

    void setMargins(int left, int top, int right, int bottom);
}
