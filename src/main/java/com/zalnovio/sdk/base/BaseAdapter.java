/*
 * Base for the SDK's RecyclerView lists. A subclass names its row layout and wraps an inflated row
 * in its holder. This class inflates the rows, counts the items and owns the row list and the
 * click callback.
 */
package com.zalnovio.sdk.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnovio.sdk.ui.view.recycler.RecyclerItemCallback;
import com.zalnovio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses name the item layout and make the holder;
 * rows are inflated into the parent's layout params (parent, false).
 */
public abstract class BaseAdapter<T, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<F> {

    protected Context context;
    protected List<T> data = new ArrayList<>();
    protected RecyclerItemCallback<T, F> recItemClick;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public abstract String getLayoutName();

    public abstract F newViewHolder(View view);

    @NonNull
    @Override
    public F onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is looked up by name on every call; false leaves attaching the row to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, getLayoutName()), parent, false);
        return newViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Replaces the rows. A null list empties the adapter.
     */
    public void setData(List<T> d) {
        // A fresh list is built and filled by copying, so later changes to the caller's list do
        // not alter the rows shown.
        data = new ArrayList<>();
        if (d != null) {
            data.addAll(d);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the rows.
     */
    public void addData(List<T> d) {
        if (d != null) {
            data.addAll(d);
        }
        // A full change is signalled even when d is null and nothing was added.
        notifyDataSetChanged();
    }

    public void setRecItemClick(RecyclerItemCallback<T, F> recItemClick) {
        this.recItemClick = recItemClick;
    }
}
