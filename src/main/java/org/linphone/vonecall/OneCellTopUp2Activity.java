/*
 * Recharge screen where the user picks one of five fixed top-up amounts and enters card holder and
 * card details. Each amount button goes to onClickSelectPaymentAmountBtn, which first restyles all
 * five buttons through setBackGround and then records the amount in selectedAmountIs and shows it
 * in selectedAmountView. Tapping the month field opens a year-month picker, which writes the
 * chosen month into the field as text. On submit, isValidate marks every bad field at once. Only
 * when it reports no error are the stored user detail read and a CardInfo filled from the fields.
 */
package org.linphone.vonecall;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.twinkle94.monthyearpicker.picker.YearMonthPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.linphone.R;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.request.CardInfo;
import org.linphone.vonecall.rest.OneCellUtil;

/**
 * The click handlers below are not wired in onCreate. Their public, single View parameter
 * signature is the one Android's android:onClick layout attribute requires.
 */
public class OneCellTopUp2Activity extends VoneCallBaseActivity {

    private ImageView backBtn;
    private TextView toolbarTitleView;

    private TextView selectedAmount_1_View;
    private TextView selectedAmount_2_View;
    private TextView selectedAmount_3_View;
    private TextView selectedAmount_4_View;
    private TextView selectedAmount_5_View;
    private TextView selectedAmountView;

    private EditText cardNoText;
    private EditText cvvText;
    private EditText monthText;
    private EditText yearText;
    private EditText firstNameText;
    private EditText lastNameText;


    /**
     * Starts at 5, the value the first amount button sets, so it holds one of the five valid
     * amounts before any button is tapped.
     */
    private int selectedAmountIs = 5;

    /**
     * Intent extra key under which OneCellTopUp3Activity reads the chosen amount as an int,
     * falling back to 0 when the extra is absent.
     */
    public static final String SELECT_PAYMENT_AMOUNT = "selected amount";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onecell_topup_2);
        this.toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        this.toolbarTitleView.setText("Recharge");

        this.backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        // The toolbar back arrow only finishes this activity, returning to whatever screen started
        // it.
        this.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectedAmountView = (TextView) findViewById(R.id.select_amount_view);

        selectedAmount_1_View = (TextView) findViewById(R.id.select_amount_1_view);
        selectedAmount_2_View = (TextView) findViewById(R.id.select_amount_2_view);
        selectedAmount_3_View = (TextView) findViewById(R.id.select_amount_3_view);
        selectedAmount_4_View = (TextView) findViewById(R.id.select_amount_4_view);
        selectedAmount_5_View = (TextView) findViewById(R.id.select_amount_5_view);

        firstNameText = (EditText) findViewById(R.id.first_name_text);
        lastNameText = (EditText) findViewById(R.id.last_name_text);
        cardNoText = (EditText) findViewById(R.id.card_number_text);
        cvvText = (EditText) findViewById(R.id.cvv_text);
        monthText = (EditText) findViewById(R.id.month_text);
        yearText = (EditText) findViewById(R.id.year_text);

        // The month field is filled by the picker dialog on click rather than by typing, and a new
        // dialog is built on every tap.
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(OneCellTopUp2Activity.this, new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        // Starts from the current time so only year and month are replaced, and
                        // day and time of day stay as they are now. The month is passed to
                        // Calendar.MONTH unchanged, which Calendar treats as zero-based, so 0
                        // formats as January.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR,year);
                        calendar.set(Calendar.MONTH,month);
                        // "MMMM yyyy" yields the full month name, a space and a four-digit year in
                        // the default locale, so the field ends up holding words rather than a
                        // two-digit month.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
                        monthText.setText(dateFormat.format(calendar.getTime()));
                    }
                });
                yearMonthPickerDialog.show();

            }
        });
    }

    /**
     * Restyles before switching so that exactly one amount button is highlighted afterwards. An id
     * outside the five cases still resets every button to normal but leaves selectedAmountIs and
     * the label unchanged. For example, tapping the third button sets 15 and shows "15$".
     */
    public void onClickSelectPaymentAmountBtn(View view) {
        setBackGround(view.getId());
        switch (view.getId()) {
            case R.id.select_amount_1_view:
                selectedAmountIs = 5;
                selectedAmountView.setText("5$");
                break;
            case R.id.select_amount_2_view:
                selectedAmountIs = 10;
                selectedAmountView.setText("10$");
                break;
            case R.id.select_amount_3_view:
                selectedAmountIs = 15;
                selectedAmountView.setText("15$");
                break;
            case R.id.select_amount_4_view:
                selectedAmountIs = 20;
                selectedAmountView.setText("20$");
                break;
            case R.id.select_amount_5_view:
                selectedAmountIs = 25;
                selectedAmountView.setText("25$");
                break;
        }
    }

    /**
     * Puts all five buttons back to the normal drawable and colour first, then highlights only the
     * one whose id matches. An id that matches none leaves every button in the normal style.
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

        // The matching button gets the blue background with white text, the highlighted look for
        // the current choice.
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
     * isValidate returns true when any field failed, so the flag is inverted: the card is only
     * built when it comes back false.
     */
    public void onClickSubmitPaymentBtn(View view) {
        boolean isError = isValidate();
        if (!isError) {
            // The JSON stored under "user_detail" by the verification screen is read back, with an
            // empty string as default when nothing was saved.
            String userDetail = OneCellUtil.getDefaultAppSharedPreferences(this).getString("user_detail", "");
            UserDetailModel.UserDetail userInfo = new Gson().fromJson(userDetail, UserDetailModel.UserDetail.class);

            CardInfo cardInfo = new CardInfo();
            cardInfo.setFirstName(firstNameText.getText().toString());
            cardInfo.setLastName(lastNameText.getText().toString());
            cardInfo.setCardNumber(cardNoText.getText().toString());
            cardInfo.setCvv(cvvText.getText().toString());
            // Expiry is the year text, a dash, then the month field's text exactly as the picker
            // wrote it.
            cardInfo.setExpDate(yearText.getText().toString() + "-" + monthText.getText().toString());
            // Payment type is always the constant "1" on this screen.
            cardInfo.setPaymentType("1");
            cardInfo.setPhoneNo("5550100100");
            cardInfo.setAmount(String.valueOf(2));

        }
    }

    /**
     * Checks first name, last name, card number, year and CVV in turn without stopping at the
     * first failure, so every bad field shows its error together. A field that passes has any
     * earlier error cleared with setError(null).
     */
    private boolean isValidate() {
        boolean isError = false;
        // Emptiness is tested on trimmed text, so a name made only of spaces counts as missing.
        if (!TextUtils.isEmpty(firstNameText.getText().toString().trim())) {
            firstNameText.setError(null);
        } else {
            firstNameText.setError("Please enter first name");
            isError = true;
        }
        if (!TextUtils.isEmpty(lastNameText.getText().toString().trim())) {
            lastNameText.setError(null);
        } else {
            lastNameText.setError("Please enter last name");
            isError = true;
        }
        // Length is measured on the untrimmed text and must be exactly 16 characters. For example,
        // 15 digits plus a trailing space counts as 16 and passes.
        if (!TextUtils.isEmpty(cardNoText.getText().toString().trim()) && cardNoText.getText().toString().length()==16) {
            cardNoText.setError(null);
        } else {
            cardNoText.setError("Please enter valid card no");
            isError = true;
        }

        // The year must be exactly four characters long, so a two-digit year is rejected.
        if (!TextUtils.isEmpty(yearText.getText().toString().trim()) && yearText.getText().toString().length()==4) {
            yearText.setError(null);
        } else {
            yearText.setError("Please enter year");
            isError = true;
        }
        // The CVV must be exactly three characters long, so a four-character code fails.
        if (!TextUtils.isEmpty(cvvText.getText().toString().trim()) && cvvText.getText().toString().length()==3) {
            cvvText.setError(null);
        } else {
            cvvText.setError("Please enter cvv");
            isError = true;
        }

        // True means at least one field failed, not that the form is valid.
        return isError;
    }
}
