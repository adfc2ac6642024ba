/*
 * Lists countries with a flag image, a description, the calling rate and the number of minutes a
 * fixed dollar amount buys at that rate. The amount is given once to the constructor as a string
 * and is parsed on every bind after its "$" signs are removed. Rows come from setCountryModel. A
 * tap on any row calls AdCallingRateAction without passing the position. Picasso loads each flag
 * into the row's ImageView in the background.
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

public class CallingRateAdapter extends RecyclerView.Adapter<CallingRateAdapter.ViewHolder> {

    private Context context;
    private List<CountryModel.CountryDetail> countryModel;
    private AdCallingRateAction adCallingRateAction;
    private String strdollar;

    /**
     * dollar is a string such as "$10"; once every "$" is removed, the rest must parse as an int,
     * or binding throws NumberFormatException.
     */
    public CallingRateAdapter(Context contex ,String dollar) {
        context = contex;
        strdollar=dollar;
    }

    public void setCountryModel(List<CountryModel.CountryDetail> countryModel)
    {
        this.countryModel = countryModel;
    }

    public void setAdCallingRateAction(AdCallingRateAction adCallingRateAction) {
        this.adCallingRateAction = adCallingRateAction;
    }
    @Override
    public CallingRateAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View postView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onecell_calling_rate_adapter, viewGroup, false);
        return new CallingRateAdapter.ViewHolder(postView);
    }
    @Override
    public void onBindViewHolder(CallingRateAdapter.ViewHolder holder, final int position) {
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (adCallingRateAction != null) {
                    adCallingRateAction.getCallingRateInfo();
                }
            }
        });

        // Only the string is stored, so it is parsed here on each bind; "$10" gives 10.
        int amount=Integer.parseInt(strdollar.replace("$",""));
        final CountryModel.CountryDetail countryDetails = countryModel.get(position);
        // The rate string must parse as a float, or Float.valueOf throws NumberFormatException.
        float rate= Float.valueOf(countryDetails .getRates());
        // A zero rate would make the division below infinite, and Math.round would then give
        // Integer.MAX_VALUE, so "0.00" is shown instead.
        if (rate == 0.0) {
          holder.txt_min.setText("0.00");

        } else {
            // Minutes the dollar amount buys at this rate, rounded
            float dollarRate= rate/100;
            // With rate "2.5" and "$10": 2.5/100 = 0.025, and 10/0.025 = 400.0, which rounds to
            // "400".
            holder.txt_min.setText(String.valueOf(Math.round(amount/dollarRate)));

        }
        // The rate column shows the rate string as received, while txt_min shows the minutes
        // derived from it.
        holder.countryNameView.setText(countryDetails.getCountryName());
        holder.nameView.setText(countryDetails.getCountryDescription());
        holder.rate1View.setText(countryDetails.getRates());
        // Picasso cancels any earlier request aimed at the same ImageView, so a recycled row does
        // not end up showing another country's flag.
        Picasso.with(context)
                .load(countryDetails.getCountryImage())
                .into(holder.countryImage);
    }
    @Override
    public int getItemCount() {
        if (countryModel != null && !countryModel.isEmpty()) {
            return countryModel.size();
        } else {
            return 0;
        }
    }
    /**
     * Tap callback with no arguments; the receiver does not learn which country was tapped.
     */
    public interface AdCallingRateAction {
        void getCallingRateInfo();
    }//end interface
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private ImageView countryImage;
        private TextView countryNameView,nameView,rate1View,txt_min;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            countryImage = (ImageView) itemView.findViewById(R.id.country_image);
            countryNameView = (TextView) itemView.findViewById(R.id.country_name_view);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            rate1View = (TextView) itemView.findViewById(R.id.rate1_view);
            txt_min = (TextView) itemView.findViewById(R.id.txt_min);

        }
    }
}
