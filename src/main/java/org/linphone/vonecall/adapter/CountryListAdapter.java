/*
 * Lists countries as "Name(dialCode)" text rows and hands the tapped CountryDetail itself to an
 * AddCountryInfoAction. The adapter keeps the whole CountryModel and reads its country list again
 * on every bind, tap and count. Whatever getCountryList returns at that moment decides what is
 * shown or passed. setCountryModel has to be called before the RecyclerView asks for the item
 * count.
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
import org.linphone.vonecall.model.CountryModel;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {

    private Context context;
    private CountryModel countryModel;
    private AddCountryInfoAction addCountryInfoAction;

    public void setCountryModel(CountryModel countryModel){
        this.countryModel=countryModel;
    }
    public void setAddCountryInfoAction(AddCountryInfoAction addCountryInfoAction) {
        this.addCountryInfoAction = addCountryInfoAction;
    }

    @Override
    public CountryListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View postView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onecell_country_adapter, viewGroup, false);
        return new CountryListAdapter.ViewHolder(postView);
    }

    @Override
    public void onBindViewHolder(CountryListAdapter.ViewHolder holder, final int position) {
      // The name and dial code are joined without a space; for example, "India" and "91" give
      // "India(91)".
      final   String info=countryModel.getCountryList().get(position).getCountryName()+"("+countryModel.getCountryList().get(position).getDialCode()+")";
        holder.countryNameView.setText(info);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (addCountryInfoAction != null) {
                    // The list is read again when the row is tapped, so the entry passed is
                    // whatever is at this index then.
                    addCountryInfoAction.getInfo(countryModel.getCountryList().get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty country list gives zero rows, but the model itself has to be set before
        // this is called.
        if (countryModel.getCountryList() != null && !countryModel.getCountryList().isEmpty()) {
            return countryModel.getCountryList().size();
        } else {
            return 0;
        }
    }

    public interface AddCountryInfoAction {

        void getInfo(CountryModel.CountryDetail country);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private TextView countryNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.county_layout);
            countryNameView = (TextView) itemView.findViewById(R.id.country_name_view);
        }
    }
}
