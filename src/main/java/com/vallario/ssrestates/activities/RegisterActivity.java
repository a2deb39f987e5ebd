/*
 * Collects a name and phone number on a sign-up screen, sends them to the registration web
 * service, and on a "200" status stores the returned user fields in UserDetails before opening
 * HomeActivity. A tap on the sign-up text runs validation, then a connectivity check, then the
 * request. The reply comes back through the IParseListener callbacks. Each callback first hides
 * the loading dialog that requestForRegisterWS showed, and SuccessResponse passes registration
 * replies on to responseForRegistration. A tap on the login text only goes back.
 */
package com.vallario.ssrestates.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.vallario.ssrestates.R;
import com.vallario.ssrestates.interfaces.IParseListener;
import com.vallario.ssrestates.utils.PopUtils;
import com.vallario.ssrestates.utils.StaticUtils;
import com.vallario.ssrestates.utils.UserDetails;
import com.vallario.ssrestates.webUtils.ServerResponse;
import com.vallario.ssrestates.webUtils.WebServices;
import com.vallario.ssrestates.webUtils.WsUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IParseListener {

    private TextView mTxtSignUp;
    private EditText mEdtFullName, mEdtPhone, mEdtEmail, mEdtPassword, mEdtConfirm;
    private TextView mTxtLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initComponents();
    }

    /**
     * setReferences has to run before setClickListeners, because the listeners are attached to the
     * view fields it fills in.
     */
    private void initComponents() {
        setReferences();
        setClickListeners();
    }

    private void setReferences() {
        mTxtSignUp=findViewById(R.id.txtSignUp);
        mTxtLogin=findViewById(R.id.txtLogin);
        mEdtFullName=findViewById(R.id.edtFullName);
        mEdtPhone=findViewById(R.id.edtPhone);
        mEdtEmail=findViewById(R.id.edtEmail);
        mEdtPassword=findViewById(R.id.edtPassword);
        mEdtConfirm=findViewById(R.id.edtConfirm);

    }

    private void setClickListeners() {
        mTxtSignUp.setOnClickListener(this);
        mTxtLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txtLogin:
                // The login link returns to whichever screen started this one rather than starting
                // a new activity.
                onBackPressed();
                break;
            case R.id.txtSignUp:
                // checkValidation returns an empty string when the name and phone are both
                // non-blank, and otherwise the first problem message, which is what the dialog
                // below shows.
                final String mstrMessage = checkValidation();
                if (checkValidation().equalsIgnoreCase("")) {
                    if (StaticUtils.checkInternetConnection(this)) {
                        requestForRegisterWS();
                    } else {
                        PopUtils.alertDialog(this, "Please check your internet connection and try again later", null);
                    }
                } else {
                    PopUtils.alertDialog(this, mstrMessage, null);
                }
                break;
        }
    }

    private void requestForRegisterWS() {
        // The dialog stays up until SuccessResponse or ErrorResponse hides it, so every request
        // path must end in one of those callbacks.
        showLoadingDialog("Registering", false);
        ServerResponse mServerResponse = new ServerResponse();
        HashMap<String, String> mHashMap = new HashMap<>();
        // The raw text is sent without trimming, so leading or trailing spaces reach the server
        // even though validation trims them.
        mHashMap.put("name", mEdtFullName.getText().toString());
        mHashMap.put("phone_no", mEdtPhone.getText().toString());

        // WS_CODE_REGISTRATION is how SuccessResponse routes the reply to responseForRegistration.
        mServerResponse.serviceRequest(this, WebServices.URL_REGISTER, mHashMap, this, WsUtils.WS_CODE_REGISTRATION);
    }

    /**
     * Fields are checked in order and the checks stop at the first failure, which also moves focus
     * to that field. For example, with both fields blank, only the name message is returned and
     * focus goes to the name field. Text made only of spaces counts as empty because of trim().
     */
    private String checkValidation() {
        String strMessage = "";
        if (TextUtils.isEmpty(mEdtFullName.getText().toString().trim())) {
            strMessage = "Please enter username";
            mEdtFullName.requestFocus();
        } else if (TextUtils.isEmpty(mEdtPhone.getText().toString().trim())) {
            strMessage = "Please enter password";
            mEdtPhone.requestFocus();
        }
        return strMessage;
    }

    @Override
    public void ErrorResponse(VolleyError mVolleyError, int mRequestCode) {
        hideLoadingDialog();
        PopUtils.alertDialog(this, "something went wrong, please try again later", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void SuccessResponse(String mResponse, int mRequestCode) {
        hideLoadingDialog();
        // Only WS_CODE_REGISTRATION is handled here. Any other code is dropped after hiding the
        // dialog.
        switch (mRequestCode) {
            case WsUtils.WS_CODE_REGISTRATION:
                responseForRegistration(mResponse);
                break;
        }
    }

    /**
     * A null reply is dropped without any message. The status is compared as the string "200",
     * ignoring case, and any other status shows the server's message. On success only the first
     * element of "data" is read, and the setter for each user field runs only if that key is
     * present. A missing message, status or data key throws JSONException, which is only printed,
     * so no dialog or navigation follows.
     */
    private void responseForRegistration(String mResponse) {
        if (mResponse != null) {
            try {
                JSONObject mJsonObject = new JSONObject(mResponse);
                String strMessage = mJsonObject.getString("message");
                String strStatus = mJsonObject.getString("status");
                if (strStatus.equalsIgnoreCase("200")) {
                    JSONObject mUserObject = mJsonObject.getJSONArray("data").getJSONObject(0);
                    if (mUserObject.has("id")) {
                        UserDetails.getInstance(RegisterActivity.this).setUserId(mUserObject.getString("id"));
                    }
                    if (mUserObject.has("name")) {
                        UserDetails.getInstance(RegisterActivity.this).setUsername(mUserObject.getString("name"));
                    }
                    if (mUserObject.has("phone_no")) {
                        UserDetails.getInstance(RegisterActivity.this).setPhone(mUserObject.getString("phone_no"));
                    }
                    if (mUserObject.has("email")) {
                        UserDetails.getInstance(RegisterActivity.this).setEmail(mUserObject.getString("email"));
                    }
                    if (mUserObject.has("status")) {
                        UserDetails.getInstance(RegisterActivity.this).setStatus(mUserObject.getString("status"));
                    }
                    if (mUserObject.has("created_on")) {
                        UserDetails.getInstance(RegisterActivity.this).setCreatedOn(mUserObject.getString("created_on"));
                    }

                    Intent mIntent = new Intent(RegisterActivity.this, HomeActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    // Finishing removes the registration screen, so pressing back from
                    // HomeActivity does not return to it.
                    finish();
                } else {
                    PopUtils.alertDialog(RegisterActivity.this, strMessage, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
