// Stand-in for the PayUmoney payment SDK's screen, a billing service that is not served here: see
// README. It takes no payment and always answers unpaid (RESULT_CANCELED) when it is left.
package com.payUMoney.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PaymentScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("Payment stand-in: no payment service here. " + getIntent().getStringExtra("productinfo")
                + ", amount " + getIntent().getStringExtra("amount") + ", is not paid. Go back to return.");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
