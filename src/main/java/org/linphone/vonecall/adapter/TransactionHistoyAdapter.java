/*
 * Shows a list of GetTransaction records in a RecyclerView, with one inflated row per record
 * giving its payment type, charged amount and call date. The list comes in through
 * setTransactionModel and is read directly on every count and bind, so changes appear only after
 * the RecyclerView is refreshed.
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
import org.linphone.vonecall.model.GetTransactionHistory;

public class TransactionHistoyAdapter extends RecyclerView.Adapter<TransactionHistoyAdapter.ViewHolder> {

    private Context context;
    private List<GetTransactionHistory.GetTransaction> transactionModel;

    public TransactionHistoyAdapter(Context contex) {
        this.context = contex;

    }

    /**
     * Keeps the caller's list reference rather than a copy; the RecyclerView is not notified here.
     */
    public void setTransactionModel(List<GetTransactionHistory.GetTransaction> transactionModel) {
        this.transactionModel = transactionModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transaction_history_adapter, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Position indexes the list directly, and getItemCount keeps it below the list size.
        final GetTransactionHistory.GetTransaction model = transactionModel.get(position);
        viewHolder.edtPymntType.setText(model.getPayment_type());
        viewHolder.edtChrgdAmnt.setText(model.getCharged_amount());
        viewHolder.edtCallDate.setText(model.getCall_date());
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows, so no bind is requested before a list has been
        // set.
        return transactionModel != null && !transactionModel.isEmpty() ? transactionModel.size() : 0;
    }


    /**
     * Caches the row's child views, found once per inflated row, for reuse across binds.
     */
    public static class ViewHolder extends  RecyclerView.ViewHolder{
        private LinearLayout mainLayout;
        private TextView edtPymntType, edtChrgdAmnt, edtCallDate;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.transaction_history_layout);
            edtPymntType = (TextView) itemView.findViewById(R.id.edtPymntType);
            edtChrgdAmnt = (TextView) itemView.findViewById(R.id.edtChrgdAmnt);
            edtCallDate = (TextView) itemView.findViewById(R.id.edtCallDate);


        }
    }

}
