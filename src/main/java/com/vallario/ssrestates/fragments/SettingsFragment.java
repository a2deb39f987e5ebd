/*
 * Shows a logout screen that greets the stored user by name. A tap on the logout text opens a
 * confirmation dialog. On confirmation, the LOGOUT listener wipes the stored user details and
 * starts LoginActivity as a new task.
 */
package com.vallario.ssrestates.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallario.ssrestates.R;
import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.activities.LoginActivity;
import com.vallario.ssrestates.utils.PopUtils;
import com.vallario.ssrestates.utils.UserDetails;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTxtLogout,mTxtContent;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view is stored in a field because setReferences looks up its views on it.
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        ((HomeActivity)getActivity()).mTxtTitle.setText("Settings");
        ((HomeActivity) getActivity()).mImgSearch.setVisibility(View.GONE);
        initComponents();
        return view;
    }

    private void initComponents() {
        setReferences();
        setClickListeners();
    }

    private void setClickListeners() {
        mTxtLogout.setOnClickListener(this);
    }

    private void setReferences() {
        mTxtLogout = view.findViewById(R.id.txtLogout);
        mTxtContent = view.findViewById(R.id.txtContent);
        // The greeting uses the stored username, so a user named Sam sees "Hi, Sam, are you
        // sure...".
        mTxtContent.setText("Hi, "+UserDetails.getInstance(getContext()).getUsername()+", are you sure you want to LOGOUT from this application...?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtLogout:
                // LOGOUT runs only when the user confirms. The second button gets no listener.
                PopUtils.twoButtonDialog(getContext(),"Are you sure, want to logout from app",LOGOUT,null);
                break;
        }
    }

    View.OnClickListener LOGOUT = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // clear runs first, and then each known field is set to an empty string.
            UserDetails.getInstance(getContext()).clear();
            UserDetails.getInstance(getContext()).setUserId("");
            UserDetails.getInstance(getContext()).setUsername("");
            UserDetails.getInstance(getContext()).setEmail("");
            UserDetails.getInstance(getContext()).setPhone("");
            UserDetails.getInstance(getContext()).setStatus("");
            UserDetails.getInstance(getContext()).setCreatedOn("");
            Intent mIntent = new Intent(getContext(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task's back stack, so pressing back on
            // the login screen does not return to the home screen.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mIntent);
        }
    };
}
