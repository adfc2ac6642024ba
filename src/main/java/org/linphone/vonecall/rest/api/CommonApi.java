/*
 * Retrofit interface listing the app's server calls. Each method issues a POST to a path relative
 * to the Retrofit base URL, sending its argument as the converted request body and returning a
 * Call that parses the response into the given model. A returned Call runs only once, through
 * execute or enqueue, and must be cloned to retry. Several paths return the same model, and one
 * path appears twice with different body and response types.
 */
package org.linphone.vonecall.rest.api;

import org.linphone.vonecall.model.AccessNumberModel;
import org.linphone.vonecall.model.CountryModel;
import org.linphone.vonecall.model.GetTransactionHistory;
import org.linphone.vonecall.model.RechargeHistoryModel;
import org.linphone.vonecall.model.SaveCardModel;
import org.linphone.vonecall.model.UserDetailModel;
import org.linphone.vonecall.model.VerificationModel;
import org.linphone.vonecall.model.request.AccessNumber;
import org.linphone.vonecall.model.request.CallHistoryModel;
import org.linphone.vonecall.model.request.CardInfo;
import org.linphone.vonecall.model.request.CardModel;
import org.linphone.vonecall.model.request.ContactUs;
import org.linphone.vonecall.model.request.ContactUsModel;
import org.linphone.vonecall.model.request.CountryDetailType;
import org.linphone.vonecall.model.request.GetCallHistory;
import org.linphone.vonecall.model.request.Otp;
import org.linphone.vonecall.model.request.Password;
import org.linphone.vonecall.model.request.RechargeHistory;
import org.linphone.vonecall.model.request.RemoveCard;
import org.linphone.vonecall.model.request.SaveCard;
import org.linphone.vonecall.model.request.TransactionHistoryModel;
import org.linphone.vonecall.model.request.UserInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommonApi {

    /**
     * Both this call and postGetUserDetails send a VerificationModel body and return a
     * UserDetailModel.
     */
    @POST("verify_phone_number")
    Call<UserDetailModel> postNumberVerification(@Body VerificationModel verificationModel);

    @POST("verify_otp")
    Call<UserDetailModel> postVerifyOtp(@Body Otp otp);

    @POST("change_password")
    Call<UserDetailModel> postChangePassword(@Body Password password);

    @POST("get_access_number")
    Call<AccessNumberModel> accessNumberDetail(@Body AccessNumber accessNumber);

    @POST("update_user_details")
    Call<UserDetailModel> updateUSerInfo(@Body UserInfo userInfo);

    /**
     * The path is capitalized Recharge and is sent exactly as written, unlike the lower-case
     * snake-case paths around it.
     */
    @POST("Recharge")
    Call<CardModel> postCardDetail(@Body CardInfo cardInfo);

    @POST("get_user_saved_card")
    Call<SaveCardModel> postgetUserSavedCard(@Body SaveCard saveCard);

    /**
     * Answers with a SaveCardModel, the same type as the saved-card list.
     */
    @POST("remove_saved_card")
    Call<SaveCardModel> postgetRemoveCard(@Body RemoveCard removeCard);

    /**
     * Same path as getRechargeHistory below; this variant sends a TransactionHistoryModel and
     * reads rows without sno.
     */
    @POST("get_transaction_history")
    Call<GetTransactionHistory> postgetTransactionHistory(@Body TransactionHistoryModel transactionHistoryModel);

    @POST("GetUserDetails")
    Call<UserDetailModel> postGetUserDetails(@Body VerificationModel verificationModel);

    /**
     * Reuses the get_transaction_history path with a RechargeHistory body and a
     * RechargeHistoryModel response, whose rows also carry sno.
     */
    @POST("get_transaction_history")
    Call<RechargeHistoryModel> getRechargeHistory(@Body RechargeHistory rechargeHistory);

    /**
     * The response is parsed into GetCallHistory, a type kept in the request package.
     */
    @POST("get_call_history")
    Call<GetCallHistory> postgetCallHistory(@Body CallHistoryModel callHistoryModel);

    @POST("send_support_mail")
    Call<ContactUsModel> postsupportmail(@Body ContactUs contactUs);

    /**
     * The CountryDetailType body carries the type and get keys that select which countries the
     * server returns.
     */
    @POST("get_country_list")
    Call<CountryModel> postGetCountryCodeList(@Body CountryDetailType countryDetailType);


}
