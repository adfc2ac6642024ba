/*
 * Shows ten placeholder rows in a RecyclerView and forwards a tap on any row to the
 * AddContactDetailAction set by the owner. The rows reuse the call-detail row layout. No data is
 * bound, so each row shows only what that layout draws.
 */
package org.linphone.vonecall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.linphone.R;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> {

    private Context context;
    private AddContactDetailAction addContactDetailAction;

    public void setAddContactDetailAction(AddContactDetailAction addContactDetailAction) {
        this.addContactDetailAction = addContactDetailAction;
    }

    @Override
    public ContactListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View postView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onecell_call_detail_adapter, viewGroup, false);
        return new ContactListAdapter.ViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(ContactListAdapter.ViewHolder holder, int position) {
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no action set, taps are ignored; the field is read at click time, so
                // setting it after binding still works.
                if (addContactDetailAction != null) {
                    addContactDetailAction.getContactCallInfo();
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
     * Tap callback with no arguments, so it cannot tell rows apart.
     */
    public interface AddContactDetailAction {
        void getContactCallInfo();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The id comes from the shared call-detail layout inflated above.
            mainLayout = (LinearLayout) itemView.findViewById(R.id.recent_call_layout);
        }
    }
}
