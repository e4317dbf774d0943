/*
 * Lists fingerprint entries from a server response, showing each one's name and posting a
 * FingerprintClickEvent on the app event bus when a row is tapped. The list can come from the
 * constructor or be swapped later through setList, which redraws all rows.
 */
package com.velberio.y5lock.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.FingerprintClickEvent;
import com.velberio.y5lock.server.responses.FingerprintListItemResponse;

import java.util.ArrayList;
import java.util.List;

public class FingerprintAdapter extends RecyclerView.Adapter<FingerprintAdapter.FingerprintViewHolder> {

    /**
     * May be null when a null list was passed in; getItemCount then reports zero rows.
     */
    private List<FingerprintListItemResponse> list;

    public FingerprintAdapter() {
        this.list = new ArrayList<>();
    }

    public FingerprintAdapter(List<FingerprintListItemResponse> list) {
        this.list = list;
    }

    public FingerprintListItemResponse getFingerprint(int i) {
        // Throws for an index outside the current list; RecyclerView only asks for positions below
        // getItemCount.
        return list.get(i);
    }

    @Override
    public FingerprintViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iccard, parent, false);
        return new FingerprintViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FingerprintViewHolder holder, int i) {
        FingerprintListItemResponse response = getFingerprint(i);
        holder.tvName.setText(response.getFingerprintName());
        // The listener captures this row's item, so rebinding a recycled holder replaces it with
        // the new row's item.
        holder.itemView.setOnClickListener(view -> onItemClick(response));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    private void onItemClick(FingerprintListItemResponse response) {
        // The adapter does not act on the click itself; whatever subscribes to
        // FingerprintClickEvent handles it.
        App.getEventBus().post(new FingerprintClickEvent(response));
    }

    public static class FingerprintViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public FingerprintViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
        }

    }

    /**
     * Swaps in the caller's list, leaving the one passed in earlier untouched; a null list shows
     * no rows.
     */
    public void setList(List<FingerprintListItemResponse> l) {
        this.list = l;
        notifyDataSetChanged();
    }

}
