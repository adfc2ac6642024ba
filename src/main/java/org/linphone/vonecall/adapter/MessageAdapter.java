/*
 * Shows ten message rows with no bound data. Tapping any row calls the AddMessageAction set by the
 * owner, without saying which row was tapped.
 */
package org.linphone.vonecall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.linphone.R;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Context context;
    private AddMessageAction addMessageAction;

    public void setAddMessageAction(AddMessageAction addMessageAction) {
        this.addMessageAction = addMessageAction;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View postView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onecell_message_adapter, viewGroup, false);
        return new MessageAdapter.ViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, int position) {
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no action set, taps are ignored; the field is read at click time.
                if (addMessageAction != null) {
                    addMessageAction.getMessageInfo();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at ten and does not depend on any data.
        return 10;
    }

    public interface AddMessageAction {
        void getMessageInfo();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The id comes from the onecell_message_adapter layout inflated above.
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
