/*
 * Lists the user's call history for a date range chosen on screen. onCreate wires the views and
 * fills the request model with the phone number kept in preferences. onStart then sets the range
 * from one month ago through today and fetches at once. The nested date-picker fragment writes
 * each picked date into a text field and into the request model, in two different formats. The
 * search icon checks that both fields hold text and that a connection exists before getCallHistory
 * posts the model. The reply either fills the RecyclerView or shows a no-history message.
 */
package org.linphone.vonecall;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.linphone.R;
import org.linphone.mediastream.Log;
import org.linphone.vonecall.adapter.CallHistoyAdapter;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.request.CallHistoryModel;
import org.linphone.vonecall.model.request.GetCallHistory;
import org.linphone.vonecall.rest.ApiFactory;
import org.linphone.vonecall.rest.OneCellUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallHistoryActivity extends VoneCallBaseActivity implements View.OnClickListener {
    private RecyclerView transaction_recycler;
    private TextView txtFromDate, txtToDate, txtNoHistory;
    private ConnectivityManager conMgr;
    private NetworkInfo info;
    /**
     * Request body shared by onStart, the date picker and the search click. The dates inside it
     * are what gets sent, not the text in the views.
     */
    private CallHistoryModel callHistoryModel;
    private TextView toolbarTitleView;

    /**
     * fromDate and toDate hold the yyyy-MM-dd forms last chosen in the picker. onStart writes the
     * model directly and does not update them.
     */
    private String fromDate, toDate, userNumber;
    private ImageView imgSearch;
    private GetCallHistory getCallHistory;

    /**
     * One fragment serves both date fields; its flag decides which field a picked date goes to.
     */
    private DatePickerDialogFragment mDatePickerDialogFragment;
    DatePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Call History");
        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Connectivity is read where it is used: at the search click and in onStart.
        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        txtFromDate = (TextView) findViewById(R.id.txtFromDate);
        txtNoHistory = (TextView) findViewById(R.id.txtNoHistory);
        txtToDate = (TextView) findViewById(R.id.txtToDate);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);

        transaction_recycler = (RecyclerView) findViewById(R.id.transaction_recycler);
        mDatePickerDialogFragment = new DatePickerDialogFragment();
        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        callHistoryModel = new CallHistoryModel();

        // The stored user is JSON saved under "user_detail". When it is absent, the request goes
        // out with no phone number set.
        String userDetail = OneCellUtil.getDefaultAppSharedPreferences(this).getString("user_detail", "");
        if (!TextUtils.isEmpty(userDetail)) {
            UserDetailModel.UserDetail userInfo = new Gson().fromJson(userDetail, UserDetailModel.UserDetail.class);
            callHistoryModel.setPhoneNumber(userInfo.getPhone());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtFromDate) {
            // One fragment instance serves both fields, so the flag must be set before each show.
            mDatePickerDialogFragment.setFlag(DatePickerDialogFragment.FLAG_START_DATE);
            mDatePickerDialogFragment.show(getFragmentManager(), "datePicker");
        } else if (id == R.id.txtToDate) {
            mDatePickerDialogFragment.setFlag(DatePickerDialogFragment.FLAG_END_DATE);
            mDatePickerDialogFragment.show(getFragmentManager(), "datePicker");
        } else if (id == R.id.imgSearch) {

            // isValidate returns true when a field is empty, so the request runs only when it
            // returns false.
            if (!isValidate()) {
                // Connectivity is read again at the click.
                info = conMgr.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    getCallHistory();
                } else {
                    Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Static, so the platform can create it again when the activity is restored. It writes the
     * activity's text views and request model through getActivity(), and keeps its flag in the
     * saved state.
     */
    public static class DatePickerDialogFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        public static final int FLAG_START_DATE = 0;
        public static final int FLAG_END_DATE = 1;
        /**
         * A fragment recreated without saved state falls back to the start-date field.
         */
        private int flag = FLAG_START_DATE;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // After recreation the flag comes back from the bundle written in onSaveInstanceState,
            // so a picked date still goes to the field that opened the dialog.
            if (savedInstanceState != null) {
                flag = savedInstanceState.getInt("flag");
            }
            // The picker always opens on today's date, not on the date already shown in the field.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
        }

        public void setFlag(final int flag) {
            this.flag = flag;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("flag", flag);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The cast assumes this activity hosts the fragment. Because the class is nested, it
            // can write the activity's private fields directly.
            CallHistoryActivity activity = (CallHistoryActivity) getActivity();

            Calendar c = Calendar.getInstance();
            // Only the date is replaced; the current time of day stays but neither format prints
            // it. Calendar months start at 0, so day 5 with monthOfYear 2 shows as 05-03-yyyy and
            // is sent as yyyy-03-05.
            c.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat sendformat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat setformat = new SimpleDateFormat("dd-MM-yyyy");
            // The shown text uses dd-MM-yyyy while the model gets yyyy-MM-dd. isValidate checks
            // only the text, so both must be written together for the check to reflect what is
            // sent.
            if (flag == FLAG_START_DATE) {
                activity.txtFromDate.setText(setformat.format(c.getTime()));
                activity.fromDate = sendformat.format(c.getTime());

                activity.callHistoryModel.setFromDate(activity.fromDate);
                Log.e("From Date", activity.fromDate);
            } else if (flag == FLAG_END_DATE) {
                activity.txtToDate.setText(setformat.format(c.getTime()));
                activity.toDate = sendformat.format(c.getTime());
                activity.callHistoryModel.setToDate(activity.toDate);
                Log.e("toDate", activity.toDate);
            }
        }
    }

    /**
     * Sends whatever dates and phone number the model holds at the moment of the call.
     */
    public void getCallHistory() {

        showProgressDialog();
        Call<GetCallHistory> call = new ApiFactory().getCommonApi().postgetCallHistory(callHistoryModel);
        call.enqueue(new Callback<GetCallHistory>() {
            @Override
            public void onResponse(Call<GetCallHistory> call, Response<GetCallHistory> response) {
                dismissProgressDialog();
                try {
                    // A reply whose status is not success leaves the screen unchanged and shows no
                    // message.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        getCallHistory = response.body();
                        // A null or empty list shows the "no history" text.
                        if (getCallHistory.getcallList() != null && !getCallHistory.getcallList().isEmpty()) {

                            txtNoHistory.setVisibility(View.GONE);
                            transaction_recycler.setVisibility(View.VISIBLE);
                            setArrayList(getCallHistory.getcallList());
                        } else {
                            txtNoHistory.setVisibility(View.VISIBLE);
                            transaction_recycler.setVisibility(View.GONE);
                            txtNoHistory.setText("No Call History Available");
                        }
                    }

                } catch (Exception e) {
                    Toast.makeText(CallHistoryActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GetCallHistory> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(CallHistoryActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Each call installs a new adapter and layout manager instead of updating the existing ones.
     */
    private void setArrayList(List<GetCallHistory.GetCall> callModel) {

        CallHistoyAdapter adapter = new CallHistoyAdapter(this);
        adapter.setCallModel(callModel);
        transaction_recycler.setLayoutManager(new LinearLayoutManager(this));
        transaction_recycler.setAdapter(adapter);
    }

    /**
     * Flags each empty field with an error and clears the error on filled ones. Both fields are
     * always checked, so both messages can show at once.
     */
    private boolean isValidate() {
        boolean isError = false;
        if (!TextUtils.isEmpty(txtFromDate.getText().toString().trim())) {
            txtFromDate.setError(null);
        } else {
            isError = true;
            txtFromDate.setError("Please enter From Date");
        }
        if (!TextUtils.isEmpty(txtToDate.getText().toString().trim())) {
            txtToDate.setError(null);
        } else {
            isError = true;
            txtToDate.setError("Please enter To Date");
        }
        return isError;
    }

    @Override
    protected void onStart() {
        // onStart runs on first show and again each time the activity comes back to the
        // foreground. Any range picked earlier is therefore reset to the last month, and the
        // history is fetched again.
        long date = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day, so subtracting one month from a 31st into a 30-day month
        // lands on the 30th.
        calendar.add(Calendar.MONTH, -1);
        Date monthAgo = calendar.getTime();

        SimpleDateFormat setformat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sendformat = new SimpleDateFormat("yyyy-MM-dd");
        // Each date is formatted twice: dd-MM-yyyy for the text views and yyyy-MM-dd for the
        // request model.
        String dateOutput = setformat.format(monthAgo);
        String beforeDate = sendformat.format(monthAgo);
        String dateString = setformat.format(date);
        String modelDateString = sendformat.format(date);

        txtFromDate.setText(dateOutput);
        txtToDate.setText(dateString);
        callHistoryModel.setFromDate(beforeDate);
        callHistoryModel.setToDate(modelDateString);
        info = conMgr.getActiveNetworkInfo();
        // Without a connection the fields still show the default range, but no request is made.
        if (info != null && info.isConnected()) {
            getCallHistory();

        } else {
            Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onStart();
    }
}
