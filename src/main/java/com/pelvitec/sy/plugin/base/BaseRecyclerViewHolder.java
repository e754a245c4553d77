/*
 * View holder base that binds one item of type T at a given position through the abstract
 * onBindView, which BaseRecyclerAdapter calls.
 */
package com.pelvitec.sy.plugin.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Shadows RecyclerView.ViewHolder.itemView and holds the same view.
     */
    public View itemView;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public abstract void onBindView(T data, int position);

    private View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
