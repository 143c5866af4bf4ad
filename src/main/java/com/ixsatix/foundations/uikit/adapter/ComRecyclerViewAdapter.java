/*
 * Binds a list of items to rows of one layout: onCreateViewHolder inflates layoutId into a
 * RecyclerViewHolder, and onBindViewHolder passes the holder and its item to the subclass's
 * convert. When a listener is set, it then attaches a click handler that looks up the row's
 * position at tap time.
 */
package com.ixsatix.foundations.uikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of one row layout: each row is inflated from layoutId and filled by convert; a tap on
 * a row goes to the item click listener.
 */
public abstract class ComRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, T item, int position);
    }

    protected Context context;
    protected List<T> data;
    protected int layoutId;
    private OnItemClickLitener<T> onItemClickListener;

    public ComRecyclerViewAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and get never see null. A given list
        // is held as the same object, so later changes to it reach the rows once the adapter is
        // notified.
        this.data = data != null ? data : new ArrayList<>();
        this.layoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T t, int position);

    public void setOnItemClickListener(OnItemClickLitener<T> listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        T item = data.get(position);
        convert(holder, item, position);
        // The handler is attached only at bind time, so rows bound before setOnItemClickListener
        // get one only when they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the row is tapped rather than captured at bind, since
                // inserts or removals after the bind shift it. A row at NO_POSITION drops the tap.
                int index = holder.getBindingAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, data.get(index), index);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
