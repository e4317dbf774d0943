/*
 * Shows key settings as icon-and-name rows from item_key_setting and posts a
 * KeySettingItemClickEvent for any tapped row. Items are appended with addItem, and each item's
 * update listener redraws the whole list. Unlike the other settings adapters here, it shows no
 * value text or arrow.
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
import com.velberio.y5lock.events.KeySettingItemClickEvent;
import com.velberio.y5lock.helper.SettingItem;

import java.util.ArrayList;

public class KeySettingsAdapter extends RecyclerView.Adapter<KeySettingsAdapter.SettingViewHolder> {

    private ArrayList<SettingItem> items;

    public KeySettingsAdapter() {
        this.items = new ArrayList<SettingItem>();
    }

    @Override
    public KeySettingsAdapter.SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key_setting, parent, false);

        KeySettingsAdapter.SettingViewHolder vh = new KeySettingsAdapter.SettingViewHolder(itemView);
        return vh;
    }

    /**
     * Adding does not notify on its own. A new row shows on the next full refresh, for instance
     * one triggered by an item update.
     */
    public void addItem(SettingItem item) {
        item.setUpdateListener(updated -> notifyDataSetChanged());
        items.add(item);
    }

    public SettingItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public void onBindViewHolder(KeySettingsAdapter.SettingViewHolder holder, int position) {

        SettingItem item = getItem(position);
        holder.tvName.setText(item.getName());
        // The value of getDrawable is passed as a resource id, so it must name a drawable
        // resource.
        holder.ivIcon.setImageResource(item.getDrawable());

        // Replaced on each bind, so a recycled row posts the item now at its position.
        holder.itemView.setOnClickListener(v -> {
            App.getEventBus().post(new KeySettingItemClickEvent(item));
        });
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public ImageView ivIcon;

        public SettingViewHolder(View itemView) {
            super(itemView);

            this.tvName = itemView.findViewById(R.id.tvName);
            this.ivIcon = itemView.findViewById(R.id.ivIcon);
        }
    }
}
