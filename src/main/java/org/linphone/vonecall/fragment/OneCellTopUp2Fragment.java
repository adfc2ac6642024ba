/*
 * Lets the signed-in user top up account credit by card. The user picks one of five fixed amounts,
 * types a card or picks a saved one, chooses an expiry month, and the payment is posted through
 * Retrofit. At creation it reads the stored user record, a JSON string in shared preferences, to
 * show the name and balance and to put the customer id on the SaveCard and RemoveCard requests;
 * when online it then fetches saved cards into the spinner. The spinner, the month picker and the
 * checkboxes write shared fields (cardNo, strexpdate, strcardDate, removeCard's card id, the two
 * flags) that submitPaymentBtn reads to build the CardInfo. A successful payment writes the new
 * balance to preferences, the status fragment and the screen, clears the form and reloads the
 * saved cards.
 */
package org.linphone.vonecall.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.twinkle94.monthyearpicker.picker.YearMonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.linphone.LinphoneActivity;
import org.linphone.LinphoneUtils;
import org.linphone.R;
import org.linphone.StatusFragment;
import org.linphone.vonecall.TermsAndConditions;
import org.linphone.vonecall.adapter.SpinnerAdapter;
import org.linphone.vonecall.model.BaseModel;
import org.linphone.vonecall.model.SaveCardModel;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.request.CardInfo;
import org.linphone.vonecall.model.request.CardModel;
import org.linphone.vonecall.model.request.RemoveCard;
import org.linphone.vonecall.model.request.SaveCard;
import org.linphone.vonecall.rest.ApiFactory;
import org.linphone.vonecall.rest.OneCellUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.widget.Toast.LENGTH_LONG;

/**
 * The fragment is the click listener for the amount tiles, the month field, the pay button, the
 * read-more link and the delete icon, and the item listener for the saved-card spinner. On
 * Android, Retrofit's enqueue callbacks also arrive on the main thread, so every handler here
 * touches the views directly.
 */
public class OneCellTopUp2Fragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final String SELECT_PAYMENT_AMOUNT = "selected amount";
    private TextView selectedAmountView;
    private TextView selectedAmount_1_View;
    private TextView selectedAmount_2_View;
    private TextView selectedAmount_3_View;
    private TextView selectedAmount_4_View;
    private TextView selectedAmount_5_View;
    private TextView monthText;


    /**
     * Dollar amount sent with the payment. It starts at 5, the first tile's value, and onClick
     * sets it to 5, 10, 20, 50 or 100.
     */
    private int selectedAmountIs = 5;

    private EditText yearText;
    private EditText etPickADate;
    private EditText cvvText;
    private Button btn_paynow;
    private TextView txt_bal;
    private TextView txt_readmore;
    private EditText cardNoText;


    private TextView toolbarTitleView;
    private ImageView backBtn;

    /**
     * mMonth holds a 1-based month (1 to 12) and mYear the full year; only the picker callback
     * sets them, through setMonthYear.
     */
    private int mMonth;
    private int mYear;

    private CheckBox box_agree;
    private CheckBox box_save_card;

    /**
     * Mirrors the agree checkbox; isValidate reports an error while it is false.
     */
    private boolean isClickagree;

    /**
     * Mirrors the save-card checkbox and is sent as "1" or "0" in the CardInfo.
     */
    private boolean isClickSaveCard;
    private ProgressDialog progressDialog;
    private EditText firstNameText;
    private EditText lastNameText;
    private CardInfo cardInfo;

    private SaveCard saveCard;
    private UserDetailModel.UserDetail userInfo;
    private Spinner spinner_savecard;
    /**
     * Full number of the selected saved card, or empty or null when the user types one;
     * submitPaymentBtn prefers it over the card field's text.
     */
    private String cardNo;
    /**
     * Expiry from the picker in yyyy-MM form. It starts as "" so the equals check in
     * submitPaymentBtn can run before any month is picked.
     */
    private String strexpdate = "";
    private String strcardno;
    /**
     * Expiry of the selected saved card as the server returned it; the placeholder choice resets
     * it to null.
     */
    private String strcardDate;
    /**
     * Latest successful saved-card response; showListinSpinner builds the spinner items from it.
     */
    private SaveCardModel saveCardDataList;
    private String strcardid;
    /**
     * Remove-card request. Its customer id is set once in onCreateView and its card id follows the
     * spinner, so the delete icon acts on the card selected last.
     */
    private RemoveCard removeCard;
    private ImageView img_dlt;
    private boolean selectCard;

    static final int DATE_DIALOG_ID = 1;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private int newMonth;
    private String item;
    /**
     * The manager is kept so connectivity can be read again at payment time; info is overwritten
     * on each check.
     */
    private ConnectivityManager conMgr;
    private NetworkInfo info;
    private YearMonthPickerDialog yearMonthPickerDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The customer id from the stored user record must be read here because both the
        // saved-card and the remove-card requests carry it before any network call is made.
        View view = inflater.inflate(R.layout.onecell_topup_2, container, false);

        toolbarTitleView = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Recharge");
        backBtn = (ImageView) view.findViewById(R.id.toolbar_back_btn);
        // The back button is hidden, so leaving this screen is up to the host activity.
        backBtn.setVisibility(View.GONE);

        // One non-cancelable spinner dialog is shared by the payment and delete calls and is
        // opened and closed only through showProgressDialog and dismissProgressDialog.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);

        // Starts as an empty model until the first successful saved-card response replaces it.
        saveCardDataList = new SaveCardModel();
        removeCard = new RemoveCard();

        selectedAmountView = (TextView) view.findViewById(R.id.select_amount_view);
        selectedAmount_1_View = (TextView) view.findViewById(R.id.select_amount_1_view);
        selectedAmount_2_View = (TextView) view.findViewById(R.id.select_amount_2_view);
        selectedAmount_3_View = (TextView) view.findViewById(R.id.select_amount_3_view);
        selectedAmount_4_View = (TextView) view.findViewById(R.id.select_amount_4_view);
        selectedAmount_5_View = (TextView) view.findViewById(R.id.select_amount_5_view);

        firstNameText = (EditText) view.findViewById(R.id.first_name_text);
        lastNameText = (EditText) view.findViewById(R.id.last_name_text);
        cardNoText = view.findViewById(R.id.card_number_text);
        cvvText = view.findViewById(R.id.cvv_text);
        monthText = view.findViewById(R.id.month_text);
        yearText = view.findViewById(R.id.year_text);
        btn_paynow = (Button) view.findViewById(R.id.btn_paynow);
        txt_bal = (TextView) view.findViewById(R.id.txt_bal);
        txt_readmore = (TextView) view.findViewById(R.id.txt_readmore);
        img_dlt = (ImageView) view.findViewById(R.id.img_dlt);
        spinner_savecard = (Spinner) view.findViewById(R.id.spinner_savecard);
        // The listener is registered before any adapter is set. When showListinSpinner installs
        // one, the spinner reports its first item, the "None" placeholder, so onItemSelected
        // resets the card fields.
        spinner_savecard.setOnItemSelectedListener(this);

        // The user record is stored as JSON under "user_detail" and parsed with Gson into a
        // UserDetail.
        SharedPreferences readPrefrance = OneCellUtil.getDefaultAppSharedPreferences(getActivity());
        String userDetail = readPrefrance.getString("user_detail", "");
        userInfo = new Gson().fromJson(userDetail, UserDetailModel.UserDetail.class);


        String strCustomerId = userInfo.getCustomer_id();
        saveCard = new SaveCard();
        saveCard.setCustomer_id(strCustomerId);
        removeCard.setCustomer_id(strCustomerId);
        conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        info = conMgr.getActiveNetworkInfo();

        // Connectivity is read here for the saved-card load; submitPaymentBtn reads it again at
        // the click.
        if (info != null && info.isConnected()) {
            // load the saved cards when online
            networkSaveCardCall(saveCard);
        }
        // The name field shows first and last name joined by a space; this whole string is later
        // sent as the card's first name.
        firstNameText.setText(userInfo.getFirstName() + " " + userInfo.getLastName());
        txt_bal.setText("$" + userInfo.getBalance());
        // Any change to the card number text makes the save-card checkbox visible again (see
        // textWatcher).
        cardNoText.addTextChangedListener(textWatcher);
        box_save_card = (CheckBox) view.findViewById(R.id.box_save_card);
        // The checkbox state is copied into isClickSaveCard, which submitPaymentBtn reads.
        box_save_card.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isSelected) {
                isClickSaveCard = isSelected;

            }
        });

        box_agree = (CheckBox) view.findViewById(R.id.box_agree);
        // The checkbox state is copied into isClickagree, which isValidate reads.
        box_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isSelected) {
                isClickagree = isSelected;

            }
        });
        // All of these clicks go to onClick, which switches on the view id.
        selectedAmount_1_View.setOnClickListener(this);
        selectedAmount_2_View.setOnClickListener(this);
        selectedAmount_3_View.setOnClickListener(this);
        selectedAmount_4_View.setOnClickListener(this);
        selectedAmount_5_View.setOnClickListener(this);
        monthText.setOnClickListener(this);
        btn_paynow.setOnClickListener(this);
        txt_readmore.setOnClickListener(this);
        img_dlt.setOnClickListener(this);


        // Built once and shown from the month field. The callback receives a 0-based month, as
        // Calendar.MONTH expects: month index 2 in year Y gives mMonth 3 and strexpdate "Y-03".
        yearMonthPickerDialog = new YearMonthPickerDialog(getActivity(), new YearMonthPickerDialog.OnDateSetListener() {
            @Override
            public void onYearMonthSet(int year, int month) {
                // This Calendar is used only to format the label shown in the month field.
                calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);

                // mMonth and mYear must be set before strexpdate is built from them on the next
                // line.
                setMonthYear(month, year);
                // expiry date sent to the server as yyyy-MM
                strexpdate = mYear + "-" + String.format("%02d", mMonth);

                // Displays year then full month name. isValidate checks only that this label is
                // non-empty.
                dateFormat = new SimpleDateFormat("yyyy MMMM");
                monthText.setText(dateFormat.format(calendar.getTime()));
            }
        });

        return view;
    }

    /**
     * Converts the picker's 0-based month to the 1-based one used in strexpdate: 0 becomes 1 and
     * 11 becomes 12.
     */
    public void setMonthYear(int month, int year) {
        this.mMonth = month + 1;
        this.mYear = year;
    }

    /**
     * Resets all five tiles to the normal background and colorA text, then highlights the tile
     * whose id matches in blue with white text.
     */
    private void setBackGround(int id) {
        selectedAmount_1_View.setBackground(getResources().getDrawable(R.drawable.onecell_normal_round));
        selectedAmount_2_View.setBackground(getResources().getDrawable(R.drawable.onecell_normal_round));
        selectedAmount_3_View.setBackground(getResources().getDrawable(R.drawable.onecell_normal_round));
        selectedAmount_4_View.setBackground(getResources().getDrawable(R.drawable.onecell_normal_round));
        selectedAmount_5_View.setBackground(getResources().getDrawable(R.drawable.onecell_normal_round));

        selectedAmount_1_View.setTextColor(getResources().getColor(R.color.colorA));
        selectedAmount_2_View.setTextColor(getResources().getColor(R.color.colorA));
        selectedAmount_3_View.setTextColor(getResources().getColor(R.color.colorA));
        selectedAmount_4_View.setTextColor(getResources().getColor(R.color.colorA));
        selectedAmount_5_View.setTextColor(getResources().getColor(R.color.colorA));

        if (R.id.select_amount_1_view == id) {
            selectedAmount_1_View.setBackground(getResources().getDrawable(R.drawable.vone_blue));
            selectedAmount_1_View.setTextColor(Color.WHITE);
        } else if (R.id.select_amount_2_view == id) {
            selectedAmount_2_View.setBackground(getResources().getDrawable(R.drawable.vone_blue));
            selectedAmount_2_View.setTextColor(Color.WHITE);
        } else if (R.id.select_amount_3_view == id) {
            selectedAmount_3_View.setBackground(getResources().getDrawable(R.drawable.vone_blue));
            selectedAmount_3_View.setTextColor(Color.WHITE);
        } else if (R.id.select_amount_4_view == id) {
            selectedAmount_4_View.setBackground(getResources().getDrawable(R.drawable.vone_blue));
            selectedAmount_4_View.setTextColor(Color.WHITE);
        } else if (R.id.select_amount_5_view == id) {
            selectedAmount_5_View.setBackground(getResources().getDrawable(R.drawable.vone_blue));
            selectedAmount_5_View.setTextColor(Color.WHITE);
        }
    }

    public void onClickCreditAndDebitCartBtn(View view) {

    }

    public void onClickAutoRechargeBtn(View view) {

    }

    /**
     * isValidate returns true when something is wrong, so the request is built only when every
     * check passed.
     */
    public void submitPaymentBtn(View view) {
        if (!isValidate()) {
            cardInfo = new CardInfo();
            cardInfo.setFirstName(firstNameText.getText().toString());
            // cardNo is set only by choosing a saved card; when it is empty or null, the typed
            // number is sent.
            if (TextUtils.isEmpty(cardNo)) {
                cardInfo.setCardNumber(cardNoText.getText().toString());
            } else {
                cardInfo.setCardNumber(cardNo);
            }

            // The CVV always comes from the field, even for a saved card.
            cardInfo.setCvv(cvvText.getText().toString());
            // An empty strexpdate means no month was picked since a saved card was chosen, so that
            // card's expiry (strcardDate) is sent instead.
            if (strexpdate.equals("")) {
                cardInfo.setExpDate(strcardDate);
            } else {
                cardInfo.setExpDate(strexpdate);
            }
            // The phone number comes from the user record read in onCreateView.
            cardInfo.setPhoneNo(userInfo.getPhone());
            // The amount is sent as a string, for example "20" after the third tile is tapped.
            cardInfo.setAmount(String.valueOf(selectedAmountIs));
            if (isClickSaveCard) {
                cardInfo.setSave_card("1");
            } else {
                cardInfo.setSave_card("0");
            }
            // Connectivity is read again at the click so the answer reflects the network now, not
            // the state when the screen opened.
            info = conMgr.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                networkCall(cardInfo);
            } else {
                // When offline only a toast is shown and no request is made.
                Toast.makeText(getActivity(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns true when any check fails. All checks run without an early return, so every bad
     * field shows its error at the same time.
     */
    private boolean isValidate() {
        boolean hasError = false;

        if (!TextUtils.isEmpty(firstNameText.getText().toString().trim())) {
            firstNameText.setError(null);
        } else {
            hasError = true;
            firstNameText.setError("Please enter first name");
        }

        // The card field must be non-blank and exactly 16 characters long; 15 digits, for example,
        // fail.
        if (!TextUtils.isEmpty(cardNoText.getText().toString().trim()) && cardNoText.getText().toString().length() == 16) {
            cardNoText.setError(null);
        } else {
            hasError = true;
            cardNoText.setError("Please enter valid card no");
        }

        // A CVV of 3 or 4 characters clears the error; a non-blank CVV of any other length sets
        // it.
        if (!TextUtils.isEmpty(cvvText.getText().toString().trim()) && (cvvText.getText().toString().length() == 3 || cvvText.getText().toString().length() == 4)) {
            cvvText.setError(null);
        } else if (!TextUtils.isEmpty(cvvText.getText().toString().trim()) && cvvText.getText().toString().length() != 3 && cvvText.getText().toString().length() != 4) {
            hasError = true;
            cvvText.setError("Please enter cvv");
        }

        // The expiry is judged by the month label, which is filled either by the picker or by a
        // saved card.
        if (!TextUtils.isEmpty(monthText.getText().toString())) {
            monthText.setError(null);
        } else {
            hasError = true;
            monthText.setError("Please select expiry date");
        }

        // The error is placed on the agree checkbox itself.
        if (!isClickagree) {
            hasError = true;
            box_agree.setError("Agree with terms");
        }

        return hasError;
    }

    /**
     * Shows the dialog and posts the card details without blocking. On success the stored user
     * record is read again, its balance replaced and written back with commit, which writes before
     * returning. The screen and the status fragment then show the new balance.
     */
    protected void networkCall(CardInfo cardInfo) {
        showProgressDialog();
        Call<CardModel> call = new ApiFactory().getCommonApi().postCardDetail(cardInfo);
        call.enqueue(new Callback<CardModel>() {
            @Override
            public void onResponse(Call<CardModel> call, Response<CardModel> response) {
                try {
                    // The status is compared without regard to case. A null body or status throws
                    // inside the try and ends in the catch, which shows the server error message.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        dismissProgressDialog();
                        CardModel baseModel = response.body();
                        SharedPreferences readPreference = OneCellUtil.getDefaultAppSharedPreferences(getActivity());
                        String user = readPreference.getString("user_detail", "");
                        userInfo = new Gson().fromJson(user, UserDetailModel.UserDetail.class);
                        userInfo.setBalance(baseModel.getBalance());
                        user = new Gson().toJson(userInfo);
                        SharedPreferences.Editor editor = OneCellUtil.getDefaultAppSharedPreferences(getActivity()).edit();
                        editor.putString("user_detail", user);
                        editor.commit();
                        txt_bal.setText("$" + baseModel.getBalance());
                        // The cast requires the host to be LinphoneActivity so its status fragment
                        // can show the new balance.
                        StatusFragment statusFragment = ((LinphoneActivity) getActivity()).getStatusFragment();
                        statusFragment.updateBalance(userInfo);
                        allclear();
                        Toast.makeText(getActivity(), baseModel.getMessage(), LENGTH_LONG).show();
                        // Reloading the saved cards lets a card saved with this payment show up in
                        // the spinner.
                        networkSaveCardCall(saveCard);

                    } else {
                        // A non-success reply still clears the form before its message is shown.
                        BaseModel baseModel = response.body();
                        allclear();
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), baseModel.getMessage(), LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    dismissProgressDialog();
                    // getActivity() is null once the fragment is detached, so the toast is skipped
                    // then.
                    if (getActivity() != null) Toast.makeText(getActivity(), R.string.server_error, LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<CardModel> call, Throwable t) {
                dismissProgressDialog();
                if (getActivity() != null) Toast.makeText(getActivity(), t.getMessage(), LENGTH_LONG).show();
            }
        });
    }


    /**
     * Fetches the customer's saved cards without a progress dialog. A success rebuilds the
     * spinner, other statuses and parse errors are ignored silently, and a transport failure shows
     * its message.
     */
    protected void networkSaveCardCall(SaveCard saveCard) {
        Call<SaveCardModel> call = new ApiFactory().getCommonApi().postgetUserSavedCard(saveCard);
        call.enqueue(new Callback<SaveCardModel>() {
            @Override
            public void onResponse(Call<SaveCardModel> call, Response<SaveCardModel> response) {
                try {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        saveCardDataList = response.body();
                        showListinSpinner();

                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<SaveCardModel> call, Throwable t) {
                if (getActivity() != null) Toast.makeText(getActivity(), t.getMessage(), LENGTH_LONG).show();
            }
        });

    }

    /**
     * Posts the remove request under the progress dialog. On success the saved cards are fetched
     * again so the spinner is rebuilt from the server's list.
     */
    protected void networkDeleteCardCall(RemoveCard removeCard) {
        showProgressDialog();
        Call<SaveCardModel> call = new ApiFactory().getCommonApi().postgetRemoveCard(removeCard);
        call.enqueue(new Callback<SaveCardModel>() {
            @Override
            public void onResponse(Call<SaveCardModel> call, Response<SaveCardModel> response) {
                dismissProgressDialog();

                try {

                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        SaveCardModel scm = response.body();
                        Toast.makeText(getActivity(), scm.getMessage(), LENGTH_LONG).show();
                        networkSaveCardCall(saveCard);

                    } else {
                        SaveCardModel scm = response.body();
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), scm.getMessage(), LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    dismissProgressDialog();
                    if (getActivity() != null) Toast.makeText(getActivity(), R.string.server_error, LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SaveCardModel> call, Throwable t) {
                dismissProgressDialog();
                if (getActivity() != null) Toast.makeText(getActivity(), t.getMessage(), LENGTH_LONG).show();
            }
        });

    }


    /**
     * Position 0 is always the "None" placeholder and server card i sits at position i + 1. An
     * exception here, such as from a null card list, reaches the catch in networkSaveCardCall,
     * which ignores it.
     */
    private void showListinSpinner() {
        // UserSaveCardData is an inner class, so an outer SaveCardModel instance is needed just to
        // construct the placeholder.
        SaveCardModel.UserSaveCardData object = new SaveCardModel().new UserSaveCardData();
        object.setSa_card_number("None");
        ArrayList<SaveCardModel.UserSaveCardData> arrayList = new ArrayList<>();
        arrayList.add(0, object);
        for (int i = 0; i < saveCardDataList.getSaveCardList().size(); i++) {
            SaveCardModel.UserSaveCardData sm = saveCardDataList.getSaveCardList().get(i);
            arrayList.add(sm);
        }
        SpinnerAdapter customAdapter = new SpinnerAdapter(getActivity(), arrayList);
        spinner_savecard.setAdapter(customAdapter);
    }


    /**
     * Tiles are restyled for every click before the switch dispatches on the id.
     */
    @Override
    public void onClick(View view) {
        setBackGround(view.getId());
        switch (view.getId()) {
            case R.id.select_amount_1_view:
                // The number and the label are set together so the amount sent matches what is
                // shown.
                selectedAmountIs = 5;
                selectedAmountView.setText("$5");
                break;
            case R.id.select_amount_2_view:
                selectedAmountIs = 10;
                selectedAmountView.setText("$10");
                break;
            case R.id.select_amount_3_view:
                selectedAmountIs = 20;
                selectedAmountView.setText("$20");
                break;
            case R.id.select_amount_4_view:
                selectedAmountIs = 50;
                selectedAmountView.setText("$50");
                break;
            case R.id.select_amount_5_view:
                selectedAmountIs = 100;
                selectedAmountView.setText("$100");
                break;
            case R.id.img_dlt:
                // A card id is present only while a saved card is selected; the placeholder sets
                // it to null, so the icon then does nothing.
                if (removeCard.getSa_card_id() != null)
                    networkDeleteCardCall(removeCard);
                break;
            case R.id.month_text:
                // The chosen month arrives later in the picker callback set up in onCreateView.
                yearMonthPickerDialog.show();

                break;

            case R.id.txt_readmore:
                startActivity(new Intent(getActivity(), TermsAndConditions.class));
                break;
            case R.id.btn_paynow:
                submitPaymentBtn(view);
                break;


        }
    }


    /**
     * Fires on every change to the card field, including clearing by allclear or by the spinner.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            box_save_card.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Each spinner item is a UserSaveCardData, and the placeholder is recognised by its card
     * number "None". Any exception is only printed.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            SaveCardModel.UserSaveCardData scd = (SaveCardModel.UserSaveCardData) adapterView.getItemAtPosition(i);

            // Selecting the placeholder empties the card and expiry fields, re-enables them and
            // clears cardNo and the saved card's expiry, so the typed number and a picked month
            // are used again.
            if (scd.getSa_card_number().equals("None")) {
                // Only the card number and month label are emptied; the name and the CVV keep
                // their text.
                cardNoText.setText("");
                monthText.setText("");
                cardNoText.setBackgroundResource(R.drawable.onecell_round);
                monthText.setBackgroundResource(R.drawable.onecell_round);
                firstNameText.setBackgroundResource(R.drawable.onecell_round);
                firstNameText.setEnabled(true);
                cardNoText.setEnabled(true);
                monthText.setEnabled(true);
                firstNameText.setTextColor(Color.BLACK);
                monthText.setTextColor(Color.BLACK);
                box_save_card.setVisibility(View.VISIBLE);
                cardNo = "";
                strexpdate = "";
                strcardDate = null;
                removeCard.setSa_card_id(null);


            } else {

                // The full number is kept for submitPaymentBtn while the disabled field shows the
                // form returned by LinphoneUtils.changeCardNumber.
                cardNo = scd.getSa_card_number();
                cardNoText.setBackgroundResource(R.drawable.onecell_greyround);
                cardNoText.setText(LinphoneUtils.changeCardNumber(scd.getSa_card_number()));
                cardNoText.setEnabled(false);
                // This must come after setText above, which fires textWatcher and makes the
                // checkbox visible again.
                box_save_card.setVisibility(View.GONE);
                monthText.setText(scd.getSa_card_exp());
                monthText.setBackgroundResource(R.drawable.onecell_greyround);
                monthText.setEnabled(false);
                firstNameText.setText(scd.getCard_holder_name());
                firstNameText.setEnabled(false);
                firstNameText.setTextColor(Color.GRAY);
                monthText.setTextColor(Color.GRAY);
                firstNameText.setBackgroundResource(R.drawable.onecell_greyround);
                // strcardid keeps the selected card's id for the remove request.
                strcardid = scd.getSa_card_id();
                // The expiry sent by submitPaymentBtn, as a month picked before no longer applies.
                strcardDate = scd.getSa_card_exp();
                strexpdate = "";
                // The remove request targets the card selected last; choosing "None" clears it.
                removeCard.setSa_card_id(strcardid);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Unchecking through setChecked fires the checkbox listeners, so isClickagree and
     * isClickSaveCard become false as well. The name, amount and spinner selection are left as
     * they are.
     */
    public void allclear() {
        cardNoText.setText("");
        cvvText.setText("");
        monthText.setText("");
        box_agree.setChecked(false);
        box_save_card.setChecked(false);

    }

    /**
     * Any exception from show is swallowed, so a call made after the screen has gone does nothing
     * visible.
     */
    public void showProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Any exception from dismiss is swallowed in the same way as in showProgressDialog.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }


}
