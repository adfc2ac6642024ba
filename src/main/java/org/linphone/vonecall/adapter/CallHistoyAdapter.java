/*
 * Lists call-history records in a RecyclerView. Each row shows the called number, charged amount,
 * duration and time of the call. Records come from setCallModel; the adapter holds them by
 * reference and shows zero rows while none are set. onBindViewHolder maps the record at each
 * position onto the four text views that ViewHolder finds once per inflated row.
 */
package org.linphone.vonecall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.linphone.R;
import org.linphone.vonecall.model.request.GetCallHistory;

public class CallHistoyAdapter extends RecyclerView.Adapter<CallHistoyAdapter.ViewHolder>{

    private Context context;
    private List<GetCallHistory.GetCall> callModel;

    /**
     * Stores the list by reference; the RecyclerView redraws only after notifyDataSetChanged or a
     * similar call.
     */
    public void setCallModel(List<GetCallHistory.GetCall> callModel)
    {
        this.callModel = callModel;
    }



    public CallHistoyAdapter(Context contex) {
        context = contex;
    }


    @Override
    public CallHistoyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View postView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.call_history_adapter, viewGroup, false);
        return new CallHistoyAdapter.ViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(CallHistoyAdapter.ViewHolder holder, final int position) {
        // Recycled holders are rebound in place, so all four text views are set on every bind;
        // otherwise a row could show the previous record's values.
        final GetCallHistory.GetCall call = callModel.get(position);
        holder.txtCalledNum.setText(call.getCalled_number());
        holder.txtChrgdAmnt.setText(call.getCharged_amount());
        holder.txtCallDuration.setText(call.getCall_duration());
        holder.txtCallOn.setText(call.getCall_on());



    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so nothing is bound before setCallModel is called.
        if (callModel != null && !callModel.isEmpty()) {
            return callModel.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the row's views once per inflated row so binding can set them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private TextView txtCalledNum,txtChrgdAmnt,txtCallDuration,txtCallOn;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.call_history_layout);
            txtCalledNum = (TextView) itemView.findViewById(R.id.txtCalledNum);
            txtChrgdAmnt = (TextView) itemView.findViewById(R.id.txtChrgdAmnt);
            txtCallDuration = (TextView) itemView.findViewById(R.id.txtCallDuration);
            txtCallOn = (TextView) itemView.findViewById(R.id.txtCallOn);

        }
    }
}
