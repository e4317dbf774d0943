/*
 * Shows the locks reported by a gateway in a RecyclerView, one row per response item, with the
 * lock alias and a signal icon and label. Rows are inflated from item_gateway_lock and bound by
 * position from the backing list, which the caller supplies through a constructor or setList. The
 * icon and the label use the same RSSI thresholds, so the two agree for any reading.
 */
package com.velberio.y5lock.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.R;
import com.velberio.y5lock.server.responses.GatewayListItemLockResponse;

import java.util.ArrayList;
import java.util.List;

public class GatewayLockAdapter extends RecyclerView.Adapter<GatewayLockAdapter.GatewayLockViewHolder> {

    /**
     * Backing rows. This can become null through the list constructor or setList, and the adapter
     * then shows no rows.
     */
    private List<GatewayListItemLockResponse> list;
    public GatewayLockAdapter() {
        this.list = new ArrayList<>();
    }

    public GatewayLockAdapter(List<GatewayListItemLockResponse> list) {
        this.list = list;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public GatewayListItemLockResponse getGateway(int position) {
        return this.list.get(position);
    }

    @Override
    public GatewayLockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gateway_lock, parent, false);

        GatewayLockViewHolder vh = new GatewayLockViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(GatewayLockViewHolder holder, int position) {

        GatewayListItemLockResponse item = getGateway(position);
        holder.tvName.setText(item.getLockAlias());

        // For example, an RSSI of -80 fails the -75 test but passes the -85 test, giving
        // ic_signal_2 and "Medium". A reading of -90 gives ic_signal_0 and "Weak".
        holder.ivSignal.setImageResource(getSignalIcon(item.getRssi()));
        holder.tvSignal.setText(getSignalText(item.getRssi()));

        holder.itemView.setOnClickListener(v -> {

        });

    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    /**
     * Drops the old list without emptying it, so a list the caller still holds keeps its items.
     */
    public void setList(List<GatewayListItemLockResponse> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    // RSSI in dBm: -75 and above is strong, -85 and above is medium
    private int getSignalIcon(int rssi) {
        return rssi >= -75
                ? R.drawable.ic_signal_4
                : rssi >= -85
                        ? R.drawable.ic_signal_2 : R.drawable.ic_signal_0;
    }

    /**
     * Uses the same inclusive thresholds as getSignalIcon: exactly -75 is "Strong" and exactly -85
     * is "Medium". Change both methods together so the label keeps matching the icon.
     */
    private String getSignalText(int rssi) {
        return rssi >= -75
            ? "Strong"
            : rssi >= -85
                    ? "Medium" : "Weak";
    }

    public static class GatewayLockViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvSignal;
        public ImageView ivSignal;

        public GatewayLockViewHolder(View itemView) {
            super(itemView);

            this.tvName = itemView.findViewById(R.id.tvName);
            this.ivSignal = itemView.findViewById(R.id.ivSignal);
            this.tvSignal = itemView.findViewById(R.id.tvSignal);
        }
    }
}
