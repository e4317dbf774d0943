/*
 * Shows passcode setting rows of name and value from item_passcode_setting, with an arrow only
 * where the item is clickable, and posts a PasscodeSettingClickEvent for any row tapped. addItem
 * appends items and hooks each one's update listener, so a change to any item redraws the full
 * list.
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
import com.velberio.y5lock.events.PasscodeSettingClickEvent;
import com.velberio.y5lock.helper.SettingItem;

import java.util.ArrayList;

public class PasscodeSettingsAdapter extends RecyclerView.Adapter<PasscodeSettingsAdapter.SettingViewHolder> {

    private ArrayList<SettingItem> items;

    public PasscodeSettingsAdapter() {
        this.items = new ArrayList<SettingItem>();
    }

    /**
     * Adding does not notify. A new row shows only after the next notifyDataSetChanged, which any
     * item's update triggers.
     */
    public void addItem(SettingItem item) {
        item.setUpdateListener(updated -> notifyDataSetChanged());
        items.add(item);
    }

    public SettingItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public PasscodeSettingsAdapter.SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passcode_setting, parent, false);

        PasscodeSettingsAdapter.SettingViewHolder vh = new PasscodeSettingsAdapter.SettingViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(PasscodeSettingsAdapter.SettingViewHolder holder, int position) {

        SettingItem item = getItem(position);
        holder.tvName.setText(item.getName());
        holder.tvValue.setText(item.getValue());

        // Set in both branches because holders are recycled, and a reused row must drop the arrow
        // left by its previous item.
        if(item.isClickable())
            holder.ivArrow.setVisibility(View.VISIBLE);
        else
            holder.ivArrow.setVisibility(View.GONE);

        // Posted on every tap, clickable or not, and listeners receive the SettingItem itself.
        holder.itemView.setOnClickListener(v -> {

            App.getEventBus().post(new PasscodeSettingClickEvent(item));

        });
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvValue;
        public ImageView ivArrow;

        public SettingViewHolder(View itemView) {
            super(itemView);

            this.tvName = itemView.findViewById(R.id.tvName);
            this.tvValue = itemView.findViewById(R.id.tvValue);
            this.ivArrow = itemView.findViewById(R.id.ivArrow);
        }
    }
}
