/*
 * Builds the app's AlertDialogs and wires their buttons only after show(), because a dialog's
 * buttons exist only once it has been built and shown. Putting a click listener straight on a
 * button replaces the dialog's own handling, including its automatic dismiss, so listen dismisses
 * by hand, while the forgot-password dialog leaves it off and gives the dialog to its callback.
 * The list dialog filters its adapter as text is typed and reads the tapped row from the adapter's
 * filtered list.
 */
package com.vallario.ssrestates.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.vallario.ssrestates.R;
import com.vallario.ssrestates.adapters.ArrayListAdapter;
import com.vallario.ssrestates.interfaces.ForgotPassword;
import com.vallario.ssrestates.interfaces.ListArray;

import java.util.ArrayList;

/**
 * The app's dialogs. A button closes its dialog, then runs its listener when one is given. Back
 * closes a dialog with two choices, not an alert.
 */
public class PopUtils {

    public static void alertDialog(Context context, String message, View.OnClickListener ok) {
        // A null second label gives a single-button alert, and through setCancelable in
        // buttonDialog back can't close it.
        buttonDialog(context, message, "OK", ok, null, null);
    }

    public static void twoButtonDialog(Context context, String message, View.OnClickListener yes, View.OnClickListener no) {
        buttonDialog(context, message, "Yes", yes, "No", no);
    }

    public static void cameraDialog(Context context, View.OnClickListener camera, View.OnClickListener gallery) {
        buttonDialog(context, "Choose an image from", "Camera", camera, "Gallery", gallery);
    }

    private static void buttonDialog(Context context, String message, String positive, final View.OnClickListener onPositive,
                                     String negative, final View.OnClickListener onNegative) {
        // Passing null click listeners here doesn't matter, since listen replaces the handling of
        // both buttons straight after show().
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(negative != null)
                .setPositiveButton(positive, null)
                .setNegativeButton(negative, null)
                .show();
        // These calls must follow show(), because getButton has nothing to return before the
        // dialog is built.
        listen(dialog, DialogInterface.BUTTON_POSITIVE, onPositive);
        listen(dialog, DialogInterface.BUTTON_NEGATIVE, onNegative);
    }

    private static void listen(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes even when listener is null, so a button with no listener only
                // closes it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * Asks for an e-mail address and hands it over with the dialog still open.
     */
    public static void passwordDialog(Context context, final ForgotPassword forgotPassword) {
        final EditText edtEmail = new EditText(context);
        edtEmail.setHint("E-mail address");
        edtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Forgot password")
                .setView(edtEmail)
                .setPositiveButton("Submit", null)
                .show();
        // This listener replaces the dialog's default handling, so Submit never closes the dialog;
        // forgotPassword gets the dialog and decides when to dismiss it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text is passed as it is, with no trimming or format check here.
                forgotPassword.ForgotPassword(edtEmail.getText().toString(), dialog);
            }
        });
    }

    /**
     * Lists the names, filtered by what is typed above them; the chosen entry goes to the listener
     * as name, id and isDistrict. The first flag is not read.
     */
    public static void alertDialogList(Context context, ArrayList<com.vallario.ssrestates.models.ListArray> list,
                                       final ListArray listener, boolean b, final boolean isDistrict) {
        // The view is inflated with no parent because the dialog supplies the container for it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        final ArrayListAdapter adapter = new ArrayListAdapter(context, list);
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        ((EditText) view.findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke asks the adapter's Filter to recompute its rows, so the rows
                // shown follow the adapter's filtered list, not the list passed in.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // position counts rows of the filtered list; reading from the original list would
                // give the wrong entry once text is typed, because the first match shown at
                // position 0 need not be the list's first entry.
                com.vallario.ssrestates.models.ListArray item = adapter.filteredList.get(position);
                listener.ListArray(item.name, item.id, isDistrict);
            }
        });
    }

    public static boolean emailValidator(String email) {
        // True only when the whole string matches Android's e-mail pattern, so an empty string
        // gives false.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
