/*
 * Lists countries with a flag, a description and a dial code for picking a country code. A tap
 * reports the row's position to the CustomItemClickListener passed to the constructor, and the
 * caller maps that position back to its own list. setCountryModel replaces the list at any time,
 * and getItemCount reports zero while it is null or empty. Dial codes are shown with "011"
 * removed.
 */
package org.linphone.vonecall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.linphone.R;
import org.linphone.vonecall.model.CountryModel;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.ViewHolder> {

    private Context context;
    private List<CountryModel.CountryDetail> countryDetailList;
    CustomItemClickListener listener;

    public void setCountryModel(List<CountryModel.CountryDetail> countryModel) {
        this.countryDetailList = countryModel;
    }

    /**
     * The listener may be null, in which case taps do nothing.
     */
    public CountryCodeAdapter(Context mContext, CountryModel countryModel, CustomItemClickListener listener) {
        this.countryDetailList = (List) countryModel;
        this.context = mContext;
        this.listener = listener;
    }



    @Override
    public CountryCodeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View postView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.country_code_adapter, viewGroup, false);
        return new CountryCodeAdapter.ViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(CountryCodeAdapter.ViewHolder holder, final int position) {
        final CountryModel.CountryDetail countryDetails = countryDetailList.get(position);
        String strcode = countryDetails.getDialCode();
        // replace removes every "011" in the string, not only a leading one; for example, "01144"
        // becomes "44".
        String replaceString = strcode.replace("011", "");
        holder.txt_countryname.setText(countryDetails.getCountryDescription());
        holder.txt_countrycode.setText(replaceString);
        // Picasso loads the flag in the background and cancels any earlier load still pending for
        // this recycled ImageView.
        Picasso.with(context)
                .load(countryDetails.getCountryImage())
                .into(holder.img_country);
        // The listener gets the position captured when this row was bound, not the CountryDetail
        // itself.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (countryDetailList != null && !countryDetailList.isEmpty()) {
            return countryDetailList.size();
        } else {
            return 0;
        }
    }

    public interface CustomItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private LinearLayout linear_countrycode;
        private TextView txt_countryname,txt_countrycode;
        private ImageView img_country;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.country_code_layout);
            linear_countrycode  = (LinearLayout) itemView.findViewById(R.id.linear_countrycode);
            img_country = (ImageView) itemView.findViewById(R.id.img_country);
            txt_countryname = (TextView) itemView.findViewById(R.id.txt_countryname);
            txt_countrycode = (TextView) itemView.findViewById(R.id.txt_countrycode);
        }
    }
}
