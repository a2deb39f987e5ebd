package com.vallario.ssrestates.fragments;

import android.support.v4.app.Fragment;

import com.vallario.ssrestates.activities.BaseActivity;

/**
 * Base of the fragments: their loading dialog is the host screen's.
 */
public class BaseFragment extends Fragment {

    public void showLoadingDialog(String message, boolean cancelable) {
        ((BaseActivity) getActivity()).showLoadingDialog(message, cancelable);
    }

    public void hideLoadingDialog() {
        ((BaseActivity) getActivity()).hideLoadingDialog();
    }
}
