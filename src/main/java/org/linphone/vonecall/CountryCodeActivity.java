/*
 * Fetches the country dial-code list from the common API when the screen opens, shows it in a
 * RecyclerView and saves a copy into CountryListDB. The request asks for get "country" with type
 * "2". Its callback stores the response in countryModel and hands the list to setArrayList, which
 * attaches the adapter created at the end of onCreate. Tapping a row returns that row's name, dial
 * code and rates through setResult with result code 2 and closes the screen.
 */
package org.linphone.vonecall;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.linphone.LinphoneActivity;
import org.linphone.R;
import org.linphone.sqlitedb.CountryListDB;
import org.linphone.vonecall.adapter.CountryCodeAdapter;
import org.linphone.vonecall.model.CountryModel;
import org.linphone.vonecall.model.request.CountryDetailType;
import org.linphone.vonecall.rest.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountryCodeActivity extends VoneCallBaseActivity {
    private TextView toolbarTitleView;

    private CountryCodeAdapter mAdapter;

    private RecyclerView country_code_recycler;
    private CountryModel countryModel;
    private ConnectivityManager conMgr;
    private NetworkInfo info;
    public static final int REQUEST_CODE = 1;
    CountryListDB db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);

        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Country Code");

        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is checked once, at creation; without a connection no request is made and
        // setArrayList never runs, so the recycler gets no adapter.
        info = conMgr.getActiveNetworkInfo();
        db = new CountryListDB(CountryCodeActivity.this);
        country_code_recycler = (RecyclerView)findViewById(R.id.country_code_recycler);
        country_code_recycler.setNestedScrollingEnabled(true);
        CountryDetailType countryDetailType = new CountryDetailType();
        countryDetailType.get = "country";
        countryDetailType.type = "2";
        if (info != null && info.isConnected()) {
            showProgressDialog();
            // enqueue is asynchronous and Retrofit on Android delivers callbacks on the main
            // thread after onCreate returns, so mAdapter, assigned below, is already set when
            // setArrayList uses it.
            Call<CountryModel> call = new ApiFactory().getCommonApi().postGetCountryCodeList(countryDetailType);
            call.enqueue(new Callback<CountryModel>() {
                @Override
                public void onResponse(Call<CountryModel> call, Response<CountryModel> response) {
                    dismissProgressDialog();
                    try {
                        // A null body or status throws and is caught as a server_error toast; a
                        // non-success status only closes the dialog.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            countryModel = response.body();
                            // The list goes to the adapter before the null check, so a null list
                            // reaches setCountryModel too.
                            setArrayList(countryModel.getCountryList());
                            // Storing to the database happens only for a non-null list.
                            if (countryModel.getCountryList()!=null) {

                                // The size is logged at error level under the "vonecall" tag.
                                Log.e("vonecall","country list "+countryModel.getCountryList().size());
                                db.addCountrylist(countryModel.getCountryList());
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(CountryCodeActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CountryModel> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(CountryCodeActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }
        else {
            Toast.makeText(getApplicationContext(),"Check Internet Connection",Toast.LENGTH_SHORT).show();
        }
        // Built while countryModel still holds its value from before the response, null on a fresh
        // screen; setArrayList hands the list over later.
        mAdapter = new CountryCodeAdapter(CountryCodeActivity.this, countryModel, new CountryCodeAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(CountryCodeActivity.this,LinphoneActivity.class);

                // countryModel is read when the row is tapped, so position indexes the latest
                // response; position 0, for example, returns the first country's name, dial code
                // and rates.
                intent.putExtra("Country_Name",countryModel.getCountryList().get(position).getCountryName());
                intent.putExtra("Country_Code",countryModel.getCountryList().get(position).getDialCode());
                intent.putExtra("Country_Rates",countryModel.getCountryList().get(position).getRates());
                // The result code is 2, not RESULT_OK, so a caller has to compare against 2.
                setResult(2,intent);
                finish();
            }
        });
    }

    /**
     * Gives the list to the adapter and only then attaches a vertical LinearLayoutManager and the
     * adapter, so the recycler stays empty until the first successful response.
     */
    private void setArrayList(List<CountryModel.CountryDetail> countryModel)
    {
        mAdapter.setCountryModel(countryModel);
        country_code_recycler.setLayoutManager(new LinearLayoutManager(this));
        country_code_recycler.setAdapter(mAdapter);
    }
}
