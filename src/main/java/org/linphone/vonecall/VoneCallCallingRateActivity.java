/*
 * Lists calling rates per country for a chosen top-up amount, with a prefix search over country
 * names. onCreate sets up the amount spinner and the search watcher and, when a network is
 * connected, fetches the country list once; a successful response stores countryModel and builds
 * the list. Both the text watcher and the spinner rebuild the list through setArrayList, which
 * creates a new CallingRateAdapter holding the current amount, so the amount and the filter
 * combine. countrySearchList is shared between the watcher, which fills it, and onItemSelected,
 * which reuses it while filtered is set.
 */
package org.linphone.vonecall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.linphone.R;
import org.linphone.vonecall.adapter.CallingRateAdapter;
import org.linphone.vonecall.model.CountryModel;
import org.linphone.vonecall.model.request.CountryDetailType;
import org.linphone.vonecall.rest.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VoneCallCallingRateActivity extends VoneCallBaseActivity implements AdapterView.OnItemSelectedListener {
	private TextView toolbarTitleView;
	private CountryModel countryModel;
	/**
	 * One list instance, cleared and refilled on each edit and handed to the adapter, so it always
	 * holds the latest filter result.
	 */
	private List<CountryModel.CountryDetail> countrySearchList;
	/** Whether the last edit of the search text filtered the list. */
	private boolean filtered;
	private ImageView backBtn;
	private EditText searchText;
	private RecyclerView contactListRecycler;
	private ConnectivityManager conMgr;
	private NetworkInfo info;
	CountryDetailType detailType;
	CallingRateAdapter adapter;
	/**
	 * The spinner's amount: its first entry from the start, then each selection it reports. The
	 * adapter is built with whatever value it holds at that moment.
	 */
	private String item;

	String[] dollar = {"$5", "$10", "$15", "$20"};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onecell_calling_rate);
		toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
		toolbarTitleView.setText("Calling Rates");
		backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchText = (EditText) findViewById(R.id.search_text);
		contactListRecycler = (RecyclerView) findViewById(R.id.contact_list_recycler);
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Connectivity is read only here, so a device that is offline at creation never loads the
		// list on this screen.
		info = conMgr.getActiveNetworkInfo();
		spinner.setOnItemSelectedListener(this);
		ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_item, dollar);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(aa);
		// Set before the spinner reports anything, so a list built before the first selection
		// already carries an amount.
		item = dollar[0];
		countrySearchList = new ArrayList<CountryModel.CountryDetail>();

		searchText.addTextChangedListener(textWatcher);

		detailType = new CountryDetailType();
		// The request asks for countries with type "2", and these values are sent as they are.
		detailType.get = "country";
		detailType.type = "2";
		if (info != null && info.isConnected()) {
			showProgressDialog();
			Call<CountryModel> call = new ApiFactory().getCommonApi().postGetCountryCodeList(detailType);
			call.enqueue(new Callback<CountryModel>() {
				@Override
				public void onResponse(Call<CountryModel> call, Response<CountryModel> response) {
					dismissProgressDialog();
					try {
						// A status other than success leaves countryModel null, so the search and
						// the spinner have nothing to show.
						if (response.body().getStatus().equalsIgnoreCase("success")) {
							countryModel = response.body();
							setArrayList(countryModel.getCountryList());
						}
					} catch (Exception e) {
						Toast.makeText(VoneCallCallingRateActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onFailure(Call<CountryModel> call, Throwable t) {
					dismissProgressDialog();
					Toast.makeText(VoneCallCallingRateActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A new adapter is made on each call because the amount is passed through its constructor.
	 */
	private void setArrayList(List<CountryModel.CountryDetail> countryModel) {
		adapter = new CallingRateAdapter(this, item);
		adapter.setCountryModel(countryModel);
		adapter.setAdCallingRateAction(new CallingRateAdapter.AdCallingRateAction() {
			@Override
			public void getCallingRateInfo() {

			}
		});
		contactListRecycler.setLayoutManager(new LinearLayoutManager(this));
		contactListRecycler.setAdapter(adapter);
	}

	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			// This local string, not the EditText field of the same name, is the text being
			// matched.
			String searchText = charSequence.toString().toLowerCase();
			searchText = searchText.trim();
			countrySearchList.clear();
			// Filters only when the edit starts past the second character or adds or removes more
			// than one. Typing the third letter into an empty field gives start 2 and filters. The
			// first two letters give start 0 and 1 and show the full list; a pasted name filters.
			if (countryModel != null && (start > 1 || before > 1 || count > 1)) {
				for (int i = 0; i < countryModel.getCountryList().size(); i++) {
					// A case-insensitive prefix match on the trimmed text, so "ind" and "IND "
					// both keep every name that starts with those letters.
					if (countryModel.getCountryList().get(i).getCountryName().toLowerCase().startsWith(searchText)) {
						countrySearchList.add(countryModel.getCountryList().get(i));
					}
				}
				setArrayList(countrySearchList);
				filtered = true;
			} else {
				filtered = false;
				countrySearchList.clear();
				// The country list may not be loaded yet
				if (countryModel != null) {
					setArrayList(countryModel.getCountryList());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	};

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		// The spinner also reports its first selection after layout, so this runs once without
		// user action and sets item to the first amount.
		item = adapterView.getItemAtPosition(i).toString();
		// filtered tells whether the last edit filtered, so a filter with no matches stays empty.
		if (filtered) {
			setArrayList(countrySearchList);
		} else if (countryModel != null && countryModel.getCountryList() != null) {
			setArrayList(countryModel.getCountryList());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so its font handling applies to this activity's
		// views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
