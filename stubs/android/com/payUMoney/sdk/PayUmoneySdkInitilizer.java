// Stand-in for the PayUmoney payment SDK, a billing service that is not served here: see README.
// It takes no payment: its screen (PaymentScreen) always answers unpaid.
package com.payUMoney.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Gathers the payment fields as strings in one Bundle through the builder, which hands that same
 * Bundle to PaymentParam, so setMerchantHash adds to it after build; startPaymentActivityForResult
 * then passes them all as intent extras to PaymentScreen, started for a result under code 1001.
 */
public class PayUmoneySdkInitilizer {

    /**
     * The request code the payment screen answers to.
     */
    private static final int PAYMENT_REQUEST_CODE = 1001;

    public static void startPaymentActivityForResult(Activity activity, PaymentParam paymentParam) {
        Intent intent = new Intent(activity, PaymentScreen.class);
        intent.putExtras(paymentParam.params);
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }

    public static class PaymentParam {
        private final Bundle params;

        private PaymentParam(Bundle params) {
            this.params = params;
        }

        public void setMerchantHash(String hash) {
            params.putString("hash", hash);
        }

        public static class Builder {
            private final Bundle params = new Bundle();

            private Builder put(String key, String value) {
                params.putString(key, value);
                return this;
            }

            public Builder setAmount(double amount) {
                return put("amount", String.valueOf(amount));
            }

            public Builder setTnxId(String value) {
                return put("txnid", value);
            }

            public Builder setPhone(String value) {
                return put("phone", value);
            }

            public Builder setProductName(String value) {
                return put("productinfo", value);
            }

            public Builder setFirstName(String value) {
                return put("firstname", value);
            }

            public Builder setEmail(String value) {
                return put("email", value);
            }

            public Builder setsUrl(String value) {
                return put("surl", value);
            }

            public Builder setfUrl(String value) {
                return put("furl", value);
            }

            public Builder setUdf1(String value) {
                return put("udf1", value);
            }

            public Builder setUdf2(String value) {
                return put("udf2", value);
            }

            public Builder setUdf3(String value) {
                return put("udf3", value);
            }

            public Builder setUdf4(String value) {
                return put("udf4", value);
            }

            public Builder setUdf5(String value) {
                return put("udf5", value);
            }

            public Builder setIsDebug(boolean value) {
                return put("debug", String.valueOf(value));
            }

            public Builder setKey(String value) {
                return put("key", value);
            }

            public Builder setMerchantId(String value) {
                return put("merchantId", value);
            }

            public PaymentParam build() {
                return new PaymentParam(params);
            }
        }
    }
}
