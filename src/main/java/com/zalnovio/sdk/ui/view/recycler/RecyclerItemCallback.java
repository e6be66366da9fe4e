/*
 * onItemClick has an empty body, so a click that no subclass handles is silently ignored.
 */
package com.zalnovio.sdk.ui.view.recycler;

/**
 * Row click callback of BaseAdapter. T is the row's item, F its view holder; tag tells apart the
 * kinds of click one row can report. Subclasses override what they need.
 */
public abstract class RecyclerItemCallback<T, F> {

    public void onItemClick(int position, T model, int tag, F holder) {
    }
}
