// Stand-in for the drag-select-recyclerview library (not served by any registry): keeps selected indices.
package com.afollestad.dragselectrecyclerview;

import android.support.v7.widget.RecyclerView;
import java.util.HashSet;
import java.util.Set;

public abstract class DragSelectRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Set<Integer> selected = new HashSet<>();

    public boolean isIndexSelected(int index) {
        return selected.contains(index);
    }

    public void setSelected(int index, boolean selected) {
        if (selected) {
            this.selected.add(index);
        } else {
            this.selected.remove(index);
        }
        notifyItemChanged(index);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setActivated(isIndexSelected(position));
    }
}
