/*
 * Checks connectivity at launch, fetches the district list from the web service and stores it in
 * UserDetails. After a two-second delay it opens RegisterActivity or HomeActivity, depending on
 * whether a username is stored. With no connection, or when the request fails, an alert is shown
 * whose click finishes the activity. Navigation starts only from responseForDistricts, which
 * SuccessResponse calls for the district request code.
 */
package com.vallario.ssrestates.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.android.volley.VolleyError;
import com.vallario.ssrestates.R;
import com.vallario.ssrestates.interfaces.IParseListener;
import com.vallario.ssrestates.models.Districts;
import com.vallario.ssrestates.utils.PopUtils;
import com.vallario.ssrestates.utils.StaticUtils;
import com.vallario.ssrestates.utils.UserDetails;
import com.vallario.ssrestates.webUtils.ServerResponse;
import com.vallario.ssrestates.webUtils.WebServices;
import com.vallario.ssrestates.webUtils.WsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements IParseListener {
    /**
     * Created empty in initComponents before the request is sent, so the parsing step can append
     * to it.
     */
    private ArrayList<Districts> districtsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        initComponents();
    }

    private void initComponents() {
        districtsList= new ArrayList<>();

        if (StaticUtils.checkInternetConnection(SplashActivity.this)) {
            requestForDistrictWS();
        } else {
            PopUtils.alertDialog(this, "Please check your internet connection and try again later", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    private void requestForDistrictWS() {
        showLoadingDialog("Loading", false);
        ServerResponse mServerResponse = new ServerResponse();
        HashMap<String, String> mHashMap = new HashMap<>();
        // The district request takes no parameters.
        mServerResponse.serviceRequest(this, WebServices.URL_GET_DISTRICTS, mHashMap, this, WsUtils.WS_CODE_GET_DISTRICTS);
    }

    /**
     * An empty stored username sends the user to RegisterActivity, and any other value sends them
     * to HomeActivity. Both branches wait 2000 ms before navigating.
     */
    private void setSplashScreen() {
        if (UserDetails.getInstance(SplashActivity.this).getUsername().equalsIgnoreCase("")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent(SplashActivity.this,
                            RegisterActivity.class);
                    navigateActivity(mIntent, true);
                }
            }, 2000L);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent(SplashActivity.this,
                            HomeActivity.class);
                    navigateActivity(mIntent, true);
                }
            }, 2000L);
        }
    }

    @Override
    public void ErrorResponse(VolleyError mVolleyError, int mRequestCode) {
        // Hiding the dialog first keeps the loading indicator from staying behind the alert.
        // Tapping the alert then closes the app's entry screen.
        hideLoadingDialog();
        PopUtils.alertDialog(this, "something went wrong, please try again later", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void SuccessResponse(String mResponse, int mRequestCode) {
        hideLoadingDialog();
        switch (mRequestCode) {
            case WsUtils.WS_CODE_GET_DISTRICTS:
                responseForDistricts(mResponse);
                break;
        }
    }

    /**
     * Each element of "data" needs id, state, district and created_on. A missing key throws
     * JSONException, which is only printed, so setSplashScreen is never reached and no navigation
     * happens. The list is saved to UserDetails after every element, so after the loop it holds
     * all the parsed districts. A non-200 status still moves on, with the list left empty. A null
     * reply leads to no navigation.
     */
    private void responseForDistricts(String mResponse) {
        if (mResponse != null) {
            try {
                JSONObject mJsonObject = new JSONObject(mResponse);
                String strMessage = mJsonObject.getString("message");
                String strStatus = mJsonObject.getString("status");
                if (strStatus.equalsIgnoreCase("200")) {

                    JSONArray mJsonArray = mJsonObject.getJSONArray("data");
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mDistrictObject = mJsonArray.getJSONObject(i);
                        districtsList.add(new Districts(mDistrictObject.getString("id"),
                                mDistrictObject.getString("state"), mDistrictObject.getString("district"),
                                mDistrictObject.getString("created_on")));
                        UserDetails.getInstance(SplashActivity.this).setDistrictsList(districtsList);
                    }

                    setSplashScreen();
                } else {
                    setSplashScreen();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
