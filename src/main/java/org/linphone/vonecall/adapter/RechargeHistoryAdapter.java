/*
 * Binds the transaction list held by a RechargeHistoryModel to RecyclerView rows, one row per
 * transaction showing payment type, amount with a trailing dollar sign, and date. The model
 * arrives through the setter and is read on every count and bind, so it must be set before the
 * RecyclerView asks for items. Each row layout is inflated once in onCreateViewHolder, and its
 * child views are looked up once in ViewHolder.
 */
package org.linphone.vonecall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.linphone.R;
import org.linphone.vonecall.model.RechargeHistoryModel;

public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.ViewHolder> {
    private RechargeHistoryModel rechargeHistoryModel;
    private Context context;

    /**
     * Only stores the reference; the RecyclerView is not notified here, so callers refresh it
     * themselves.
     */
    public void setRechargeHistoryModel(RechargeHistoryModel rechargeHistoryModel) {
        this.rechargeHistoryModel = rechargeHistoryModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onecell_recharge_history_adapter, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Positions map straight onto list order, so position 0 shows the first transaction.
        final RechargeHistoryModel.TransactionDetails model = rechargeHistoryModel.getTransactionList().get(position);
        viewHolder.typeView.setText(model.getPaymentType());
        // The amount's string form gets "$" appended, so an amount of 10 shows as 10$.
        viewHolder.amountView.setText(model.getAmount() + "$");
        viewHolder.dateView.setText(model.getDate());
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows; otherwise the count is the list size.
        return rechargeHistoryModel.getTransactionList() != null && !rechargeHistoryModel.getTransactionList().isEmpty() ? rechargeHistoryModel.getTransactionList().size() : 0;
    }


    /**
     * Holds the row's child views so that rebinding does not repeat the findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private TextView typeView,amountView,dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            typeView = (TextView) itemView.findViewById(R.id.type_view);
            amountView = (TextView) itemView.findViewById(R.id.amount_view);
            dateView = (TextView) itemView.findViewById(R.id.date_view);
        }
    }
}
