/*
 * Lists keys by lock alias and posts a LockClickEvent when a row is tapped. Frozen keys are drawn
 * in the light secondary colour and ignore taps, while all other keys use the primary colour. The
 * list starts empty and is replaced through setList.
 */
package com.velberio.y5lock.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.LockClickEvent;
import com.velberio.y5lock.helper.AppDefault;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import java.util.ArrayList;

public class LockAdapter extends RecyclerView.Adapter<LockAdapter.LockViewHolder> {

    private static final String TAG = LockAdapter.class.getSimpleName();

    /**
     * This can become null through setList, and getItemCount then returns zero.
     */
    private ArrayList<EkeyKeyResponse> list;
    public LockAdapter() {
        this.list = new ArrayList<>();
    }

    public EkeyKeyResponse getKey(int position) {
        return this.list.get(position);
    }

    @Override
    public LockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock, parent, false);

        LockViewHolder vh = new LockViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(LockViewHolder holder, int position) {

        EkeyKeyResponse item = getKey(position);
        holder.tvName.setText(item.lockAlias);

        // Each branch sets both the colour and the listener because holders are recycled. If the
        // listener were not cleared, a frozen key could reuse a row that still posts the event for
        // the key shown there before.
        if(item.isFrozen()) {
            holder.tvName.setTextColor(AppDefault.Colors.colorSecondaryLight);
            holder.itemView.setOnClickListener(null);
        } else  {
            holder.tvName.setTextColor(AppDefault.Colors.colorPrimary);
            // Captures the item from this bind, so the event names the key at the row's current
            // position.
            holder.itemView.setOnClickListener(v -> {
                App.getEventBus().post(new LockClickEvent(item));
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    /**
     * Replaces the old list, leaving a list still held by the caller untouched.
     */
    public void setList(ArrayList<EkeyKeyResponse> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    public static class LockViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public LockViewHolder(View itemView) {
            super(itemView);

            this.tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
