/*
 * Shows a list of SettingItem rows with a name, a value, and an arrow for clickable items, and
 * posts a FingerprintSettingClickEvent for any row tapped. Each added item gets an update listener
 * that redraws the whole list, so a change to an item's state refreshes the display.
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
import com.velberio.y5lock.events.FingerprintSettingClickEvent;
import com.velberio.y5lock.helper.SettingItem;

import java.util.ArrayList;

public class FingerprintSettingsAdapter extends RecyclerView.Adapter<FingerprintSettingsAdapter.SettingViewHolder> {

    private ArrayList<SettingItem> items;

    public FingerprintSettingsAdapter() {
        this.items = new ArrayList<>();
    }

    public void addItem(SettingItem item) {
        // Any update reported by the item redraws every row, not only that item's position.
        item.setUpdateListener(i -> notifyDataSetChanged());
        // Adding does not notify the RecyclerView, so items added after the list is shown appear
        // only on the next redraw.
        items.add(item);
    }

    public SettingItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passcode_setting, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int i) {
        SettingItem item = getItem(i);
        holder.tvName.setText(item.getName());
        holder.tvValue.setText(item.getValue());
        // The arrow is only a visual hint: the click listener below is set on every row, so the
        // event is posted for clickable and non-clickable items alike.
        if(item.isClickable()) {
            holder.ivArrow.setVisibility(View.VISIBLE);
        }else{
            holder.ivArrow.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(view -> App.getEventBus().post(new FingerprintSettingClickEvent(item)));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvValue;
        public ImageView ivArrow;

        public SettingViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvValue = (TextView) view.findViewById(R.id.tvValue);
            ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
        }

    }

}
