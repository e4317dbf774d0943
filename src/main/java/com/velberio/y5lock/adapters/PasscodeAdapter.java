/*
 * Lists passcodes with the name on one line and the type label and code on a second, and posts a
 * PasscodeClickEvent when a row is tapped. The type number of each item goes through
 * PasscodeType.getName to get the label. Rows are read by position from the list given to setList.
 */
package com.velberio.y5lock.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.PasscodeClickEvent;
import com.velberio.y5lock.helper.PasscodeType;
import com.velberio.y5lock.server.responses.LockListItemKeyboardPwdResponse;

import java.util.ArrayList;
import java.util.List;

public class PasscodeAdapter extends RecyclerView.Adapter<PasscodeAdapter.PasscodeViewHolder> {

    /**
     * Starts empty. Only setList replaces it, possibly with null.
     */
    private List<LockListItemKeyboardPwdResponse> list;
    public PasscodeAdapter() {
        this.list = new ArrayList<>();
    }

    @Override
    public PasscodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passcode, parent, false);

        PasscodeViewHolder vh = new PasscodeViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(PasscodeViewHolder holder, int position) {

        LockListItemKeyboardPwdResponse item = getPasscode(position);

        holder.tvName.setText(item.getKeyboardPwdName());
        String pin = item.getKeyboardPwd();
        String passcodeName = PasscodeType.getName(item.getKeyboardPwdType());

        // For example, a type label X and a code of 1234 show as "X | 1234".
        holder.tvInfo.setText(String.format("%s | %s", passcodeName, pin));

        // Replaced on every bind, so a recycled row reports the passcode now at its position.
        holder.itemView.setOnClickListener(v -> {
            onItemClick(item);
        });
    }

    private void onItemClick(LockListItemKeyboardPwdResponse item) {
        App.getEventBus().post(new PasscodeClickEvent(item));
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public LockListItemKeyboardPwdResponse getPasscode(int position) {
        return this.list.get(position);
    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    /**
     * Replaces the old list, leaving any list passed in earlier untouched; a null list shows no
     * rows.
     */
    public void setList(List<LockListItemKeyboardPwdResponse> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public static class PasscodeViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvInfo;

        public PasscodeViewHolder(View itemView) {
            super(itemView);

            this.tvName = itemView.findViewById(R.id.tvName);
            this.tvInfo = itemView.findViewById(R.id.tvInfo);
        }
    }
}
