/*
 * Card top-up form that receives the amount chosen earlier under
 * OneCellTopUp2Activity.SELECT_PAYMENT_AMOUNT and shows it on the submit button. It collects card
 * holder, card number, CVV, expiry and billing address. On submit, isValidate flags every bad
 * field at once. Only when none failed is the stored user detail read and a CardInfo filled from
 * the fields, the stored phone and the amount.
 */
package org.linphone.vonecall;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.linphone.R;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.request.CardInfo;
import org.linphone.vonecall.rest.OneCellUtil;

public class OneCellTopUp3Activity extends VoneCallBaseActivity {

    private ImageView backBtn;
    private TextView toolbarTitleView;
    private Button submitPaymentBtn;

    private EditText firstNameText;
    private EditText lastNameText;
    private EditText cardNoText;
    private EditText cvvText;
    private EditText monthText;
    private EditText yearText;
    private EditText address1Text;
    private EditText address2Text;
    private EditText cityText;
    private EditText stateText;
    private EditText zipText;
    private String cardNo;

    /**
     * Stays 0 until onCreate reads the intent extra, and remains 0 when the starting intent
     * carried no amount.
     */
    private int amount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onecell_topup_3);
        this.toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        this.toolbarTitleView.setText("Top Up");

        this.backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        this.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The key is the constant shared with OneCellTopUp2Activity. A missing extra gives the
        // default 0, so the button would read "Confirm and pay $0".
        amount = getIntent().getIntExtra(OneCellTopUp2Activity.SELECT_PAYMENT_AMOUNT, 0);

        submitPaymentBtn = (Button) findViewById(R.id.btn_submit_payment);
        // An amount of 15 yields the label "Confirm and pay $15".
        submitPaymentBtn.setText("Confirm and pay $" + amount);

        firstNameText = (EditText) findViewById(R.id.first_name_text);
        lastNameText = (EditText) findViewById(R.id.last_name_text);
        cardNoText = (EditText) findViewById(R.id.card_number_text);
        cvvText = (EditText) findViewById(R.id.cvv_text);
        monthText = (EditText) findViewById(R.id.month_text);
        yearText = (EditText) findViewById(R.id.year_text);
        address1Text = (EditText) findViewById(R.id.address1_text);
        address2Text = (EditText) findViewById(R.id.address2_text);
        cityText = (EditText) findViewById(R.id.city_text);
        stateText = (EditText) findViewById(R.id.state_text);
        zipText = (EditText) findViewById(R.id.zip_postal_code_text);

        cardNoText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * isValidate returns true on failure, so the card is only assembled when it returns false.
     */
    public void onClickSubmitPaymentBtn(View v) {

        boolean isError = isValidate();
        if (!isError) {

            String userDetail = OneCellUtil.getDefaultAppSharedPreferences(this).getString("user_detail", "");
            // Requires a "user_detail" JSON to have been saved already, because its phone is read
            // into the card below. With only the empty default, Gson produces null and getPhone
            // would throw.
            UserDetailModel.UserDetail userInfo = new Gson().fromJson(userDetail, UserDetailModel.UserDetail.class);

            CardInfo cardInfo = new CardInfo();
            cardInfo.setAddress1(address1Text.getText().toString());
            cardInfo.setAddress2(address2Text.getText().toString());
            cardInfo.setZip(zipText.getText().toString());

            cardInfo.setFirstName(firstNameText.getText().toString());
            cardInfo.setLastName(lastNameText.getText().toString());
            cardInfo.setCity(cityText.getText().toString());
            cardInfo.setCardNumber(cardNoText.getText().toString());
            cardInfo.setCvv(cvvText.getText().toString());
            // Validation forces four year characters and two month characters, so expiry has the
            // form four-digit year, dash, two-digit month.
            cardInfo.setExpDate(yearText.getText().toString()+"-"+monthText.getText().toString());
            cardInfo.setPaymentType("1");
            cardInfo.setPhoneNo(userInfo.getPhone());
            cardInfo.setState(stateText.getText().toString());
            // The amount from the intent is stored as its decimal string, for example 20 becomes
            // "20".
            cardInfo.setAmount(String.valueOf(amount));

        }
    }

    /**
     * Checks all eleven fields in order without short-circuiting. Each one gets an error message
     * or has its error cleared, so the screen reflects every problem after one tap.
     */
    private boolean isValidate() {
        boolean isError = false;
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
        // Length is taken from the untrimmed text and must be exactly 16 characters, spaces
        // included.
        if (!TextUtils.isEmpty(cardNoText.getText().toString().trim())&& cardNoText.getText().toString().length()==16) {
            cardNoText.setError(null);
        } else {
            cardNoText.setError("Please enter valid card no");
            isError = true;
        }
        // Month must be exactly two characters before parsing. "5" fails the length test, while
        // "05" parses to 5 and passes, and "00" or "13" fail the 1 to 12 range check. parseInt
        // expects both characters to be digits.
        if (!TextUtils.isEmpty(monthText.getText().toString().trim()) && monthText.getText().toString().length()==2) {

            int month = Integer.parseInt(monthText.getText().toString());
            if (month > 0 && month <= 12) {
                monthText.setError(null);
            } else {
                monthText.setError("Please enter correct month");
                isError = true;
            }
        } else {
            monthText.setError("Please enter month");
            isError = true;
        }
        if (!TextUtils.isEmpty(yearText.getText().toString().trim()) && yearText.getText().toString().length()==4) {
            yearText.setError(null);
        } else {
            yearText.setError("Please enter year");
            isError = true;
        }
        if (!TextUtils.isEmpty(address1Text.getText().toString().trim())) {
            address1Text.setError(null);
        } else {
            address1Text.setError("Please enter Address 1");
            isError = true;
        }
        if (!TextUtils.isEmpty(address2Text.getText().toString().trim())) {
            address2Text.setError(null);
        } else {
            address2Text.setError("Please enter address 2");
            isError = true;
        }
        if (!TextUtils.isEmpty(cityText.getText().toString().trim())) {
            cityText.setError(null);
        } else {
            cityText.setError("Please enter city");
            isError = true;
        }
        if (!TextUtils.isEmpty(stateText.getText().toString().trim())) {
            stateText.setError(null);
        } else {

            stateText.setError("Please enter state");
            isError = true;
        }
        // Zip must be exactly six characters, so a five-character entry is rejected.
        if (!TextUtils.isEmpty(zipText.getText().toString().trim()) && zipText.getText().toString().length()==6) {
            zipText.setError(null);
        } else {

            zipText.setError("Please enter zip/postal code");
            isError = true;
        }


        return isError;
    }
}
