/*
 * Generic RecyclerView adapter that inflates one layout for every item into a BaseViewHolder2 and
 * passes each element of data to the subclass's bindItem. Clicks are wired when a holder is
 * created: the item view gets an ItemClickForwarder if itemClickListener is set, and each view
 * whose id is in childClickIds gets a ChildClickForwarder if itemChildClickListener is set.
 * Listeners and ids therefore have to be set before holders are created; holders made earlier keep
 * their old wiring. BaseViewHolder2 caches views by id, so repeated binds skip findViewById.
 */
package com.meltara.speech.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import internal.speech.sdk.click.ChildClickForwarder;
import internal.speech.sdk.click.ItemClickForwarder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseListAdapter<D> extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(BaseListAdapter<?> adapter, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseListAdapter<?> adapter, @NonNull View view, int position);
    }

    /**
     * Never null after construction; a list passed in is used by reference, so setData(null)
     * clears that caller's list in place.
     */
    public List<D> data;
    @LayoutRes
    public int layoutId;

    public OnItemClickListener itemClickListener;
    public OnItemChildClickListener itemChildClickListener;

    /**
     * A set drops duplicate ids and keeps the order in which they were added.
     */
    public LinkedHashSet<Integer> childClickIds = new LinkedHashSet<>();

    public BaseListAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        data = new ArrayList<>();
    }

    public BaseListAdapter(@LayoutRes int layoutId, List<D> data) {
        this.layoutId = layoutId;
        if (null == data) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
    }

    public abstract void bindItem(BaseViewHolder2 holder, D data);

    public void setData(List<D> data) {
        if (null == data) {
            this.data.clear();
        } else {
            this.data = data;
        }
        this.notifyDataSetChanged();
    }

    public void addChildClickIds(int... ids) {
        for (int id : ids) {
            this.childClickIds.add(id);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BaseViewHolder2; position must be
        // a valid index into data.
        bindItem((BaseViewHolder2) holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder2 holder = new BaseViewHolder2(inflater.inflate(layoutId, parent, false));
        if (this.itemClickListener != null) {
            holder.itemView.setOnClickListener(new ItemClickForwarder(this, holder));
        }
        if (this.itemChildClickListener != null) {
            for (Integer id : this.childClickIds) {
                // Ids that do not exist in this layout are skipped without error.
                View view = holder.itemView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new ChildClickForwarder(this, holder));
                }
            }
        }
        return holder;
    }

    public static class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * A found view is cached by id; a missing one is looked up again on each call. The cast is
         * unchecked, so a wrong V fails with a ClassCastException at the caller's assignment.
         */
        public <V extends View> V getView(@IdRes int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public BaseViewHolder2 setText2(@IdRes int id, CharSequence text) {
            TextView textView = getView(id);
            textView.setText(text);
            return this;
        }

        /**
         * true sets GONE, so the view takes no space; false sets VISIBLE.
         */
        public BaseViewHolder2 setVisible(@IdRes int id, boolean gone) {
            View view = getView(id);
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
            return this;
        }

    }
}
