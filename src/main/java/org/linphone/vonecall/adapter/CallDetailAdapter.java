/*
 * Fills a RecyclerView with ten identical rows that carry no data. A tap on any row calls the
 * AddRecentCallAction set by the owner. Binding only attaches the click listener, so each row
 * looks exactly as its layout draws it.
 */
package org.linphone.vonecall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.linphone.R;

public class CallDetailAdapter extends RecyclerView.Adapter<CallDetailAdapter.ViewHolder> {

    private Context context;
    private AddRecentCallAction addRecentCallAction;

    public void setAddRecentCallAction(AddRecentCallAction addRecentCallAction) {
        this.addRecentCallAction = addRecentCallAction;
    }

    @Override
    public CallDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View postView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onecell_call_detail_adapter, viewGroup, false);
        return new CallDetailAdapter.ViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(CallDetailAdapter.ViewHolder holder, int position) {
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no action set, a tap does nothing; the field is read at click time, so an
                // action set after binding still takes effect.
                if (addRecentCallAction != null) {
                    addRecentCallAction.getRecentCallInfo();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at ten and does not depend on any data.
        return 10;
    }

    /**
     * Tap callback; it takes no arguments, so the receiver cannot tell which row was tapped.
     */
    public interface AddRecentCallAction {
        void getRecentCallInfo();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.recent_call_layout);
        }
    }
}
