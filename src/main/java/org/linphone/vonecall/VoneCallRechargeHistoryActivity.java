/*
 * Lists the user's recharges between two chosen dates. onCreate fills both date views with today's
 * date in MM-dd-yyyy form, builds one shared date picker and fetches today's history at once.
 * Tapping a date view records which one in clickId and opens the picker, onDateSet writes the pick
 * back into that view, and the Go button refetches. networkCall converts both displayed dates to
 * yyyy-MM-dd, adds the phone number from the stored user detail and shows the result in the
 * RecyclerView.
 */
package org.linphone.vonecall;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.linphone.R;
import org.linphone.vonecall.adapter.RechargeHistoryAdapter;
import org.linphone.vonecall.model.BaseModel;
import org.linphone.vonecall.model.RechargeHistoryModel;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.request.RechargeHistory;
import org.linphone.vonecall.rest.ApiFactory;
import org.linphone.vonecall.rest.OneCellUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoneCallRechargeHistoryActivity extends VoneCallBaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

	private RecyclerView historyRecycler;
	private TextView toDateView, fromDateView;
	private Button goBtn;
	private DatePickerDialog datePickerDialog;
	/**
	 * Which date view the picker is editing: 1 for the to-date, 0 for the from-date; onDateSet
	 * reads it.
	 */
	private int clickId;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.onecell_recharge_history);

		TextView title = (TextView) findViewById(R.id.toolbar_title);

		title.setText("Recharge History");

		ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		historyRecycler = (RecyclerView)findViewById(R.id.recycler_recharge_detail);


		toDateView = (TextView) findViewById(R.id.to_date_view);
		fromDateView = (TextView) findViewById(R.id.from_date_view);
		goBtn = (Button) findViewById(R.id.btn_go);

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		String formattedDate = df.format(c.getTime());
		// Formats as yyyy-MM-dd first and then converts, so the views hold month-day-year text,
		// which networkCall converts back before sending.
		formattedDate =  OneCellUtil.parseDateToNewDate("yyyy-MM-dd", "MM-dd-yyyy", formattedDate);


		toDateView.setText(formattedDate);
		fromDateView.setText(formattedDate);

		toDateView.setOnClickListener(this);

		fromDateView.setOnClickListener(this);

		goBtn.setOnClickListener(this);


		// formattedDate is MM-dd-yyyy
		String date[] = formattedDate.split("-");
		// The split indexes follow MM-dd-yyyy order: index 2 is the year, 0 the month, 1 the day.
		int year = Integer.parseInt(date[2]);
		int month = Integer.parseInt(date[0]);
		int day = Integer.parseInt(date[1]);

		// DatePickerDialog counts months from zero, so the displayed month is reduced by one.
		datePickerDialog = new DatePickerDialog(this, this, year, month-1, day);


		//default networkcal, once the date views hold today's date
		networkCall();
	}


	protected void networkCall(){


		RechargeHistory history = new RechargeHistory();
		// Reads the dates back from the views, so whatever onDateSet last wrote is what gets sent.
		String fromDate = OneCellUtil.parseDateToNewDate("MM-dd-yyyy", "yyyy-MM-dd", fromDateView.getText().toString());
		String toDate = OneCellUtil.parseDateToNewDate("MM-dd-yyyy", "yyyy-MM-dd", toDateView.getText().toString());

		history.setFromDate(fromDate);
		history.setToDate(toDate);
		history.setPhoneNumber(new Gson().fromJson(OneCellUtil.getDefaultAppSharedPreferences(this).getString("user_detail", ""), UserDetailModel.UserDetail.class).getPhone());



		this.showProgressDialog();
		Call<RechargeHistoryModel> call = new ApiFactory().getCommonApi().getRechargeHistory(history);
		call.enqueue(new Callback<RechargeHistoryModel>() {
			@Override
			public void onResponse(Call<RechargeHistoryModel> call, Response<RechargeHistoryModel> response) {
				dismissProgressDialog();
				try {
					if(response.body().getStatus().equalsIgnoreCase("success") ){

						RechargeHistoryModel historyModel = response.body();
						// A new adapter and layout manager are set on each successful reply,
						// replacing any earlier list.
						RechargeHistoryAdapter adapter = new RechargeHistoryAdapter();
						adapter.setRechargeHistoryModel(historyModel);

						historyRecycler.setLayoutManager(new LinearLayoutManager(VoneCallRechargeHistoryActivity.this));
						historyRecycler.setAdapter(adapter);
					}
					else{
						// The reply is used here through its BaseModel type, only for its message.
						BaseModel baseModel = response.body();
						Toast.makeText(VoneCallRechargeHistoryActivity.this, baseModel.getMessage(), Toast.LENGTH_LONG).show();

					}
				}
				catch (Exception e){

					Toast.makeText(VoneCallRechargeHistoryActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();

				}

			}

			@Override
			public void onFailure(Call<RechargeHistoryModel> call, Throwable t) {
				dismissProgressDialog();

				Toast.makeText(VoneCallRechargeHistoryActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();

			}
		});
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

		// month arrives zero-based, and the values are not zero-padded; for example month 2 and
		// dayOfMonth 5 give text beginning "3-5-".
		if(clickId == 1){
			toDateView.setText((month + 1) + "-" + dayOfMonth + "-" + year);
		}
		else {
			fromDateView.setText((month + 1) + "-" + dayOfMonth + "-" + year);
		}
	}

	@Override
	public void onClick(View v) {
		// Both date views share one dialog; clickId decides which view onDateSet updates.
		switch (v.getId()){
			case R.id.from_date_view:
				clickId = 0;
				datePickerDialog.show();
				break;
			case R.id.to_date_view:
				clickId = 1;
				datePickerDialog.show();
				break;
			case R.id.btn_go:
				networkCall();
				break;
		}
	}
}
