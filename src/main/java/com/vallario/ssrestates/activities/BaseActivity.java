package com.vallario.ssrestates.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.vallario.ssrestates.R;

/**
 * Base of every screen: a loading dialog shared by the screen and its fragments, and the move to
 * the next screen.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    public void showLoadingDialog(String message, boolean cancelable) {
        hideLoadingDialog();
        mProgressDialog = ProgressDialog.show(this, null, message, true, cancelable);
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Opens the screen of the intent, closing this one when isFinish is true.
     */
    public void navigateActivity(Intent intent, boolean isFinish) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        if (isFinish) {
            finish();
        }
    }
}
