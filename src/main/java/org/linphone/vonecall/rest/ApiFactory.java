/*
 * Builds a new Retrofit CommonApi on each call. It converts JSON with Gson and runs callbacks on
 * the main looper through a Handler, so code handling a reply can update views directly.
 */
package org.linphone.vonecall.rest;

import android.os.Handler;
import android.os.Looper;

import org.linphone.vonecall.app.Constant;
import org.linphone.vonecall.rest.api.CommonApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the CommonApi on Constant.BASE_URL, or on the vonecall.base_url system property when set.
 */
public class ApiFactory {

    public CommonApi getCommonApi() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("vonecall.base_url", Constant.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(CommonApi.class);
    }
}
