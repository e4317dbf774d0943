/*
 * Backs a RecyclerView list of lock records and turns each record into three lines of text: its
 * type name, a date-and-result line, and an extra line naming who acted. setList replaces the
 * whole list and redraws every row. When a row needs an email the record does not yet hold,
 * onBindViewHolder starts a server lookup by username. A successful reply is cached on the record
 * so later binds skip the call. The row's view tag decides whether a late reply may still write to
 * that row.
 */
package com.velberio.y5lock.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velberio.y5lock.R;
import com.velberio.y5lock.helper.RecordType;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.Y5LockService;
import com.velberio.y5lock.server.responses.RecordListItemResponse;
import com.velberio.y5lock.server.responses.Y5LockUserGetResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.RecordViewHolder> {

    /**
     * Holds the three text views of one item_record row, looked up once here so binding does no
     * view searches.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        public TextView tvActivity;
        public TextView tvInfo;
        public TextView tvExtra;

        public RecordViewHolder(View itemView) {
            super(itemView);

            tvActivity = itemView.findViewById(R.id.tvActivity);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            tvExtra = itemView.findViewById(R.id.tvExtra);
        }
    }

    /**
     * Starts empty so getItemCount works before setList is called; setList stores the caller's
     * list itself, not a copy.
     */
    private List<RecordListItemResponse> list = new ArrayList<>();

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        return new RecordViewHolder(view);
    }

    /**
     * The email lookup finishes after this method returns, so its result is written to the holder
     * only while the holder's tag shows it still binds this record.
     */
    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, final int position) {
        final RecordListItemResponse record = getRecord(position);
        // Tags the row with the record object so the async callbacks below can compare by identity
        // and drop replies for a row that has since been rebound to another record.
        holder.itemView.setTag(record);

        holder.tvActivity.setText(RecordType.getName(record.getRecordType()));
        // Placeholder shown until the branches below, or the email lookup, set the real text.
        holder.tvExtra.setText("...");

        String date = Utils.fullDateTime(record.getLockDate());
        // Only 1 counts as success; 0 or any other value reads Failed, giving for example "<date>
        // | Failed".
        String success = record.getSuccess() == 1 ? "Success" : "Failed";
        final String username = record.getUsername();
        holder.tvInfo.setText(String.format("%s | %s", date, success));

        // A passcode unlock shows the username and the keyboard password instead of an email.
        if (record.getRecordType() == RecordType.PASSCODE_UNLOCK) {
            String extra = record.getKeyboardPwd();
            holder.tvExtra.setText(String.format("%s %s", username, extra));
        } else {
            // With no username there is nothing to look up, so the row shows the app name.
            if (TextUtils.isEmpty(username)) {
                holder.tvExtra.setText("Y5 Lock");
            } else {
                if (TextUtils.isEmpty(record.getEmail())) {
                    // The lookup runs only while the record has no email; once it succeeds, the
                    // email is stored on the record so rebinding the same record shows it at once.
                    Y5LockService.userGetByUsername(username).enqueue(new Callback<Y5LockUserGetResponse>() {
                        @Override
                        public void onResponse(Call<Y5LockUserGetResponse> call, Response<Y5LockUserGetResponse> response) {
                            if (response.body() != null) {
                                record.setEmail(response.body().getEmail());
                                if (holder.itemView.getTag() == record) holder.tvExtra.setText(record.getEmail());
                            } else {
                                // A reply without a body leaves the record's email empty, so the
                                // next bind of this record asks the server again.
                                if (holder.itemView.getTag() == record) holder.tvExtra.setText(record.getUsername());
                            }
                        }

                        @Override
                        public void onFailure(Call<Y5LockUserGetResponse> call, Throwable t) {
                            if (holder.itemView.getTag() == record) holder.tvExtra.setText("Y5 Lock");
                        }
                    });
                } else {
                    holder.tvExtra.setText(record.getEmail());
                }
            }
        }
    }

    public RecordListItemResponse getRecord(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list, which setList accepts, counts as zero rows.
        return list != null ? list.size() : 0;
    }

    public void setList(List<RecordListItemResponse> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
