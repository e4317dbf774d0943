/*
 * Shows the keys sent for a lock as RecyclerView rows with the receiver's email, a validity line
 * and an icon for keys whose right flag is set. A key without an email triggers a server lookup by
 * username while a loading view is shown. The result is stored on the key object, and it is
 * written to the row only if the row's tag still holds that key. Tapping a row posts a
 * SentKeyClickEvent carrying the key on the app event bus. setList replaces the data and redraws
 * every row.
 */
package com.velberio.y5lock.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.App;
import com.velberio.y5lock.R;
import com.velberio.y5lock.events.SentKeyClickEvent;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.LockKeyListItemResponse;
import com.velberio.y5lock.server.responses.Y5LockUserGetResponse;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SentKeyAdapter extends RecyclerView.Adapter<SentKeyAdapter.SentKeyViewHolder> {

    /**
     * Caches the row's views; loading is a progress view that is visible only while an email
     * lookup is pending.
     */
    public static class SentKeyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvEmail;
        public TextView tvInfo;
        public ImageView ivAuthorized;
        public View loading;

        public SentKeyViewHolder(View itemView) {
            super(itemView);

            tvEmail = itemView.findViewById(R.id.tvEmail);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            ivAuthorized = itemView.findViewById(R.id.ivAuthorized);
            loading = itemView.findViewById(R.id.loading);
        }
    }

    private List<LockKeyListItemResponse> list = new ArrayList<>();

    @NonNull
    @Override
    public SentKeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sent_key, parent, false);
        return new SentKeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SentKeyViewHolder holder, final int position) {
        final LockKeyListItemResponse sentKey = getSentKey(position);
        // The lookup below writes to the holder only while this tag shows it still binds this key.
        holder.itemView.setTag(sentKey);

        if (TextUtils.isEmpty(sentKey.getEmail())) {
            // Clears any email left over from the key this recycled row showed before.
            holder.tvEmail.setText(null);
            holder.loading.setVisibility(View.VISIBLE);

            Y5LockService.userGetByUsername(sentKey.getUsername()).enqueue(new Callback<Y5LockUserGetResponse>() {
                @Override
                public void onResponse(Call<Y5LockUserGetResponse> call, Response<Y5LockUserGetResponse> response) {
                    if (response.body() != null) {
                        // The email is saved on the key before the tag check, so even a reply for
                        // a row that has scrolled away fills in the key for its next bind.
                        sentKey.setEmail(response.body().getEmail());
                    }
                    if (holder.itemView.getTag() != sentKey) return;
                    if (response.body() != null) {
                        holder.tvEmail.setText(sentKey.getEmail());
                    } else {
                        // A reply with no body shows Error and saves nothing, so the next bind
                        // looks the key up again.
                        holder.tvEmail.setText("Error");
                    }
                    holder.loading.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<Y5LockUserGetResponse> call, Throwable t) {
                    if (holder.itemView.getTag() != sentKey) return;
                    holder.tvEmail.setText("Error");
                    holder.loading.setVisibility(View.GONE);
                }
            });
        } else {
            holder.tvEmail.setText(sentKey.getEmail());
            holder.loading.setVisibility(View.GONE);
        }

        // Any non-zero right value shows the icon; 0 hides it.
        holder.ivAuthorized.setVisibility(sentKey.getKeyRight() == 0 ? View.GONE : View.VISIBLE);
        holder.tvInfo.setText(getKeyInfo(sentKey));

        // Set on every bind so the listener carries the key this row shows now, not one from an
        // earlier bind.
        holder.itemView.setOnClickListener(view -> App.getEventBus().post(new SentKeyClickEvent(sentKey)));
    }

    /**
     * Builds the validity text. When both dates are 0 the key is Permanent. Otherwise Joda's
     * isAfter(long) reads the end date as epoch milliseconds: an end date already past gives
     * Expired, and any other end gives "<start> to <end>" with both dates in yyyy-MM-dd HH form.
     * When only the start is 0, the end alone chooses between Expired and the range.
     */
    private String getKeyInfo(LockKeyListItemResponse key) {
        if (key.getStartDate() == 0 && key.getEndDate() == 0) {
            return "Permanent";
        } else {
            if (DateTime.now().isAfter(key.getEndDate())) {
                return "Expired";
            } else {
                return String.format("%s to %s", Utils.convertDate(key.getStartDate(), "yyyy-MM-dd HH"), Utils.convertDate(key.getEndDate(), "yyyy-MM-dd HH"));
            }
        }
    }

    public LockKeyListItemResponse getSentKey(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list, which setList accepts, counts as zero rows.
        return list != null ? list.size() : 0;
    }

    public void setList(List<LockKeyListItemResponse> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
