/*
 * Lists gateways from a server response, showing each one's MAC address, online status and lock
 * count, and posts a GatewayClickEvent on the app event bus when a row is tapped. The list comes
 * from the constructor or from setList, which redraws every row; a null list shows none.
 */
package com.velberio.y5lock.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.GatewayClickEvent;
import com.velberio.y5lock.server.responses.GatewayListItemResponse;

import java.util.ArrayList;
import java.util.List;

public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.GatewayViewHolder> {

    /**
     * Null is allowed here; getItemCount treats it as empty.
     */
    private List<GatewayListItemResponse> list;

    public GatewayAdapter() {
        this.list = new ArrayList<>();
    }

    public GatewayAdapter(List<GatewayListItemResponse> list) {
        this.list = list;
    }

    public GatewayListItemResponse getGateway(int i) {
        return list.get(i);
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gateway, parent, false);
        return new GatewayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, int i) {
        GatewayListItemResponse response = getGateway(i);
        // The gateway's MAC address is shown in the name slot of the row.
        holder.tvName.setText(response.getGatewayMac());
        // Only the value 1 counts as online: 0 or any other value, for example 2, shows the
        // offline icon and the text Offline.
        holder.ivStatus.setImageResource(response.getIsOnline() == 1 ? R.drawable.ic_wifi_on : R.drawable.ic_wifi_off);
        holder.tvStatus.setText(response.getIsOnline() == 1 ? "Online" : "Offline");
        // String.valueOf is needed because passing the int straight to setText would be read as a
        // string resource id.
        holder.tvLocks.setText(String.valueOf(response.getLockNum()));
        holder.itemView.setOnClickListener(view -> onItemClick(response));
    }

    private void onItemClick(GatewayListItemResponse response) {
        App.getEventBus().post(new GatewayClickEvent(response));
    }

    @Override
    public int getItemCount() {
        // Guards against a null list set through the constructor or setList.
        return list != null ? list.size() : 0;
    }

    public static class GatewayViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public ImageView ivStatus;
        public TextView tvStatus;
        public ImageView ivLocks;
        public TextView tvLocks;

        public GatewayViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            ivStatus = (ImageView) view.findViewById(R.id.ivStatus);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            ivLocks = (ImageView) view.findViewById(R.id.ivLocks);
            tvLocks = (TextView) view.findViewById(R.id.tvLocks);
        }

    }

    /**
     * Replaces the reference, leaving any list the caller handed in before untouched.
     */
    public void setList(List<GatewayListItemResponse> l) {
        this.list = l;
        notifyDataSetChanged();
    }

}
