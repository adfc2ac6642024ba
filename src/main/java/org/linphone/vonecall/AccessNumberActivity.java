/*
 * Shows a searchable list of access numbers fetched from the server. onCreate checks connectivity
 * once and, if connected, posts an "access" request. A successful reply is kept in
 * accessNumberModel and shown in full. Each keystroke in the search box filters that stored list
 * into accessSearchList by city or number prefix and redraws the RecyclerView through
 * setArrayList. If the device was offline at start or the reply failed, the stored model stays
 * null and every search shows an empty list, since the fetch is not retried.
 */
package org.linphone.vonecall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.linphone.R;
import org.linphone.vonecall.adapter.AccessNumberAdapter;
import org.linphone.vonecall.model.AccessNumberModel;
import org.linphone.vonecall.model.request.AccessNumber;
import org.linphone.vonecall.rest.ApiFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccessNumberActivity extends VoneCallBaseActivity {
    private EditText search_countryname;
    private RecyclerView access_number_recycler;
    private ConnectivityManager conMgr;
    private NetworkInfo info;
    private AccessNumberModel accessNumberModel;
    private List<AccessNumberModel.AccessNumberDetails> accessSearchList;
    private TextView toolbarTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_number);
        toolbarTitleView = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitleView.setText("Access Number");
        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        info = conMgr.getActiveNetworkInfo();

        search_countryname = (EditText) findViewById(R.id.search_countryname);
        access_number_recycler = (RecyclerView) findViewById(R.id.access_number_recycler);
        accessSearchList = new ArrayList<>();
        AccessNumber accessNumber = new AccessNumber();
        accessNumber.require = "access";
        // The watcher is attached before the fetch, so typing before the reply arrives hits the
        // null-model branch and shows nothing.
        search_countryname.addTextChangedListener(textWatcher);
        if (info != null && info.isConnected()) {
            showProgressDialog();
            Call<AccessNumberModel> call = new ApiFactory().getCommonApi().accessNumberDetail(accessNumber);
            call.enqueue(new Callback<AccessNumberModel>() {
                @Override
                public void onResponse(Call<AccessNumberModel> call, Response<AccessNumberModel> response) {
                    // The dialog is dismissed before anything else, so it closes on every outcome,
                    // including the exceptions caught below.
                    dismissProgressDialog();
                    try {
                        // A missing body or status throws inside the try and ends in the
                        // server-error toast. A non-success status leaves the list unchanged and
                        // shows no message.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            accessNumberModel = response.body();
                            setArrayList(accessNumberModel.getAccessNumberList());
                        }

                    } catch (Exception e) {
                        Toast.makeText(AccessNumberActivity.this, R.string.server_error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<AccessNumberModel> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(AccessNumberActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Only the query is trimmed, and both sides are lower-cased, so "  NEW " and "new"
            // give the same result. An empty query matches every entry because startsWith("") is
            // true.
            String searchText = s.toString().toLowerCase();
            searchText = searchText.trim();
            // The same list object is reused on every keystroke, so it is cleared before being
            // refilled.
            accessSearchList.clear();
            if (accessNumberModel != null) {
                for (int index = 0; index < accessNumberModel.getAccessNumberList().size(); index++) {
                    // An entry matches when its city or its access number begins with the query,
                    // ignoring case. Text in the middle does not match, so "york" does not find a
                    // "New York" entry.
                    if (accessNumberModel.getAccessNumberList().get(index).getCity().toLowerCase().startsWith(searchText) || accessNumberModel.getAccessNumberList().get(index).getAccess_number().toLowerCase()
                            .startsWith(searchText))
                        accessSearchList.add(accessNumberModel.getAccessNumberList().get(index));
                }

                setArrayList(accessSearchList);
            } else {
                // No list loaded yet: show an empty result
                accessSearchList.clear();
                setArrayList(accessSearchList);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The parameter shadows the accessNumberModel field; only the list passed in is shown. A new
     * adapter and layout manager are built on every call, so each keystroke rebuilds the list
     * view.
     */
    private void setArrayList(List<AccessNumberModel.AccessNumberDetails> accessNumberModel) {
        AccessNumberAdapter adapter = new AccessNumberAdapter(this);
        adapter.setAccessNumberModel(accessNumberModel);
        access_number_recycler.setLayoutManager(new LinearLayoutManager(this));
        access_number_recycler.setAdapter(adapter);
    }

}
