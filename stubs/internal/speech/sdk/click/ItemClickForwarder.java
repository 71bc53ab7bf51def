/*
 * Stand-in for the voice-read SDK's item click forwarder (not in the first commit): a click on a row
 * goes to its adapter's item click listener with the row's current position.
 */
package internal.speech.sdk.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.base.BaseListAdapter;

public class ItemClickForwarder implements View.OnClickListener {

    public final BaseListAdapter<?> adapter;
    public final RecyclerView.ViewHolder holder;

    public ItemClickForwarder(BaseListAdapter<?> adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(adapter, position);
        }
    }
}
