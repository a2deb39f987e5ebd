/*
 * Persists the signed-in user's profile, district and payment fields as strings in one private
 * SharedPreferences file, reached through a lazily created singleton. Each setter writes one key
 * and commits at once. Each getter reads the same key and returns an empty string when that key
 * was never written or after clear().
 */
package com.vallario.ssrestates.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallario.ssrestates.models.Districts;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UserDetails {

    /**
     * Created on the first getInstance call; later calls return this same object and ignore their
     * Context argument.
     */
    private static UserDetails instance = null;
    private SharedPreferences sh;
    /**
     * One editor is reused by every setter and by clear(); commit() writes synchronously and its
     * boolean result is ignored.
     */
    private SharedPreferences.Editor edit;
    public static final String PREF_NAME = "ReturnMyTicket";

    private UserDetails(Context mContext) {
        sh = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        edit = sh.edit();

    }

    public static synchronized UserDetails getInstance(Context mContext) {
        if (instance == null) {
            instance = new UserDetails(mContext);
        }
        return instance;
    }

    public void clear() {
        // Removes every key in the preference file, so each getter then returns an empty string.
        edit.clear().commit();
    }


    public void setUserId(String data) {
        edit.putString("user_id", data).commit();
    }

    public void setUsername(String data) {
        edit.putString("username", data).commit();
    }

    public void setEmail(String data) {
        edit.putString("email", data).commit();
    }

    public void setPhone(String data) {
        edit.putString("phone", data).commit();
    }

    public void setStatus(String data) {
        edit.putString("status", data).commit();
    }

    public void setCreatedOn(String data) {
        edit.putString("createdOn", data).commit();
    }

    public void setDistrictId(String data) {
        edit.putString("districtId", data).commit();
    }

    /**
     * Stores the list as a Gson JSON string, so an empty list becomes "[]" and a null list becomes
     * "null".
     */
    public void setDistrictsList(ArrayList<Districts> data) {
        Gson gson = new Gson();
        String key = gson.toJson(data);
        edit.putString("districtsList", key).commit();
    }

    public void setPaymentItemId(String data) {
        edit.putString("paymentItemId", data).commit();
    }

    public void setPaymentStatus(String data) {
        edit.putString("paymentStatus", data).commit();
    }

    public void setPaymentId(String data) {
        edit.putString("paymentId", data).commit();
    }

    public String getUserId() {
        return sh.getString("user_id", "");
    }

    public String getUsername() {
        return sh.getString("username", "");
    }

    public String getEmail() {
        return sh.getString("email", "");
    }

    public String getPhone() {
        return sh.getString("phone", "");
    }

    public String getStatus() {
        return sh.getString("status", "");
    }

    public String getCreatedOn() {
        return sh.getString("createdOn", "");
    }

    /**
     * Returns the raw JSON written by setDistrictsList, not a list; callers must parse it and
     * handle an empty string when nothing was stored.
     */
    public String getDistrictsList() {
        return sh.getString("districtsList", "");
    }

    /**
     * Reads the same "districtId" key that setDistrictId writes, despite the differing method
     * name.
     */
    public String getDistrictsId() {
        return sh.getString("districtId", "");
    }

    public String getPaymentItemId() {
        return sh.getString("paymentItemId", "");
    }

    public String getPaymentStatus() {
        return sh.getString("paymentStatus", "");
    }

    public String getPaymentId() {
        return sh.getString("paymentId", "");
    }
}
