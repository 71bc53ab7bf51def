/*
 * Stand-in for the voice-read SDK's child click forwarder (not in the first commit): a click on a
 * registered child view goes to its adapter's child click listener with the view and row position.
 */
package internal.speech.sdk.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.base.BaseListAdapter;

public class ChildClickForwarder implements View.OnClickListener {

    public final BaseListAdapter<?> adapter;
    public final RecyclerView.ViewHolder holder;

    public ChildClickForwarder(BaseListAdapter<?> adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter.itemChildClickListener != null) {
            adapter.itemChildClickListener.onItemChildClick(adapter, v, position);
        }
    }
}
