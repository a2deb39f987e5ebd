/*
 * Callback contract giving an implementer a device id string together with a Dialog.
 */
package com.vallario.ssrestates.interfaces;

import android.app.Dialog;

public interface ForgotPassword {
    void ForgotPassword(String DeviceId, Dialog dialog);
}
