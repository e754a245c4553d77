/*
 * Base RecyclerView adapter that keeps items of type T in a public list and passes each item with
 * its position to the holder's onBindView. It also stores a context and an ItemClickListener that
 * subclasses can use; neither is used by this class.
 */
package com.pelvitec.sy.plugin.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {
    public List<T> data = new ArrayList<>();
    /**
     * Only stored here; calling it is left to subclasses or holders.
     */
    public ItemClickListener mItemClickListener;
    Context mContext;

    public void addData(List<T> data) {
        // A null argument adds nothing. None of these mutators notifies the RecyclerView, so the
        // caller has to trigger a refresh.
        if (data == null) {
            data = new ArrayList<>();
        }
        this.data.addAll(data);
    }

    public void clearData() {
        data.clear();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> pData) {
        // Keeps the caller's list itself, so later changes made through either reference show up
        // in both; null is tolerated by getItemCount.
        data = pData;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public View inflateView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }


    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<T> holder, final int position) {
        holder.onBindView(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0, so onBindViewHolder is never called against it.
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
