/*
 * Collects a business listing from the form and sends it to the server in one request, then shows
 * the server's reply message. Taps on the district and category fields fill the shared arrayList
 * and open a list dialog. The chosen row comes back through ListArray, which stores its id for the
 * request. Taps on the four image fields record the target slot in imageType before the camera or
 * gallery opens, and onActivityResult decodes the picked image and passes it to
 * convertBitmapToFile. The location is read in onCreateView when it is granted, and read again at
 * submit if it is still 0,0.
 */
package com.vallario.ssrestates.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.vallario.ssrestates.R;
import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.interfaces.IParseListener;
import com.vallario.ssrestates.interfaces.ListArray;
import com.vallario.ssrestates.services.GpsTracker;
import com.vallario.ssrestates.utils.FileUtils;
import com.vallario.ssrestates.utils.MarshmellowPermissions;
import com.vallario.ssrestates.utils.PopUtils;
import com.vallario.ssrestates.utils.ScalingUtilities;
import com.vallario.ssrestates.utils.StaticUtils;
import com.vallario.ssrestates.utils.UserDetails;
import com.vallario.ssrestates.webUtils.ServerResponse;
import com.vallario.ssrestates.webUtils.WebServices;
import com.vallario.ssrestates.webUtils.WsUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for posting a business listing. It collects contact and business fields, a district and a
 * category picked from dialogs, up to four images held as Base64 text, and the device location. It
 * submits with WS_CODE_POST_ITEM and loads categories with WS_CODE_GET_CATEGORY.
 */
public class PostFragment extends BaseFragment implements View.OnClickListener, IParseListener, ListArray, HomeActivity.BackPressListener {

    /**
     * These views are bound in setReferences. Each image field's text only marks that its slot has
     * a picture, and checkValidation reads that text for the first slot.
     */
    EditText mEdtFullName, mEdtPhone, mEdtEmail, mEdtBusinessName, mEdtCategory, mEdtDistrict,
            mEdtBusinessAddress, mEdtBusinessImage1, mEdtBusinessImage2, mEdtBusinessImage3,
            mEdtBusinessImage4,  mEdtDescription;
    /**
     * These request codes are passed to startActivityForResult, and onActivityResult switches on
     * them to tell a gallery pick from a camera capture.
     */
    private static final int PHONE_CAMERA_CLICK = 1002, PHONE_GALLERY_CLICK = 1001;
    TextView mTxtSubmit;
    /**
     * imageType holds the slot, 1 to 4, that was tapped last. It must be set before the picker
     * opens, because convertBitmapToFile reads it only when the result arrives. totalCount is
     * parsed from the category response's count.
     */
    private int imageType, totalCount;
    /**
     * PERMISSIONS is requested under PERMISSION_ALL whenever an image field is tapped on API 23
     * and up.
     */
    String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    int PERMISSION_ALL = 1;
    /**
     * This is the request code used when onCreateView asks for both location grants.
     */
    private static final int TAG_CODE_PERMISSION_LOCATION = 111;
    private MarshmellowPermissions permissions;
    private View v;
    private Bitmap bitmap;
    /**
     * The four image strings start empty, so a slot with no picture is sent as an empty string. An
     * empty categoryId means cat_id is left out of the request. The cat fields hold the row being
     * parsed in responseForGetCategory, and a row that lacks a key keeps the value from the row
     * before it.
     */
    private String selectedImagePath, imageString1 = "", imageString2 = "",
            imageString3 = "", imageString4 = "",categoryId="",catId,catName, catImage, catStatus, catCreatedOn,categoryName="",districtId="", districtName="";
    /**
     * The district and category dialogs share this list, and each load clears it before it adds
     * rows.
     */
    private ArrayList<com.vallario.ssrestates.models.ListArray> arrayList;
    private GpsTracker gpsTracker;
    /**
     * The value 0,0 means no position has been read yet. requestForPostItemWS tries again only
     * when both values are exactly 0.
     */
    Double latitude = 0.00, longitude = 0.00;

    public static PostFragment newInstance() {
        return new PostFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // v is stored in a field because setReferences looks up every view on it, so it must be
        // assigned before initComponents runs.
        v = inflater.inflate(R.layout.alert_post, container, false);
        ((HomeActivity) getActivity()).mTxtTitle.setText("Post Your Item");
        ((HomeActivity) getActivity()).setBackPressListener(this);
        ((HomeActivity) getActivity()).mImgSearch.setVisibility(View.GONE);
        // On API 23 and up location needs a runtime grant, so it is checked first. Below that the
        // grant comes with installation, and GpsTracker is created directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {
                // If the tracker returns no position here, the coordinates stay 0,0 and the submit
                // path reads them again.
                gpsTracker = new GpsTracker(getContext());
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();

            } else {
                // The request is asynchronous, so the coordinates stay 0,0 for now. If the user
                // grants access later, the retry in requestForPostItemWS can pick up the position.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        TAG_CODE_PERMISSION_LOCATION);
            }

        } else {
            gpsTracker = new GpsTracker(getContext());
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        }
        // This runs after inflation because setReferences needs v.
        initComponents();
        return v;
    }

    /**
     * setReferences must run before setClickListeners, because the listeners are attached to the
     * views it binds.
     */
    private void initComponents() {
        permissions = new MarshmellowPermissions(getActivity());
        arrayList = new ArrayList<>();
        setReferences();
        setClickListeners();
    }

    private void setReferences() {
        mTxtSubmit = v.findViewById(R.id.txtSubmit);
        mEdtFullName = v.findViewById(R.id.edtFullName);
        mEdtPhone = v.findViewById(R.id.edtPhone);
        mEdtEmail = v.findViewById(R.id.edtEmail);
        mEdtBusinessName = v.findViewById(R.id.edtBusinessName);
        mEdtCategory = v.findViewById(R.id.edtCategory);
        mEdtDistrict = v.findViewById(R.id.edtDistrict);
        mEdtBusinessAddress = v.findViewById(R.id.edtBusinessAddress);
        mEdtBusinessImage1 = v.findViewById(R.id.edtBusinessImage1);
        mEdtBusinessImage2 = v.findViewById(R.id.edtBusinessImage2);
        mEdtBusinessImage3 = v.findViewById(R.id.edtBusinessImage3);
        mEdtBusinessImage4 = v.findViewById(R.id.edtBusinessImage4);
        mEdtDescription = v.findViewById(R.id.edtDescription);
    }

    private void setClickListeners() {
        mEdtDistrict.setOnClickListener(this);
        mEdtCategory.setOnClickListener(this);
        mTxtSubmit.setOnClickListener(this);
        mEdtBusinessImage1.setOnClickListener(this);
        mEdtBusinessImage2.setOnClickListener(this);
        mEdtBusinessImage3.setOnClickListener(this);
        mEdtBusinessImage4.setOnClickListener(this);
    }


    /**
     * One handler serves the district, category, submit and four image fields, and it tells them
     * apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txtSubmit:
                // An empty string means every check passed. Otherwise the string is the first
                // failing message, which is shown in a dialog.
                String message = checkValidation();
                if (message.equalsIgnoreCase("")) {
                    if (StaticUtils.checkInternetConnection(getContext())) {
                        requestForPostItemWS();
                    } else {
                        PopUtils.alertDialog(getContext(), "Please check your internet connection and try again later", null);
                    }
                } else {
                    PopUtils.alertDialog(getContext(), message, null);
                }
                break;

            case R.id.edtCategory:
                if (StaticUtils.checkInternetConnection(getContext())) {
                    requestForCategoryListWS();
                } else {
                    PopUtils.alertDialog(getContext(), "Please check your internet connection and try again later", null);
                }
                break;

            case R.id.edtDistrict:
                // The districts come from a stored JSON array of objects with "id" and "district"
                // keys, for example [{"id":"3","district":"North"}]. A parse error stops the loop,
                // but the dialog still opens with the rows added before the error.
                String districts = UserDetails.getInstance(getContext()).getDistrictsList();
                arrayList.clear();
                try {
                    JSONArray jsonArray = new JSONArray(districts);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        arrayList.add(new com.vallario.ssrestates.models.ListArray(object.getString("id"), object.getString("district")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The district call passes true in the last position where the category call
                // passes false. ListArray branches on its isDistrict flag to decide which id to
                // store.
                PopUtils.alertDialogList(getContext(), arrayList, this, false, true);
                break;

            case R.id.edtBusinessImage1:
                // The slot number is set before the dialog opens, so a later result fills image
                // slot 1.
                imageType = 1;
                if (Build.VERSION.SDK_INT >= 23) {
                    // The permission request does not block, so the chooser dialog opens right
                    // after it either way. cameraIntent checks the camera grant again before it
                    // opens the camera.
                    if (!MarshmellowPermissions.hasPermissions(getContext(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
                    }
                    // The CAMERACLICK and GALLERYCLICK listeners become the dialog's two choices,
                    // and each leads to an activity result handled in onActivityResult.
                    PopUtils.cameraDialog(getContext(), CAMERACLICK, GALLERYCLICK);
                } else {
                    PopUtils.cameraDialog(getContext(), CAMERACLICK, GALLERYCLICK);
                }
                break;

            case R.id.edtBusinessImage2:

                imageType = 2;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!MarshmellowPermissions.hasPermissions(getContext(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
                    }
                    PopUtils.cameraDialog(getContext(), CAMERACLICK, GALLERYCLICK);
                } else {
                    PopUtils.cameraDialog(getContext(), CAMERACLICK, GALLERYCLICK);
                }
                break;

            case R.id.edtBusinessImage3:
                imageType = 3;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!MarshmellowPermissions.hasPermissions(getContext(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
                    }
                    PopUtils.cameraDialog(getContext(), CAMERACLICK, GALLERYCLICK);
                } else {
                    PopUtils.cameraDialog(getContext(), CAMERACLICK, GALLERYCLICK);
                }
                break;

            case R.id.edtBusinessImage4:
                imageType = 4;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!MarshmellowPermissions.hasPermissions(getContext(), PERMISSIONS)) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
                    }
                    PopUtils.cameraDialog(getContext(), CAMERACLICK, GALLERYCLICK);
                } else {
                    PopUtils.cameraDialog(getContext(), CAMERACLICK, GALLERYCLICK);
                }
                break;
        }
    }

    /**
     * WS_CODE_POST_ITEM must match the case in SuccessResponse.
     */
    private void requestForPostItemWS() {
        // The loader is hidden again in SuccessResponse or ErrorResponse.
        showLoadingDialog("Loading", false);
        ServerResponse serverResponse = new ServerResponse();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserDetails.getInstance(getContext()).getUserId());
        params.put("name", mEdtFullName.getText().toString());
        params.put("phone_no", mEdtPhone.getText().toString());
        params.put("email", mEdtEmail.getText().toString());
        params.put("business_name", mEdtBusinessName.getText().toString());
        // The text fields are sent exactly as typed, with no trimming.
        params.put("description", mEdtDescription.getText().toString());
        // Retry the location lookup if it was not available when the screen opened
        if (latitude == 0.00 && longitude == 0.00) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED) {
                    gpsTracker = new GpsTracker(getContext());
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();
                    Log.d("the lat lang is11", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                }

            } else {
                gpsTracker = new GpsTracker(getContext());
                latitude = gpsTracker.getLatitude();
                longitude = gpsTracker.getLongitude();
                Log.d("the lat lang is11", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
            }
        }
        // Concatenating with a Double gives its decimal text, so a position that was never read
        // goes out as "0.0".
        params.put("latitude", "" + latitude);
        params.put("longitude", "" + longitude);
        // A slot that was never picked keeps its initial empty string and is sent that way.
        params.put("b_image1", imageString1);
        params.put("b_image2", imageString2);
        params.put("b_image3", imageString3);
        params.put("b_image4", imageString4);
        // checkValidation has no district check, so this value is the empty string until a
        // district is chosen from the dialog.
        params.put("dist_idde",districtId);
        if(!categoryId.equalsIgnoreCase("")){
            params.put("cat_id", categoryId);
        }
        params.put("b_address", mEdtBusinessAddress.getText().toString());
        // The reply is routed back to this fragment's SuccessResponse or ErrorResponse with
        // WS_CODE_POST_ITEM.
        serverResponse.serviceRequest(getContext(), WebServices.URL_POST_ITEM, params, this, WsUtils.WS_CODE_POST_ITEM);
    }

    /**
     * The checks run in a fixed order, and only the first failure is reported. Most branches move
     * focus to the field at fault. An invalid email is also cleared. The phone check counts
     * characters only, so "12345" fails with a length of 5 while any 10 or more characters pass.
     */
    private String checkValidation() {
        String message = "";
        if (TextUtils.isEmpty(mEdtFullName.getText().toString())) {
            message = "Please enter Full Name";
            mEdtFullName.requestFocus();
        } else if (TextUtils.isEmpty(mEdtPhone.getText().toString())) {
            message = "Please enter Phone Number";
            mEdtPhone.requestFocus();
        } else if (mEdtPhone.getText().toString().length() < 10) {
            message = "Enter Phone Number should be minimum 10 numbers";
            mEdtPhone.requestFocus();
        } else if (TextUtils.isEmpty(mEdtEmail.getText().toString())) {
            message = "Please enter Email Address";
            mEdtEmail.requestFocus();
        } else if (!PopUtils.emailValidator(mEdtEmail.getText().toString())) {
            message = "Please enter valid Email Address";
            mEdtEmail.setText("");
            mEdtEmail.requestFocus();
        } else if (TextUtils.isEmpty(mEdtBusinessName.getText().toString())) {
            message = "Please enter Business Name";
            mEdtBusinessName.requestFocus();
        } else if (TextUtils.isEmpty(mEdtCategory.getText().toString())) {
            message = "Please enter category";
        } else if (TextUtils.isEmpty(mEdtBusinessAddress.getText().toString())) {
            message = "Please enter Business Address";
            mEdtBusinessAddress.requestFocus();
        } else if (TextUtils.isEmpty(mEdtBusinessImage1.getText().toString())) {
            message = "Please select atleast first Business Image";
            mEdtBusinessImage1.requestFocus();
        } else if (TextUtils.isEmpty(mEdtDescription.getText().toString())) {
            message = "Please enter descriptione";
            mEdtDescription.requestFocus();
        }
        return message;
    }

    /**
     * The search, start and limit values are all sent as empty strings. The reply opens the
     * category dialog in responseForGetCategory.
     */
    private void requestForCategoryListWS() {
        showLoadingDialog("Loading", false);
        ServerResponse serverResponse = new ServerResponse();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("search_string", "");
        params.put("start", "");
        params.put("limit", "");
        serverResponse.serviceRequest(getContext(), WebServices.URL_GET_CATEGORY, params, this, WsUtils.WS_CODE_GET_CATEGORY);
    }

    private void cameraIntent() {
        // The capture intent throws without the camera grant, so the grant is asked for instead,
        // and a later tap on Camera opens it.
        if (!MarshmellowPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, PERMISSION_ALL);
            return;
        }
        // When no output URI is given, the capture result carries its bitmap in the "data" extra,
        // and the camera branch of onActivityResult reads it from there.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, PHONE_CAMERA_CLICK);
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PHONE_GALLERY_CLICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a slot that was already filled keeps its earlier
        // image.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHONE_GALLERY_CLICK:
                    Uri selectedImageUri = data.getData();
                    // Below API 19 the URI is resolved to a file path and decoded at full size.
                    // From API 19 on, the image is opened through the content resolver and
                    // resized.
                    if (Build.VERSION.SDK_INT < 19) {
                        selectedImagePath = StaticUtils.getPath(getContext(), selectedImageUri);
                        bitmap = BitmapFactory.decodeFile(selectedImagePath);
                        convertBitmapToFile(bitmap);
                    } else {
                        ParcelFileDescriptor parcelFileDescriptor;
                        try {
                            // Opening the descriptor throws FileNotFoundException when the URI
                            // can't be read, and that skips the decode. It is only that check, so
                            // it is closed at once.
                            parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor(selectedImageUri, "r");
                            parcelFileDescriptor.close();
                            String filename = FileUtils.getPath(getContext(), selectedImageUri);
                            // The image is scaled to 600 by 600 with CROP scaling before it is
                            // encoded, which keeps the Base64 payload bounded.
                            bitmap = StaticUtils.getResizeImage(getContext(), 600, 600, ScalingUtilities.ScalingLogic.CROP, true, filename, selectedImageUri);
                            convertBitmapToFile(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case PHONE_CAMERA_CLICK:
                    // A capture can return OK with no intent, so the thumbnail is read only when
                    // data is present.
                    if (data != null) {
                        bitmap = (Bitmap) data.getExtras().get("data");
                        convertBitmapToFile(bitmap);
                    }
                    break;
            }
        }
    }

    // Shows the picked image in the matching field and keeps it Base64-encoded for upload
    private void convertBitmapToFile(Bitmap bitmap) {
        // A null bitmap, such as one from a failed decode, leaves the slot's text and string
        // unchanged.
        if (bitmap != null) {
            if (imageType == 1) {
                // The text becomes the bitmap's toString, which is never empty. That is what lets
                // the first-image check in checkValidation pass.
                mEdtBusinessImage1.setText("" + bitmap);
                imageString1 = Base64.encodeToString(StaticUtils.getBytesFromBitmap(bitmap), Base64.NO_WRAP);
            } else if (imageType == 2) {
                mEdtBusinessImage2.setText("" + bitmap);
                imageString2 = Base64.encodeToString(StaticUtils.getBytesFromBitmap(bitmap), Base64.NO_WRAP);
            } else if (imageType == 3) {
                mEdtBusinessImage3.setText("" + bitmap);
                imageString3 = Base64.encodeToString(StaticUtils.getBytesFromBitmap(bitmap), Base64.NO_WRAP);
            } else if (imageType == 4) {
                mEdtBusinessImage4.setText("" + bitmap);
                imageString4 = Base64.encodeToString(StaticUtils.getBytesFromBitmap(bitmap), Base64.NO_WRAP);
            }
        }
    }


    /**
     * These listeners are created as field initializers, so they already exist when onClick hands
     * them to cameraDialog.
     */
    View.OnClickListener CAMERACLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cameraIntent();
        }
    };

    View.OnClickListener GALLERYCLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            galleryIntent();
        }
    };

    /**
     * Every failed request, whether for posting or for categories, hides the loader and shows the
     * same generic message with a listener that does nothing.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        hideLoadingDialog();
        PopUtils.alertDialog(getContext(), "something went wrong, please try again later", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void SuccessResponse(String response, int requestCode) {
        hideLoadingDialog();
        // Other codes are ignored after the loader is hidden.
        switch (requestCode) {
            case WsUtils.WS_CODE_POST_ITEM:
                responseForPostItem(response);
                break;

            case WsUtils.WS_CODE_GET_CATEGORY:
                responseForGetCategory(response);
                break;
        }
    }

    /**
     * The server's message is shown whether or not the status is "200", and the form keeps its
     * contents. If the JSON is malformed, nothing is shown, and the loader has already been
     * hidden.
     */
    private void responseForPostItem(String response) {
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                String msg = object.getString("message");
                if (object.getString("status").equalsIgnoreCase("200")) {

                    PopUtils.alertDialog(getContext(), msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    PopUtils.alertDialog(getContext(), msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The expected reply looks like
     * {"status":"200","message":"...","count":"2","data":[{"cid":"5","cat_name":"Shops",...}]}.
     * Each row becomes a ListArray entry of (cid, cat_name).
     */
    private void responseForGetCategory(String response) {
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                // The value is discarded, but getString still throws if "message" is missing. That
                // ends parsing before the dialog can open.
                object.getString("message");
                if (object.getString("status").equalsIgnoreCase("200")) {
                    arrayList.clear();
                    // count must be an integer string, such as "2". It is stored but not used to
                    // bound the loop, which runs over the data array's own length.
                    totalCount = Integer.parseInt(object.getString("count"));
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each key is optional. If the second row lacks "cat_name", it is added
                        // with the first row's name.
                        if (jsonObject.has("cid")) {
                            catId = jsonObject.getString("cid");
                        }

                        if (jsonObject.has("cat_name")) {
                            catName = jsonObject.getString("cat_name");
                        }
                        if (jsonObject.has("cat_image")) {
                            catImage = jsonObject.getString("cat_image");
                        }
                        if (jsonObject.has("status")) {
                            catStatus = jsonObject.getString("status");
                        }
                        if (jsonObject.has("created_on")) {
                            catCreatedOn = jsonObject.getString("created_on");
                        }
                        arrayList.add(new com.vallario.ssrestates.models.ListArray(catId, catName));
                    }
                    // false in the last position marks the list as categories, so the selection
                    // sets categoryId.
                    PopUtils.alertDialogList(getContext(), arrayList, this, false, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The list dialog calls this method with the chosen row. The id is stored for the request, and
     * the name is shown in the matching field. The null checks cover a callback that arrives when
     * the views are not bound.
     */
    @Override
    public void ListArray(String name, String id, boolean isDistrict) {
        if(isDistrict){
            districtId = id;
            districtName = name;
            if (mEdtDistrict != null) {
                mEdtDistrict.setText(name);
            }
        }else {
            categoryId = id;
            categoryName = name;
            if (mEdtCategory != null) {
                mEdtCategory.setText(name);
            }
        }
    }

    /**
     * HomeActivity calls this after onCreateView registers the fragment, and it takes no action.
     */
    @Override
    public void backPressed() {

    }
}
