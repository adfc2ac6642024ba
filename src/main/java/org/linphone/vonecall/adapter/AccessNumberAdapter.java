/*
 * Shows access-number entries in a RecyclerView, one row per entry with its state, city, number
 * and language. The list arrives through setAccessNumberModel, not the constructor, so the caller
 * sets it and then has the RecyclerView redraw; until then getItemCount reports zero rows. Each
 * row view is inflated in onCreateViewHolder and its text views are looked up once in ViewHolder.
 * onBindViewHolder then copies the entry at the given position into them.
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
import org.linphone.vonecall.model.AccessNumberModel;

public class AccessNumberAdapter extends RecyclerView.Adapter<AccessNumberAdapter.ViewHolder>{

    private Context context;
    private List<AccessNumberModel.AccessNumberDetails> accessNumberModel;

    /**
     * Keeps the caller's list by reference; changes appear only after the adapter is told its data
     * changed.
     */
    public void setAccessNumberModel(List<AccessNumberModel.AccessNumberDetails> accNumModel)
    {
        this.accessNumberModel = accNumModel;
    }



    public AccessNumberAdapter(Context contex) {
        context = contex;
    }


    @Override
    public AccessNumberAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View postView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.access_num_adapter, viewGroup, false);
        return new AccessNumberAdapter.ViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(AccessNumberAdapter.ViewHolder holder, final int position) {
        // The RecyclerView only binds positions below getItemCount(), which is zero for a null
        // list, so the list is set whenever this runs.
        final AccessNumberModel.AccessNumberDetails accessNumber = accessNumberModel.get(position);
        holder.state.setText(accessNumber.getState());
        holder.city.setText(accessNumber.getCity());
        holder.access_num.setText(accessNumber.getAccess_number());
        holder.acces_lang.setText(accessNumber.getLanguage());



    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        if (accessNumberModel != null && !accessNumberModel.isEmpty()) {
            return accessNumberModel.size();
        } else {
            return 0;
        }
    }

    /**
     * Finds each row's views once when the row is inflated, so binding a recycled row skips the
     * view-tree search.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private TextView state,city,access_num,acces_lang;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.access_num_layout);
            state = (TextView) itemView.findViewById(R.id.state);
            city = (TextView) itemView.findViewById(R.id.city);
            access_num = (TextView) itemView.findViewById(R.id.access_num);
            acces_lang = (TextView) itemView.findViewById(R.id.acces_lang);



        }
    }
}
