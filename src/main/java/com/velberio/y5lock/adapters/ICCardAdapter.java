/*
 * Lists IC cards by card name in a RecyclerView and turns a row tap into an ICCardClickEvent on
 * the app event bus, so whichever screen listens decides what happens next. Rows come from the
 * backing list set by a constructor or setList. The adapter keeps no selection or other per-row
 * state.
 */
package com.velberio.y5lock.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.ICCardClickEvent;
import com.velberio.y5lock.server.responses.ICCardListItemResponse;

import java.util.ArrayList;
import java.util.List;

public class ICCardAdapter extends RecyclerView.Adapter<ICCardAdapter.ICCardViewHolder> {

    /**
     * This may be null after the list constructor or setList, and getItemCount then reports zero
     * rows.
     */
    private List<ICCardListItemResponse> list;
    public ICCardAdapter() {
        this.list = new ArrayList<>();
    }

    public ICCardAdapter(List<ICCardListItemResponse> list) {
        this.list = list;
    }

    public ICCardListItemResponse getICCard(int position) {
        return this.list.get(position);
    }

    @Override
    public ICCardAdapter.ICCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iccard, parent, false);

        ICCardAdapter.ICCardViewHolder vh = new ICCardAdapter.ICCardViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ICCardAdapter.ICCardViewHolder holder, int position) {

        ICCardListItemResponse item = getICCard(position);
        holder.tvName.setText(item.getCardName());

        // Set on every bind, replacing the previous listener, so a recycled row posts the card now
        // at its position and not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(item);
        });
    }

    /**
     * The event carries the response object itself, so listeners receive the same instance held in
     * the list.
     */
    private void onItemClick(ICCardListItemResponse item) {
        App.getEventBus().post(new ICCardClickEvent(item));
    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    /**
     * Replaces the old list, leaving the list a caller passed in earlier untouched.
     */
    public void setList(List<ICCardListItemResponse> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    public static class ICCardViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public ICCardViewHolder(View itemView) {
            super(itemView);

            this.tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
