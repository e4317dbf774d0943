/*
 * Holds gateways found by a Bluetooth scan, using the tt3 SDK's ExtendedBluetoothDevice type, and
 * shows their names with a marker for those in setting mode. Each scan result is merged through
 * updateGateway, which redraws only on a change. Tapping a row or its marker posts a
 * FoundGatewayClickEvent on the app event bus.
 */
package com.velberio.y5lock.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.FoundGatewayClickEvent;

import java.util.ArrayList;

import tt3.com.ttlock.bl.sdk.api.ExtendedBluetoothDevice;

public class FoundGatewayAdapter extends RecyclerView.Adapter<FoundGatewayAdapter.FoundGatewayViewHolder> {

    private static final String TAG = FoundGatewayAdapter.class.getSimpleName();

    private ArrayList<ExtendedBluetoothDevice> list;

    public FoundGatewayAdapter() {
        this.list = new ArrayList<>();
    }

    public FoundGatewayAdapter(ArrayList<ExtendedBluetoothDevice> list) {
        this.list = list;
    }

    /**
     * Appends a gateway not yet listed, or copies a changed setting-mode flag onto the listed
     * entry. A redraw happens only in those two cases, so repeated scan reports of an unchanged
     * gateway cause no redraw.
     */
    public void updateGateway(ExtendedBluetoothDevice bd) {
        Log.i(TAG, "updateGateway");
        Log.i(TAG, bd.getName());
        boolean found = false;
        boolean updated = false;
        for (ExtendedBluetoothDevice device : list) {
            // Equality comes from the tt3 SDK class. The loop keeps going after a match, so every
            // equal entry gets the new flag.
            if (device.equals(bd)) {
                if (device.isSettingMode() != bd.isSettingMode()) {
                    device.setSettingMode(bd.isSettingMode());
                    updated = true;
                }
                found = true;
            }
        }
        if (!found) {
            list.add(bd);
            updated = true;
        }
        if (updated) {
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        // Clears in place, so a list passed to the constructor is emptied for its owner as well.
        list.clear();
        notifyDataSetChanged();
    }

    public ExtendedBluetoothDevice getDevice(int i) {
        return list.get(i);
    }

    @Override
    public FoundGatewayViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_found_gateway, parent, false);
        return new FoundGatewayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FoundGatewayViewHolder holder, int i) {
        ExtendedBluetoothDevice bd = getDevice(i);
        // Only the marker depends on setting mode. Unlike FoundDeviceAdapter, the row itself stays
        // enabled, so tapping any gateway posts the click event whether or not it is in setting
        // mode.
        holder.viewMode.setVisibility(bd.isSettingMode() ? View.VISIBLE : View.INVISIBLE);
        holder.tvName.setText(bd.getName());
        holder.viewMode.setOnClickListener(view -> onItemClick(bd));
        // Both the marker and the whole row post the same event, so a tap on either reaches the
        // same subscribers.
        holder.itemView.setOnClickListener(view -> onItemClick(bd));
    }

    private void onItemClick(ExtendedBluetoothDevice bd) {
        App.getEventBus().post(new FoundGatewayClickEvent(bd));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class FoundGatewayViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public View viewMode;

        public FoundGatewayViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            viewMode = view.findViewById(R.id.viewMode);
        }

    }

}
