/*
 * Keeps the list of nearby locks found by a Bluetooth scan and shows their names, marking those in
 * setting mode. Each scan result goes through updateDevice, which appends new devices or updates
 * the setting-mode flag of known ones. It redraws only when something changed. Taps on an enabled
 * row post a FoundDeviceClickEvent on the app event bus.
 */
package com.velberio.y5lock.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.FoundDeviceClickEvent;

import java.util.ArrayList;

public class FoundDeviceAdapter extends RecyclerView.Adapter<FoundDeviceAdapter.FoundDeviceViewHolder> {

    private static final String TAG = FoundDeviceAdapter.class.getSimpleName();

    private ArrayList<ExtendedBluetoothDevice> list;

    public FoundDeviceAdapter() {
        this.list = new ArrayList<>();
    }

    public FoundDeviceAdapter(ArrayList<ExtendedBluetoothDevice> list) {
        this.list = list;
    }

    /**
     * Example: with A listed in normal mode, a scan reporting A in setting mode flips its flag and
     * redraws. Reporting A again in the same mode changes nothing and skips the redraw. Reporting
     * an unknown B appends it. Matching relies on the SDK's equals for ExtendedBluetoothDevice.
     */
    public void updateDevice(ExtendedBluetoothDevice bd) {
        Log.i(TAG, "updateDevice");
        Log.i(TAG, bd.getName());
        boolean found = false;
        boolean updated = false;
        // The loop does not stop at the first match, so every equal entry receives the new flag.
        for (ExtendedBluetoothDevice device : list) {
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
        // Empties the list in place, so a list handed to the constructor is cleared for its owner
        // too.
        list.clear();
        notifyDataSetChanged();
    }

    public ExtendedBluetoothDevice getDevice(int i) {
        return list.get(i);
    }

    @Override
    public FoundDeviceViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_found_device, parent, false);
        return new FoundDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FoundDeviceViewHolder holder, int i) {
        ExtendedBluetoothDevice bd = getDevice(i);
        // Rows not in setting mode are disabled, so they do not fire their click listener. Their
        // marker is INVISIBLE rather than GONE, keeping its space so names stay aligned.
        holder.itemView.setEnabled(bd.isSettingMode());
        holder.viewMode.setVisibility(bd.isSettingMode() ? View.VISIBLE : View.INVISIBLE);
        holder.tvName.setText(bd.getName());
        holder.viewMode.setOnClickListener(view -> onItemClick(bd));
        holder.itemView.setOnClickListener(view -> onItemClick(bd));
    }

    private void onItemClick(ExtendedBluetoothDevice bd) {
        App.getEventBus().post(new FoundDeviceClickEvent(bd));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public static class FoundDeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public View viewMode;

        public FoundDeviceViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            viewMode = view.findViewById(R.id.viewMode);
        }

    }

}
