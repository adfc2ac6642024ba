/*
 * Shows a list of options, each a MoreModel with text and an image resource. A tap reports the
 * row's position to a RecyclerViewClickListener. The list and the listener both come from the
 * constructor and are held by reference, so the list must be non-null before the RecyclerView
 * counts rows.
 */
package org.linphone.vonecall.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.linphone.R;
import org.linphone.vonecall.model.MoreModel;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {

    private List<MoreModel> moreList;
    private Context context;
    private RecyclerViewClickListener mListener;

    public MoreAdapter(Activity activity, List<MoreModel> moreList, RecyclerViewClickListener mListener) {
        this.context = activity;
        this.moreList = moreList;
        this.mListener = mListener;
    }

    @Override
    public MoreAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing a null parent means the row root's layout_* attributes from the XML are not
        // applied, so the layout manager's default layout params are used.
        View rootView = LayoutInflater.from(context).inflate(R.layout.more_adapter, null);
        return new MoreAdapter.ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MoreAdapter.ViewHolder holder, final int position) {
        MoreModel moreModel = moreList.get(position);
        holder.more_text.setText(moreModel.getText());
        // getImage is used as a drawable resource id.
        holder.more_img.setImageResource(moreModel.getImage());
        holder.main_linearlayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null listener means taps are ignored; otherwise it gets the position captured
                // at bind time.
                if (mListener != null)
                    mListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // moreList comes from the constructor and is read directly, so it must not be null.
        return moreList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout main_linearlayout;
        private ImageView more_img;
        private TextView more_text;

        /**
         * Looks up the row's views once per inflated row for use when binding.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            main_linearlayout = (LinearLayout) itemView.findViewById(R.id.main_linearlayout);
            more_img = (ImageView) itemView.findViewById(R.id.more_img);
            more_text = (TextView) itemView.findViewById(R.id.more_text);
        }
    }
}
