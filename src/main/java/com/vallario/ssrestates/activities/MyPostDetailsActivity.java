/*
 * Shows the details of one post, taken from intent extras, and lets the user pay for it through
 * the payment SDK. The Pay action builds the payment parameters plus a SHA-512 hash over the
 * merchant key, transaction id, amount, product, name, email, five user fields and salt, then
 * starts the SDK's payment activity. onActivityResult handles the outcome: it saves the payment
 * id, item id and a Y/N status in UserDetails, then posts that status to the payment-status
 * endpoint. Because these values are saved before the status post, a later onCreate that finds a
 * non-empty saved item id sends the pending status again. A parsed reply clears the saved values
 * and closes the screen.
 */
package com.vallario.ssrestates.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.vallario.ssrestates.R;
import com.vallario.ssrestates.interfaces.IParseListener;
import com.vallario.ssrestates.utils.PopUtils;
import com.vallario.ssrestates.utils.UserDetails;
import com.vallario.ssrestates.webUtils.ServerResponse;
import com.vallario.ssrestates.webUtils.WebServices;
import com.payUMoney.sdk.PayUmoneySdkInitilizer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPostDetailsActivity extends BaseActivity implements View.OnClickListener, IParseListener {

    private TextView mTxtBusinessName, mTxtCategory, mTxtDistrict, mTxtAddress, mTxtDescription, mTxtAmount, mTxtPay;
    private TextView mTxtTitle, mTxtFullName, mTxtPhone, mTxtEmail;
    /**
     * Set from the SDK result on a successful payment. It is used by the status post and by its
     * retry.
     */
    private String paymentId = "";
    /**
     * Taken from the "ID" extra. It stays empty when that extra is absent.
     */
    private String itemId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_posts_details);
        initComponents();
    }

    private void initComponents() {
        setReferences();
        getBundleData();
        setClickListeners();
        // A non-empty saved item id means an earlier payment result was not yet confirmed to the
        // server. The request uses the saved values, which may belong to a different post than the
        // one now shown. A saved status of "Y" is sent as paid.
        if (!UserDetails.getInstance(MyPostDetailsActivity.this).getPaymentItemId().equalsIgnoreCase("")) {
            requestForPaymentWS(
                    UserDetails.getInstance(MyPostDetailsActivity.this).getPaymentItemId(),
                    UserDetails.getInstance(MyPostDetailsActivity.this).getPaymentStatus().equals("Y"),
                    UserDetails.getInstance(MyPostDetailsActivity.this).getPaymentId());
        }
    }

    private void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Each view is filled only when its key is present, so missing extras leave the layout's
        // default text.
        if (bundle != null) {
            if (bundle.containsKey("NAME")) {
                mTxtFullName.setText(bundle.getString("NAME"));
            } if (bundle.containsKey("PHONE")) {
                mTxtPhone.setText(bundle.getString("PHONE"));
            } if (bundle.containsKey("EMAIL")) {
                mTxtEmail.setText(bundle.getString("EMAIL"));
            } if (bundle.containsKey("BUSINESS_NAME")) {
                mTxtBusinessName.setText(bundle.getString("BUSINESS_NAME"));
            } if (bundle.containsKey("BUSINESS_CATEGORY")) {
                mTxtCategory.setText(bundle.getString("BUSINESS_CATEGORY"));
            } if (bundle.containsKey("DISTRICT")) {
                mTxtDistrict.setText(bundle.getString("DISTRICT"));
            } if (bundle.containsKey("ADDRESS")) {
                mTxtAddress.setText(bundle.getString("ADDRESS"));
            } if (bundle.containsKey("DESCRIPTION")) {
                mTxtDescription.setText(bundle.getString("DESCRIPTION"));
            } if (bundle.containsKey("STATUS")) {
                String status = bundle.getString("STATUS");
            } if (bundle.containsKey("AMOUNT")) {
                String amount = bundle.getString("AMOUNT");
                // The amount is shown with a "/-" suffix, so "500" becomes "500/-". getAmount
                // strips the suffix off again.
                amount = amount + "" + "/-";
                mTxtAmount.setText(amount);
            } if (bundle.containsKey("PAYMENTSTATUS")) {
                String paymentStatus = bundle.getString("PAYMENTSTATUS");
            } if (bundle.containsKey("ID")) {
                itemId = bundle.getString("ID");
            }
        }
    }

    private void setReferences() {
        mTxtTitle = findViewById(R.id.txtTitle);
        mTxtFullName = findViewById(R.id.txtName);
        mTxtPhone = findViewById(R.id.txtPhone);
        mTxtEmail = findViewById(R.id.txtEmail);
        mTxtBusinessName = findViewById(R.id.txtBusinessName);
        mTxtCategory = findViewById(R.id.txtCategory);
        mTxtDistrict = findViewById(R.id.txtDistrict);
        mTxtAddress = findViewById(R.id.txtAddress);
        mTxtDescription = findViewById(R.id.txtDescription);
        mTxtAmount = findViewById(R.id.txtAmount);
        mTxtPay = findViewById(R.id.txtPay);
    }

    private void setClickListeners() {
        mTxtPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtPay:
                makePayment();
                break;
        }
    }

    /**
     * Parses the shown amount after removing "/-". For example, "500/-" gives 500.0. Text that
     * does not parse, such as "abc/-", shows a toast and returns 0.0.
     */
    private double getAmount() {
        Double amount = 0.0;
        boolean isDecimal = isDouble(mTxtAmount.getText().toString().replace("/-", ""));

        if (isDecimal) {
            amount = Double.parseDouble(mTxtAmount.getText().toString().replace("/-", ""));
        } else {
            Toast.makeText(getApplicationContext(),
                    "Paying Default Amount ₹10", Toast.LENGTH_LONG).show();
        }
        return amount;
    }

    /**
     * Returns true only when Double.parseDouble accepts the string. For example, "500" gives true,
     * while "" or "abc" gives false.
     */
    private boolean isDouble(String s) {
        boolean isValidDouble = false;

        try {
            double v = Double.parseDouble(s);
            isValidDouble = true;
        } catch (NumberFormatException ex) {
            isValidDouble = false;
        }

        return isValidDouble;
    }

    /*     Method to make payment */

    private static final boolean isDebug = false;
    /**
     * merchantKey starts the hash string in makePayment and merchantSalt ends it.
     */
    private static final String merchantKey = "MERCHANT_KEY_PLACEHOLDER";
    private static final String merchantId = "MERCHANT_ID_PLACEHOLDER";
    private static final String merchantSalt = "MERCHANT_SALT_PLACEHOLDER";
    public static final String TAG = "Ssr Go Money";

    private void makePayment() {
        // payUmoney
        String phone = "9000000000";
        String productName = "SSR go money";
        String firstName = "Guest";   //optional user's name
        // Prefixing "AD" to the current time in milliseconds gives an id such as "AD123456789",
        // which differs for calls made in different milliseconds.
        String txnId = "AD" + System.currentTimeMillis();    //a transition id for initiating the payment
        String email = "payer@mail.example";   //user's email address
        String sUrl = "https://test.payumoney.com/mobileapp/payumoney/success.php";  //Success url
        String fUrl = "https://test.payumoney.com/mobileapp/payumoney/failure.php";  //failure url
        String udf1 = "user defined field 1";
        String udf2 = "user defined field 2";
        String udf3 = "user defined field 3";
        String udf4 = "user defined field 4";
        String udf5 = "user defined field 5";
        PayUmoneySdkInitilizer.PaymentParam.Builder builder = new
                PayUmoneySdkInitilizer.PaymentParam.
                        Builder();
        // getAmount is also called again for the hash. Both calls read the same text, so the
        // amount sent and the amount hashed match.
        builder.setAmount(getAmount())
                .setTnxId(txnId)
                .setPhone(phone)
                .setProductName(productName)
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl(sUrl)
                .setfUrl(fUrl)
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5)
                .setIsDebug(false)
                .setKey("MERCHANT_KEY_PLACEHOLDER")
                .setMerchantId("MERCHANT_ID_PLACEHOLDER");
        PayUmoneySdkInitilizer.PaymentParam paymentParam = builder.build();
        // The fields are joined with "|" in a fixed order: key, txnId, amount, product, first
        // name, email, udf1 to udf5, then salt. The amount is appended as a double, so 500 appears
        // as "500.0".
        String serverCalculatedHash = hashCal(merchantKey + "|" + txnId + "|" + getAmount()
                + "|" + productName + "|" + firstName + "|" + email + "|" +
                udf1 + "|" + udf2 + "|" +
                udf3 + "|" + udf4 + "|" + udf5 + "|" +
                merchantSalt);

        paymentParam.setMerchantHash(serverCalculatedHash);
        // onActivityResult handles the outcome under request code 1001.
        PayUmoneySdkInitilizer.startPaymentActivityForResult(this, paymentParam);

    }

    /**
     * Hashes the string's default-charset bytes with SHA-512 and writes each of the 64 digest
     * bytes as two lowercase hex digits, giving 128 characters. If SHA-512 is unavailable, the
     * exception is swallowed and an empty string is returned.
     */
    public static String hashCal(String hashString) {
        byte[] hashSequence = hashString.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashSequence);
            byte messageDigest[] = algorithm.digest();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" rather than
                // "ffffffff". A single digit such as "a" is padded to "0a" on the next lines.
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException NSAE) {
        }
        return hexString.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            // The result is saved to UserDetails before the alert appears, so it survives even if
            // the user leaves before tapping. The status post starts only when the alert's button
            // is tapped.
            if (resultCode == RESULT_OK) {
                paymentId = data.getStringExtra("paymentId");
                UserDetails.getInstance(MyPostDetailsActivity.this).setPaymentId(paymentId);
                UserDetails.getInstance(MyPostDetailsActivity.this).setPaymentItemId(itemId);
                UserDetails.getInstance(MyPostDetailsActivity.this).setPaymentStatus("Y");
                PopUtils.alertDialog(MyPostDetailsActivity.this, "Payment Successfull", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestForPaymentWS(itemId, true, paymentId);
                    }
                });
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel still saves the item id, with status "N" and an empty payment id. The
                // next onCreate therefore posts an unpaid status for this item.
                UserDetails.getInstance(MyPostDetailsActivity.this).setPaymentId("");
                UserDetails.getInstance(MyPostDetailsActivity.this).setPaymentItemId(itemId);
                UserDetails.getInstance(MyPostDetailsActivity.this).setPaymentStatus("N");
                PopUtils.alertDialog(MyPostDetailsActivity.this, "Payment was cancelled, Please try again later", null);
            } else if (resultCode == 90) {
                if (data != null) {
                    if (!data.getStringExtra("result").equals("cancel")) {
                        PopUtils.alertDialog(MyPostDetailsActivity.this, "Payment was failed, Please try again later", null);
                    }
                }
            } else if (resultCode == 8) {
                PopUtils.alertDialog(MyPostDetailsActivity.this, "User returned without login", null);
            }
        }
    }

    /**
     * Sends the item id, a Y or N payment status and the payment id. Request code 110 routes the
     * reply to responseForPatymentStatus. It is called from initComponents with the saved values,
     * from the success alert, and from the error retry.
     */
    private void requestForPaymentWS(String itemId, boolean isPayed, String paymentId) {
        showLoadingDialog("Loading", false);
        ServerResponse serverResponse = new ServerResponse();
        HashMap<String, String> params = new HashMap<>();
        params.put("i_id", itemId);
        if (isPayed) {
            params.put("payment_status", "Y");
        } else {
            params.put("payment_status", "N");
        }
        params.put("paymet_success_code ", paymentId);
        serverResponse.serviceRequest(MyPostDetailsActivity.this, WebServices.URL_PAYMENT_STATUS, params, this, 110);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        hideLoadingDialog();
        // The alert's button resends the status with the current itemId and paymentId fields and
        // the paid flag set to true.
        PopUtils.alertDialog(MyPostDetailsActivity.this, "something went wrong, please try again later", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForPaymentWS(itemId, true, paymentId);
            }
        });
    }

    @Override
    public void SuccessResponse(String result, int requestCode) {
        hideLoadingDialog();
        switch (requestCode) {
            case 110:
                responseForPatymentStatus(result);
                break;
        }

    }

    private void responseForPatymentStatus(String result) {
        // The saved payment values are cleared before parsing, so any non-null reply stops the
        // resend on the next open, even if the JSON fails. The screen closes only when "message"
        // parses.
        if (result != null) {
            try {
                UserDetails.getInstance(MyPostDetailsActivity.this).setPaymentItemId("");
                UserDetails.getInstance(MyPostDetailsActivity.this).setPaymentStatus("");
                UserDetails.getInstance(MyPostDetailsActivity.this).setPaymentId("");
                JSONObject jsonObj = new JSONObject(result);
                String message = jsonObj.getString("message");
                finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
