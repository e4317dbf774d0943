/*
 * Binds the user's electronic keys into rows with a slide-to-unlock control, a lock button, a
 * remote-unlock button and a settings button, and turns each gesture into an event on the app
 * event bus. Lock and unlock actions record their row in lastUsedViewHolder. When the lock state
 * arrives later, setState writes Locked, Unlocked or Error into that row and briefly shows its
 * slider overlay. Frozen keys are dimmed and covered by an overlay, and the context given to the
 * first constructor travels inside the lock, unlock and remote-unlock events.
 */
package com.velberio.y5lock.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ncorti.slidetoact.SlideToActView;
import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.KeySettingClickEvent;
import com.velberio.y5lock.events.Y5LockLockingEvent;
import com.velberio.y5lock.events.Y5LockRemoteUnlockingEvent;
import com.velberio.y5lock.events.Y5LockStateRetrievedEvent;
import com.velberio.y5lock.events.Y5LockUnlockingEvent;
import com.velberio.y5lock.helper.ExecutorFactory;
import com.velberio.y5lock.helper.LockState;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;

import java.util.ArrayList;

public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyViewHolder> {

    private static final String TAG = KeyAdapter.class.getSimpleName();

    /**
     * Backing keys. This may be null after the list constructor or setList, and getItemCount then
     * reports zero rows.
     */
    private ArrayList<EkeyKeyResponse> list;
    private Context context;
    /**
     * The row of the most recent lock or unlock action, and the only row setState updates. It
     * stays null until such an action happens.
     */
    private KeyViewHolder lastUsedViewHolder;
    public KeyAdapter(Context context) {
        this.list = new ArrayList<>();
        this.context = context;
    }

    public KeyAdapter(ArrayList<EkeyKeyResponse> list) {
        this.list = list;
    }

    public EkeyKeyResponse getKey(int position) {
        return this.list.get(position);
    }

    @Override
    public KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key_with_slider, parent, false);

        KeyViewHolder vh = new KeyViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(KeyViewHolder holder, int position) {

        EkeyKeyResponse item = getKey(position);
        holder.sliderUnlock.setText(item.lockAlias);

        // Both branches set overlay and alpha because holders are recycled. Without the else, a
        // row reused from a frozen key would stay dimmed.
        if(item.isFrozen()) {
            holder.keyOverlay.setVisibility(View.VISIBLE);
            holder.itemView.setAlpha(0.5f);
        } else {
            holder.keyOverlay.setVisibility(View.GONE);
            holder.itemView.setAlpha(1.0f);
        }

        // The row is recorded before posting so that the state result that follows is shown in
        // this row.
        holder.ibLock.setOnClickListener(v -> {
            lastUsedViewHolder = holder;
            App.getEventBus().post(new Y5LockLockingEvent(item, context));
        });

        holder.sliderUnlock.setOnSlideCompleteListener(v -> {

            lastUsedViewHolder = holder;
            // Shows the open icon and "Unlocking" straight away. setState replaces both when the
            // state event arrives.
            holder.ivLockState.setImageResource(R.drawable.ic_lock_open);
            lastUsedViewHolder.tvLockState.setText("Unlocking");

            App.getEventBus().post(new Y5LockUnlockingEvent(item, context));

            // The overlay stays visible until the slider's reset listener hides it.
            holder.sliderOverlay.setVisibility(View.VISIBLE);
            v.resetSlider();

        });

        holder.sliderUnlock.setOnSlideResetListener(v -> {
            holder.sliderOverlay.setVisibility(View.GONE);
        });

        // Admins and keys with remote access enabled get a working button. For every other key the
        // listener is cleared, so a recycled row cannot post a remote unlock for a key lacking
        // that permission.
        if(item.isAdmin() || item.isRemoteEnable()) {
            holder.ibRemoteUnlock.setOnClickListener(v -> {
                App.getEventBus().post(new Y5LockRemoteUnlockingEvent(item, context));
            });
        } else {
            holder.ibRemoteUnlock.setOnClickListener(null);
        }

        holder.ibSettings.setOnClickListener(v -> {
            App.getEventBus().post(new KeySettingClickEvent(item));
        });
    }

    /**
     * Replaces the old list, leaving a list still held elsewhere untouched.
     */
    public void setList(ArrayList<EkeyKeyResponse> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, so a list the caller passed to setList is emptied for
     * that caller as well.
     */
    public void clearList() {
        this.list.clear();
        notifyDataSetChanged();
    }

    /**
     * Does nothing until a lock or unlock action has set lastUsedViewHolder. Any state other than
     * LOCKED or UNLOCKED shows the error icon and "Error".
     */
    public void setState(Y5LockStateRetrievedEvent event) {
        try {
            if (this.lastUsedViewHolder != null) {
                if (event.getLockState() == LockState.LOCKED) {
                    lastUsedViewHolder.ivLockState.setImageResource(R.drawable.ic_lock_outline);
                    lastUsedViewHolder.tvLockState.setText("Locked");
                } else if (event.getLockState() == LockState.UNLOCKED) {
                    lastUsedViewHolder.ivLockState.setImageResource(R.drawable.ic_lock_open);
                    lastUsedViewHolder.tvLockState.setText("Unlocked");
                } else {
                    lastUsedViewHolder.ivLockState.setImageResource(R.drawable.ic_error_outline);
                    lastUsedViewHolder.tvLockState.setText("Error");
                }

                lastUsedViewHolder.sliderOverlay.setVisibility(View.VISIBLE);

                // hide the overlay again shortly after the state is shown
                ExecutorFactory.get().foreground().delay(() -> {
                    lastUsedViewHolder.sliderOverlay.setVisibility(View.GONE);
                }, 800);
            }
        } catch (Exception e) {
            // state display is best effort
        }
    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    public static class KeyViewHolder extends RecyclerView.ViewHolder {

        public ImageButton ibRemoteUnlock, ibSettings, ibLock;
        public SlideToActView sliderUnlock;
        public View sliderOverlay, keyOverlay;
        public ImageView ivLockState;
        public TextView tvLockState;

        public KeyViewHolder(View itemView) {
            super(itemView);

            this.ibRemoteUnlock = itemView.findViewById(R.id.ibRemoteUnlock);
            this.sliderUnlock = itemView.findViewById(R.id.sliderUnlock);
            this.sliderOverlay = itemView.findViewById(R.id.sliderOverlay);
            this.ivLockState = itemView.findViewById(R.id.ivLockState);
            this.tvLockState = itemView.findViewById(R.id.tvLockState);
            this.ibSettings = itemView.findViewById(R.id.ibSettings);
            this.ibLock = itemView.findViewById(R.id.ibLock);
            this.keyOverlay = itemView.findViewById(R.id.keyOverlay);
        }
    }
}
