/*
 * Shows the user's transaction history for a date range, fetched from the server and listed in a
 * RecyclerView. onCreate binds the views and puts the stored user's phone into one shared request
 * model. onStart fills both date fields with a range from one month ago to today, writes the same
 * dates to that model in API form, and fetches at once when a network is connected. The two date
 * fields open one reused picker fragment, whose onDateSet writes the chosen date into both the
 * text field and the model. The search icon resends the model after checking that both fields are
 * filled, and each successful response either replaces the list or shows the empty message.
 */
package org.linphone.vonecall;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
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
import org.linphone.vonecall.adapter.TransactionHistoyAdapter;
import org.linphone.vonecall.model.GetTransactionHistory;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.request.TransactionHistoryModel;
import org.linphone.vonecall.rest.ApiFactory;
import org.linphone.vonecall.rest.OneCellUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryActivity extends VoneCallBaseActivity implements View.OnClickListener {

    private TextView toolbarTitleView;
    private RecyclerView transaction_recycler;
    private ConnectivityManager conMgr;
    /**
     * Read again at each search click and in onStart, so each check sees the current network.
     */
    private NetworkInfo info;
    private TextView txtFromDate, txtToDate, txtNoHistory;
    DatePicker picker;
    private ImageView imgSearch;
    /**
     * fromDate and toDate are written only by the picker fragment, in yyyy-MM-dd form; requests
     * read the dates from transactionHistoryModel.
     */
    private String fromDate, toDate, userNumber;
    private GetTransactionHistory getTransactionHistory;
    private DatePickerDialogFragment mDatePickerDialogFragment;
    /**
     * The single request object sent by every fetch: onCreate sets its phone, while onStart and
     * the picker set its dates.
     */
    private TransactionHistoryModel transactionHistoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Transaction History");
        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Connectivity is read where it is used: at the search click and in onStart.
        conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        txtFromDate = (TextView) findViewById(R.id.txtFromDate);
        txtToDate = (TextView) findViewById(R.id.txtToDate);
        txtNoHistory = (TextView) findViewById(R.id.txtNoHistory);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        transaction_recycler = (RecyclerView) findViewById(R.id.transaction_recycler);
        mDatePickerDialogFragment = new DatePickerDialogFragment();
        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        transactionHistoryModel = new TransactionHistoryModel();

        // The phone comes from the user JSON saved under "user_detail". With nothing stored, this
        // code leaves the model's phone unset and requests go out without it.
        String userDetail = OneCellUtil.getDefaultAppSharedPreferences(this).getString("user_detail", "");
        if (!TextUtils.isEmpty(userDetail)) {
            Gson gson = new Gson();
            UserDetailModel.UserDetail userInfo = gson.fromJson(userDetail, UserDetailModel.UserDetail.class);
            transactionHistoryModel.setPhoneNumber(userInfo.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtFromDate) {
            // The same fragment instance is reused, so the flag must be set before each show.
            mDatePickerDialogFragment.setFlag(DatePickerDialogFragment.FLAG_START_DATE);
            mDatePickerDialogFragment.show(getFragmentManager(), "datePicker");
        } else if (id == R.id.txtToDate) {
            mDatePickerDialogFragment.setFlag(DatePickerDialogFragment.FLAG_END_DATE);
            mDatePickerDialogFragment.show(getFragmentManager(), "datePicker");
        } else if (id == R.id.imgSearch) {
            // isValidate returns true when a field is empty, so the request is sent only when it
            // returns false.
            if (!isValidate()) {
                info = conMgr.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    getTransactionHistory();
                } else {
                    Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Sends the model as it stands at this moment, with its phone and both dates. The progress
     * dialog is dismissed in both callbacks, so it closes on success, on failure and on a
     * malformed response.
     */
    public void getTransactionHistory() {
        showProgressDialog();
        Call<GetTransactionHistory> call = new ApiFactory().getCommonApi().postgetTransactionHistory(transactionHistoryModel);
        call.enqueue(new Callback<GetTransactionHistory>() {
            @Override
            public void onResponse(Call<GetTransactionHistory> call, Response<GetTransactionHistory> response) {
                dismissProgressDialog();
                try {
                    // A null body or null status throws into the catch below. A status other than
                    // success only closes the dialog and leaves the previous list on screen.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        getTransactionHistory = response.body();
                        // A null or empty list shows the empty message.
                        if (getTransactionHistory.getTransactionList() != null && !getTransactionHistory.getTransactionList().isEmpty()) {
                            txtNoHistory.setVisibility(View.GONE);
                            transaction_recycler.setVisibility(View.VISIBLE);
                            setArrayList(getTransactionHistory.getTransactionList());
                        } else {
                            txtNoHistory.setVisibility(View.VISIBLE);
                            transaction_recycler.setVisibility(View.GONE);
                            txtNoHistory.setText("No Transaction History Available");
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(TransactionHistoryActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<GetTransactionHistory> call, Throwable t) {
                dismissProgressDialog();
                // A network or parsing failure shows the throwable's own message.
                Toast.makeText(TransactionHistoryActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a new adapter and layout manager on each call, so each response fully replaces what
     * was shown before.
     */
    private void setArrayList(List<GetTransactionHistory.GetTransaction> transactionsModel) {
        TransactionHistoyAdapter adapter = new TransactionHistoyAdapter(this);
        adapter.setTransactionModel(transactionsModel);
        transaction_recycler.setLayoutManager(new LinearLayoutManager(this));
        transaction_recycler.setAdapter(adapter);
    }

    /**
     * Checks both fields before returning, so both errors can show at once. Text is trimmed, so a
     * field holding only spaces counts as empty. Only presence is checked, not the date format or
     * whether one date comes before the other.
     */
    private boolean isValidate() {
        boolean result = false;
        if (!TextUtils.isEmpty(txtFromDate.getText().toString().trim())) {
            txtFromDate.setError(null);
        } else {
            result = true;
            txtFromDate.setError("Please enter From Date");
        }
        if (!TextUtils.isEmpty(txtToDate.getText().toString().trim())) {
            txtToDate.setError(null);
        } else {
            result = true;
            txtToDate.setError("Please enter To Date");
        }
        return result;
    }

    /**
     * Runs each time the activity comes to the foreground, not just once. It resets both fields to
     * the default range and fetches again, replacing any dates picked earlier.
     */
    @Override
    protected void onStart() {
        long date = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        // Calendar.add clamps the day, so day 31 of a month that follows a 30-day month gives day
        // 30 of that previous month.
        c.add(Calendar.MONTH, -1);
        Date monthAgo = c.getTime();
        // Each date is kept in two forms: dd-MM-yyyy for the text fields and yyyy-MM-dd for the
        // request. Both use the default locale and time zone.
        SimpleDateFormat setformat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sendformat = new SimpleDateFormat("yyyy-MM-dd");
        String dateOutput = setformat.format(monthAgo);
        String beforeDate = sendformat.format(monthAgo);

        // DateFormat.format accepts a Number as epoch milliseconds, so the raw long from
        // currentTimeMillis formats directly.
        String dateString = setformat.format(date);//To-date
        String modelDateString = sendformat.format(date);//Api-To-date

        txtFromDate.setText(dateOutput);
        txtToDate.setText(dateString);
        transactionHistoryModel.setFromDate(beforeDate);
        transactionHistoryModel.setToDate(modelDateString);
        // Connectivity is read again here, so a fetch is attempted only when a network is
        // connected at this start.
        info = conMgr.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            getTransactionHistory();
        } else {
            Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onStart();
    }

    /**
     * Static, so the platform can create it again when the activity is restored. It writes the
     * activity's fields and views through getActivity(), and keeps its flag in the saved state.
     */
    public static class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        public static final int FLAG_START_DATE = 0;
        public static final int FLAG_END_DATE = 1;
        /**
         * Defaults to the start date. A fragment that is recreated without saved state falls back
         * to this value.
         */
        private int flag = FLAG_START_DATE;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (savedInstanceState != null) {
                // After a restore, the saved flag replaces the value set before show, so the
                // dialog still writes to the field that opened it.
                flag = savedInstanceState.getInt("flag");
            }
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
        }

        /**
         * Must be called before show, because onDateSet reads the flag only when the user confirms
         * a date.
         */
        public void setFlag(int flag) {
            this.flag = flag;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("flag", flag);
        }

        @Override
        public void onDateSet(DatePicker dp, int selectedYear, int selectedMonth, int selectedDay) {
            // The cast requires the host to be TransactionHistoryActivity; the fragment writes
            // that activity's private fields directly.
            TransactionHistoryActivity activity = (TransactionHistoryActivity) getActivity();
            Calendar myCalendar = Calendar.getInstance();
            // DatePicker months are zero-based, the same as Calendar, so the selected month is
            // passed on unchanged. The time of day stays at the current time, but only the date is
            // formatted.
            myCalendar.set(selectedYear, selectedMonth, selectedDay);
            SimpleDateFormat sendformat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat setformat = new SimpleDateFormat("dd-MM-yyyy");
            // Any flag value other than FLAG_START_DATE or FLAG_END_DATE does nothing.
            if (flag == FLAG_START_DATE) {
                // Updates the visible text and the request model together. No fetch starts here,
                // so the new range is used only at the next search click or start.
                activity.txtFromDate.setText(setformat.format(myCalendar.getTime()));
                activity.fromDate = sendformat.format(myCalendar.getTime());
                activity.transactionHistoryModel.setFromDate(activity.fromDate);
                Log.e("From Date", activity.fromDate);
            } else if (flag == FLAG_END_DATE) {
                activity.txtToDate.setText(setformat.format(myCalendar.getTime()));
                activity.toDate = sendformat.format(myCalendar.getTime());
                activity.transactionHistoryModel.setToDate(activity.toDate);
                Log.e("toDate", activity.toDate);
            }
        }

    }
}
