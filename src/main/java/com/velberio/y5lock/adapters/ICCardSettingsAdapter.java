/*
 * Shows IC card setting rows of name and value, with an arrow only on clickable items, and posts
 * an ICCardSettingClickEvent for any row tapped. Items are appended with addItem, and each is
 * wired so that its own update redraws the whole list. It reuses the item_passcode_setting row
 * layout.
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
import com.velberio.y5lock.events.ICCardSettingClickEvent;
import com.velberio.y5lock.helper.SettingItem;

import java.util.ArrayList;

public class ICCardSettingsAdapter extends RecyclerView.Adapter<ICCardSettingsAdapter.SettingViewHolder> {

    private ArrayList<SettingItem> items;

    public ICCardSettingsAdapter() {
        this.items = new ArrayList<SettingItem>();
    }

    /**
     * Adding does not notify the RecyclerView. A new row appears on the next full refresh, such as
     * one fired by any item's update listener.
     */
    public void addItem(SettingItem item) {
        // Any update to this item calls notifyDataSetChanged, which rebinds every row and not just
        // the changed one.
        item.setUpdateListener(updated -> notifyDataSetChanged());
        items.add(item);
    }

    public SettingItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public ICCardSettingsAdapter.SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passcode_setting, parent, false);

        ICCardSettingsAdapter.SettingViewHolder vh = new ICCardSettingsAdapter.SettingViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ICCardSettingsAdapter.SettingViewHolder holder, int position) {

        SettingItem item = getItem(position);
        holder.tvName.setText(item.getName());
        holder.tvValue.setText(item.getValue());

        // Both branches set visibility because holders are recycled. Without the else, a row could
        // keep the arrow of the item it showed before.
        if(item.isClickable())
            holder.ivArrow.setVisibility(View.VISIBLE);
        else
            holder.ivArrow.setVisibility(View.GONE);

        // Posted for every tap, clickable or not. The arrow only marks clickable items, and this
        // adapter does not filter on isClickable.
        holder.itemView.setOnClickListener(v -> {

            App.getEventBus().post(new ICCardSettingClickEvent(item));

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
