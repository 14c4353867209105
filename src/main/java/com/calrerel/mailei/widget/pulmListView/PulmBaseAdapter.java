/*
 * Keeps a list of items for a list adapter; each add or clear method changes that list and then
 * calls notifyDataSetChanged so the view redraws.
 */
package com.calrerel.mailei.widget.pulmListView;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础适配器
 */

public abstract class PulmBaseAdapter<T> extends BaseAdapter {
    protected List<T> items;

    public PulmBaseAdapter() {
        items = new ArrayList<>();
    }

    public PulmBaseAdapter(List<T> items) {
        // The caller's list is kept by reference, so a null list fails on the first add or clear.
        this.items = items;
    }

    public void addMoreItems(List<T> newItems, boolean isFirstLoad) {
        // With isFirstLoad true, the new items replace the old ones: 3 existing items plus a first
        // load of 2 leaves 2.
        if (isFirstLoad) {
            items.clear();
        }
        items.addAll(newItems);
        //刷新数据
        notifyDataSetChanged();
    }

    public void addMoreItems(int location, List<T> newItems) {
        items.addAll(location,newItems);
        //刷新数据
        notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void removeAllItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
