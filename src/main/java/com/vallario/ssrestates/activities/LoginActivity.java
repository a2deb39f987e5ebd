/*
 * Runs the login screen: it checks the typed name and password locally and, when the device is
 * online, posts them to the login endpoint through ServerResponse, which reports back to this
 * activity as its IParseListener. Each request carries a WsUtils code so SuccessResponse can send
 * login replies to responseForLogin and forgot-password replies to responseForForgotPassword. A
 * successful login copies the returned user fields into the UserDetails singleton, opens
 * HomeActivity and finishes this screen. The forgot-password flow starts from a PopUtils dialog
 * that calls back ForgotPassword with the entered email and the dialog itself. While resumed, and
 * only once a pager adapter is set, a Timer advances the ViewPager through its pages in a loop.
 */
package com.vallario.ssrestates.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.vallario.ssrestates.R;
import com.vallario.ssrestates.adapters.CustomPagerAdapter;
import com.vallario.ssrestates.interfaces.ForgotPassword;
import com.vallario.ssrestates.interfaces.IParseListener;
import com.vallario.ssrestates.utils.PopUtils;
import com.vallario.ssrestates.utils.StaticUtils;
import com.vallario.ssrestates.utils.UserDetails;
import com.vallario.ssrestates.webUtils.ServerResponse;
import com.vallario.ssrestates.webUtils.WebServices;
import com.vallario.ssrestates.webUtils.WsUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener,IParseListener,ForgotPassword {

    private EditText mEdtFullName,mEdtPassword;
    private TextView mTxtForgot,mTxtLogin,mTxtRegister,mTxtWelcome;
    private ViewPager mViewPager;
    private CustomPagerAdapter mCustomPagerAdapter;
    private Timer timer;
    private Handler handler;
    /**
     * Page index the auto-scroll last moved to. It is reset to 0 after the last page so the pager
     * loops.
     */
    int pageItem = 0;
    /**
     * Forgot-password dialog passed in through ForgotPassword. It is kept so the success alert's
     * button can dismiss it after the reply arrives.
     */
    private Dialog dialog;

    /**
     * Filled in responseForLogin from the first element of the reply's data array. Most of them
     * are also written to UserDetails there.
     */
    private String id, name, password, email, phoneNo, status, createdOn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initComponents();
    }

    private void initComponents() {
        setReferences();
        setClickListeners();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Auto-scroll starts only when an adapter is present, because the tick reads
        // mCustomPagerAdapter.getCount(). Each resume creates a new Timer and Handler and replaces
        // the fields.
        if(mCustomPagerAdapter != null){
            startAutoScroll();
        }
    }

    private void startAutoScroll() {
        // The Handler is created on the main thread here, so runnables posted to it run on the UI
        // thread. The TimerTask itself runs on the Timer's background thread and hands its pager
        // work over through this Handler.
        handler = new Handler();
        timer = new Timer();
        final TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    public void run() {
                        try {
                            // The pager wraps to the first page after the last one. For example,
                            // with 3 pages and the current item at 2, 2 + 1 == 3, so it moves to
                            // page 0. Otherwise pageItem goes up by one.
                            if (mViewPager.getCurrentItem() + 1 == mCustomPagerAdapter.getCount()) {
                                pageItem = 0;
                                mViewPager.setCurrentItem(pageItem);
                            } else {
                                pageItem = pageItem + 1;
                                mViewPager.setCurrentItem(pageItem);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        };
        // The first tick comes 1000 ms after scheduling, and one follows every 2000 ms after that.
        timer.schedule(doAsynchronousTask, 1000, 2000);
    }


    private void setReferences() {
        mTxtForgot = findViewById(R.id.txtForgot);
        mTxtLogin = findViewById(R.id.txtLogin);
        mTxtRegister = findViewById(R.id.txtRegister);
        mTxtWelcome = findViewById(R.id.txtWelcome);
        mTxtWelcome.setSelected(true);
        mEdtFullName = findViewById(R.id.edtFullName);
        mEdtPassword = findViewById(R.id.edtPassword);
        mViewPager = findViewById(R.id.viewPager);
    }

    private void setClickListeners() {
        mTxtForgot.setOnClickListener(this);
        mTxtLogin.setOnClickListener(this);
        mTxtRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId())
        {
            case R.id.txtRegister:
                intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);

                break;
            case R.id.txtForgot:
                PopUtils.passwordDialog(this,LoginActivity.this);

                break;
            case R.id.txtLogin:
                // An empty string from checkValidation means every check passed. Any other value
                // is the message for the first failed check, shown in an alert.
                String message = checkValidation();
                if(checkValidation().equalsIgnoreCase(""))
                {
                    // When the device is offline, no request is sent; only an alert appears.
                    if(StaticUtils.checkInternetConnection(LoginActivity.this))
                    {
                        requestForLoginWS();
                    }else{
                        PopUtils.alertDialog(LoginActivity.this, "Please check your internet connection and try again later",null);
                    }
                }else {
                    PopUtils.alertDialog(LoginActivity.this, message,null);
                }
                break;

        }
    }

    /**
     * Checks run in order and only the first failure is reported. It also moves focus to the field
     * at fault. For example, name "a" and password "abc" passes the empty checks but fails the
     * length check (3 < 6), so the password field is cleared and focused.
     */
    private String checkValidation() {
        String message = "";
        if (TextUtils.isEmpty(mEdtFullName.getText().toString())) {
            message = "Please enter full name of the user";
            mEdtFullName.requestFocus();
        } else if (TextUtils.isEmpty(mEdtPassword.getText().toString())) {
            message = "Please enter password";
            mEdtPassword.requestFocus();
        } else if(mEdtPassword.getText().toString().length() < 6){
            message = "Entered password should be minimum 6 letters";
            mEdtPassword.setText("");
            mEdtPassword.requestFocus();

        }

        return message;
    }



    // METHOD FOR LOGIN WEBSERVICE
    private void requestForLoginWS() {
        // The loading dialog stays up until SuccessResponse or ErrorResponse hides it.
        showLoadingDialog("Loging",false);
        ServerResponse serverResponse = new ServerResponse();
        HashMap<String,String> params = new HashMap<>();
        params.put("usename",mEdtFullName.getText().toString());
        params.put("password",mEdtPassword.getText().toString());
        // WS_CODE_LOGIN comes back in the callback and tells SuccessResponse to route the reply to
        // responseForLogin.
        serverResponse.serviceRequest(this, WebServices.URL_LOGIN,params,this, WsUtils.WS_CODE_LOGIN);
    }


    //METHOD FOR FORGOT PASSWORD WEBSERVICE
    private void requestForForgotPasswordWS(String emailId) {
        showLoadingDialog("Loading",false);
        ServerResponse serverResponse = new ServerResponse();
        HashMap<String,String> params = new HashMap<>();
        params.put("email",emailId);
        serverResponse.serviceRequest(this, WebServices.URL_FORGOT_PASSWORD,params,this, WsUtils.WS_CODE_FORGOT_PASSWORD);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        hideLoadingDialog();
        PopUtils.alertDialog(LoginActivity.this, "something went wrong, please try again later", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void SuccessResponse(String result, int requestCode) {
        // The loading dialog is hidden before routing, so it closes for every request code,
        // including ones no case handles.
        hideLoadingDialog();
        switch (requestCode)
        {
            case WsUtils.WS_CODE_LOGIN:
                responseForLogin(result);
                break;
            case WsUtils.WS_CODE_FORGOT_PASSWORD:
                responseForForgotPassword(result);
                break;
        }
    }


    //METHOD FOR  RESPONSE OF FORGOT PASSWORD
    private void responseForForgotPassword(String result) {
        // The status is compared as the string "200", ignoring case. A reply missing "message" or
        // "status" throws a JSONException, which is only printed, so no alert appears.
        if(result != null)
        {
            try {
                JSONObject jobj = new JSONObject(result);
                String message = jobj.getString("message");
                String status = jobj.getString("status");
                if(status.equalsIgnoreCase("200")){
                    // On success, tapping the alert also dismisses the forgot-password dialog
                    // stored by ForgotPassword.
                    PopUtils.alertDialog(LoginActivity.this, message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }else
                {
                    PopUtils.alertDialog(LoginActivity.this, message,null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //METHOD FOR RESPONSE OF LOGIN WEBSERVICE
    private void responseForLogin(String result) {
        // Only the first element of the data array is read. Each field is copied only when its key
        // is present, so a missing key leaves the earlier UserDetails value in place. The password
        // is kept only in the field and is not passed to UserDetails.
        if(result != null)
        {
            try {
                JSONObject jobj = new JSONObject(result);
                String message = jobj.getString("message");
                String response = jobj.getString("status");
                if(response.equalsIgnoreCase("200"))
                {
                    JSONArray data = jobj.getJSONArray("data");
                    // An empty data array makes getJSONObject(0) throw. The catch below then skips
                    // navigation, and no message is shown.
                    JSONObject inner = data.getJSONObject(0);
                    if(inner.has("id")){
                        id = inner.getString("id");
                        UserDetails.getInstance(LoginActivity.this).setUserId(id);
                    }if(inner.has("name")){
                        name = inner.getString("name");
                        UserDetails.getInstance(LoginActivity.this).setUsername(name);
                    }if(inner.has("phone_no")){
                        phoneNo = inner.getString("phone_no");
                        UserDetails.getInstance(LoginActivity.this).setPhone(phoneNo);
                    }if(inner.has("email")){
                        email = inner.getString("email");
                        UserDetails.getInstance(LoginActivity.this).setEmail(email);
                    }if(inner.has("password"))
                    {
                        password = inner.getString("password");
                    }if(inner.has("status")){
                        status = inner.getString("status");
                        UserDetails.getInstance(LoginActivity.this).setStatus(status);
                    }if(inner.has("created_on")){
                        createdOn = inner.getString("created_on");
                        UserDetails.getInstance(LoginActivity.this).setCreatedOn(createdOn);
                    }
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_right,R.anim.exit_to_left);
                    // Finishing removes the login screen from the back stack, so Back from
                    // HomeActivity does not return here.
                    finish();
                }else{
                    PopUtils.alertDialog(LoginActivity.this,message,null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    //interface METHOD FOR FORGOT PASSWORD
    @Override
    public void ForgotPassword(String  emailId,Dialog dialog) {
        // The dialog is stored before the request starts, so the success handler can dismiss it
        // later.
        this.dialog = dialog;
        if(StaticUtils.checkInternetConnection(LoginActivity.this))
        {
            requestForForgotPasswordWS(emailId);
        }else {
            PopUtils.alertDialog(LoginActivity.this, "Please check your internet connection and try again later", null);
        }
    }
}
