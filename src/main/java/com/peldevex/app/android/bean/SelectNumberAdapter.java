/*
 * Drives a RecyclerView with one row per entry of number, each row showing that number and the
 * entry of lossnumber at the same position. It sits on a drag-select base adapter whose selection
 * state picks each number's style when the row is bound. Row taps go through the view holder to
 * the ClickListener together with layoutId, so one listener can tell several adapters apart.
 */
package com.peldevex.app.android.bean;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.dragselectrecyclerview.DragSelectRecyclerViewAdapter;
import com.peldevex.app.android.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class SelectNumberAdapter extends DragSelectRecyclerViewAdapter<SelectNumberAdapter.MainViewHolder> {

    /**
     * Row count comes from this array, and lossnumber is read at the same position, so it needs at
     * least as many entries.
     */
    private String[] number;
    private String[] lossnumber;
    private ClickListener mCallback;
    /**
     * Handed back unchanged as the id argument of every click callback.
     */
    private int layoutId;

    public SelectNumberAdapter(String[] number, String[] lossnumber, ClickListener clickListener, int layoutId) {
        this.number = number;
        this.mCallback = clickListener;
        this.lossnumber = lossnumber;
        this.layoutId = layoutId;
    }

    @Override
    public SelectNumberAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_number_item, parent, false);
        return new SelectNumberAdapter.MainViewHolder(v, mCallback);
    }

    /**
     * Rebinds every row because any position's value may have changed; the new array must still
     * cover number.length positions.
     */
    public void setLossnumber(String[] lossnumber) {
        this.lossnumber = lossnumber;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return number.length;
    }

    @Override
    public void onBindViewHolder(SelectNumberAdapter.MainViewHolder holder, int position) {
        // The base drag-select adapter binds first, and isIndexSelected then chooses between the
        // selected and unselected styles.
        super.onBindViewHolder(holder, position);
        holder.number.setText(number[position]);
        holder.loss.setText(lossnumber[position]);
        if (isIndexSelected(position)) {
            holder.number.setTextColor(Color.parseColor("#ffffff"));
            holder.number.setBackgroundResource(R.drawable.shape_r_circle);
        } else {
            holder.number.setBackgroundResource(R.drawable.shape_w_circle1);
            holder.number.setTextColor(Color.parseColor("#e03e3f"));

        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView loss;
        public TextView number;

        public MainViewHolder(View itemView, ClickListener callback) {
            super(itemView);
            // Being an inner class, the holder writes the adapter's own mCallback field here
            // rather than a field of its own.
            mCallback = callback;
            loss = (TextView) itemView.findViewById(R.id.tvloss);
            number = (TextView) itemView.findViewById(R.id.tvnumber);
            itemView.setOnClickListener(this);
        }

        @Instrumented
        @Override
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (mCallback != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // laid out or removed, and that value is passed on unchanged.
                mCallback.onClick(getAdapterPosition(), layoutId);
            }
        }
    }


    public interface ClickListener {
        void onClick(int index, int id);
    }
}
