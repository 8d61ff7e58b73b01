/*
 * Abstract generic RecyclerView adapter base giving subclasses a protected item list that starts
 * as an empty ArrayList.
 */
package com.veltavio.zenraren.imchat.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerviewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items = new ArrayList<>();

}
