package com.huaban.android.views;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with an optional header row above its items and an optional footer row below
 * them. The header (H) and footer (F) values are what their rows show; a null one has no row.
 * Positions are adapter positions: getItem(position) takes the header row into account.
 *
 * @param <VH> the view holder of every row
 * @param <H>  the header's value
 * @param <T>  an item
 * @param <F>  the footer's value
 */
public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, H, T, F> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_HEADER = -2;
    private static final int TYPE_FOOTER = -3;
    private static final int TYPE_ITEM = -1;

    private H header;
    private F footer;
    private boolean footerHidden;
    private List<T> items = new ArrayList<>();

    public H getHeader() {
        return header;
    }

    public void setHeader(H header) {
        this.header = header;
    }

    public F getFooter() {
        return footer;
    }

    public void setFooter(F footer) {
        this.footer = footer;
    }

    public List<T> getItems() {
        return items;
    }

    /** The list is kept as it is (not copied): what is later added to it shows once the adapter is told. */
    @SuppressWarnings("unchecked")
    public void setItems(List<? extends T> items) {
        this.items = items == null ? new ArrayList<>() : (List<T>) items;
    }

    public boolean hasHeader() {
        return header != null;
    }

    public boolean hasFooter() {
        return footer != null && !footerHidden;
    }

    /** No footer row from now on, whatever footer is set. */
    public void hideFooter() {
        footerHidden = true;
    }

    /** The item at this adapter position; null on the header or footer row. */
    public T getItem(int position) {
        int index = hasHeader() ? position - 1 : position;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    public boolean isFooterPosition(int position) {
        return hasFooter() && position == getItemCount() - 1;
    }

    public boolean isHeaderViewType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    public boolean isFooterViewType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return (hasHeader() ? 1 : 0) + items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) return TYPE_HEADER;
        if (isFooterPosition(position)) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) return onCreateHeaderViewHolder(parent, viewType);
        if (isFooterViewType(viewType)) return onCreateFooterViewHolder(parent, viewType);
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isFooterPosition(position)) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    /** Only called while there is a header; an adapter that sets one makes its row. */
    public VH onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no header row");
    }

    /** Only called while there is a footer; an adapter that sets one makes its row. */
    public VH onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException(getClass().getName() + " makes no footer row");
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public void onBindHeaderViewHolder(VH holder, int position) {
    }

    public void onBindFooterViewHolder(VH holder, int position) {
    }

    public abstract void onBindItemViewHolder(VH holder, int position);
}
