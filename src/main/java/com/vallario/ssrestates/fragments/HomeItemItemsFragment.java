/*
 * Shows a paged list of items for the district and category passed in the launching intent, and
 * opens a details screen for the tapped item. initComponents binds the views, reads the extras
 * and, when a connection is available, posts a request built from pageCount, districtId and
 * categoryId. SuccessResponse hands the reply to responseForItems, which appends the parsed
 * entries to homeItemItemsList, records totalCount and rebinds the adapter. onScroll is registered
 * only once an adapter is set; it raises pageCount and requests again when the last row is fully
 * visible and the list size differs from totalCount. homeItemItemsList backs both the adapter and
 * the extras built when a row is tapped.
 */
package com.vallario.ssrestates.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.vallario.ssrestates.R;
import com.vallario.ssrestates.activities.BaseActivity;
import com.vallario.ssrestates.activities.HomeItemDetailsActivity;
import com.vallario.ssrestates.adapters.HomeItemItemsAdapter;
import com.vallario.ssrestates.interfaces.IParseListener;
import com.vallario.ssrestates.models.HomeItemItems;
import com.vallario.ssrestates.utils.MarshmellowPermissions;
import com.vallario.ssrestates.utils.PopUtils;
import com.vallario.ssrestates.utils.StaticUtils;
import com.vallario.ssrestates.webUtils.ServerResponse;
import com.vallario.ssrestates.webUtils.WebServices;
import com.vallario.ssrestates.webUtils.WsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as an activity with its own layout and receives list taps, scroll events and network
 * replies through the three interfaces it implements.
 */
public class HomeItemItemsFragment extends BaseActivity implements AdapterView.OnItemClickListener, IParseListener, AbsListView.OnScrollListener {
    private TextView mtxtTitle, mTxtContent;
    private ListView mListView;
    private HomeItemItemsAdapter adapter;
    private ArrayList<HomeItemItems> homeItemItemsList;

    /**
     * districtId and categoryId start empty and are replaced from the intent extras, and they are
     * sent unchanged with every page request; Bundle.getString gives null for a missing key.
     */
    private String districtId = "", categoryId = "", categoryName;
    /**
     * pageCount is the page number sent as "start" and grows by one per extra page, and totalCount
     * holds the server's "count", which onScroll compares with the list size to decide whether
     * more pages remain.
     */
    private int pageCount = 1, totalCount = 0;

    /**
     * Scratch fields reused for each entry in the parse loop, holding one entry's values until
     * they are copied into a HomeItemItems.
     */
    private String catId = "", distId = "", itemName = "", phone = "", email = "", businessName = "", businessAddress = "",
            businessImage = "", businessImage1 = "", businessImage2 = "", businessImage3 = "", businessImage4 = "",
            description = "", latitude = "", longitude = "", status = "", createdOn = "";
    private static final int PERMISSION_ALL = 1003;
    private MarshmellowPermissions permissions;
    String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_item_items);
        initComponents();

    }

    /**
     * setReferences has to run before getBundleData because getBundleData writes the title into
     * mtxtTitle. When offline, no request is made and dismissing the alert closes the screen.
     */
    private void initComponents() {
        homeItemItemsList = new ArrayList<>();
        setReferences();
        getBundleData();
        if (StaticUtils.checkInternetConnection(this)) {
            requestForItemsWS(true);
        } else {
            PopUtils.alertDialog(this, "Please check your internet connection and try again later", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeItemItemsFragment.this.finish();
                }
            });
        }
    }


    //request for home items
    private void requestForItemsWS(boolean isProgress) {
        // Every caller passes true, so each page shows a blocking loading dialog until
        // SuccessResponse or ErrorResponse hides it.
        if(isProgress) showLoadingDialog("Loading", false);
        ServerResponse serverResponse = new ServerResponse();
        HashMap<String, String> map = new HashMap<>();
        map.put("search_string", "");
        // "start" carries pageCount itself (1, then 2, 3 and so on) rather than an offset worked
        // out from the limit.
        map.put("start", "" + pageCount);
        map.put("limit", "" + StaticUtils.PAGE_COUNT);
        map.put("cat_id", categoryId);
        map.put("d_id", districtId);
        // WS_CODE_GET_ITEMS is what SuccessResponse switches on, and responses with any other code
        // are ignored.
        serverResponse.serviceRequest(this, WebServices.URL_GET_ITEMS, map, this, WsUtils.WS_CODE_GET_ITEMS);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            districtId = bundle.getString("DISTRICTID");
            categoryId = bundle.getString("CATEGORYID");
            categoryName = bundle.getString("CATEGORYNAME");
            // The title is set only when extras exist; otherwise it keeps the layout's text and
            // both ids stay empty.
            mtxtTitle.setText(categoryName);
        }

    }

    private void setReferences() {
        mtxtTitle = findViewById(R.id.txtTitle);
        mTxtContent = findViewById(R.id.txtContent);
        mListView = findViewById(R.id.listView);

        mListView.setOnItemClickListener(this);
    }

    /**
     * Runs after every successful page and builds a new adapter over the same growing list.
     * Because the scroll listener is attached here, paging can begin only after the first page has
     * loaded.
     */
    private void setAdapter() {
        adapter = new HomeItemItemsAdapter(this, homeItemItemsList);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes homeItemItemsList directly, because the adapter is built over that
        // list.
        Log.d("the lat lang is", homeItemItemsList.get(i).latitude + ", " + homeItemItemsList.get(i).longitude);
        Intent intent = new Intent(this, HomeItemDetailsActivity.class);
        intent.putExtra("NAME", homeItemItemsList.get(i).businessName);
        intent.putExtra("DESCRIPTION", homeItemItemsList.get(i).description);
        intent.putExtra("ADDRESS", homeItemItemsList.get(i).businessAddress);
        intent.putExtra("IMAGE", homeItemItemsList.get(i).businessImage);
        intent.putExtra("IMAGE1", homeItemItemsList.get(i).businessImage1);
        intent.putExtra("IMAGE2", homeItemItemsList.get(i).businessImage2);
        intent.putExtra("IMAGE3", homeItemItemsList.get(i).businessImage3);
        intent.putExtra("IMAGE4", homeItemItemsList.get(i).businessImage4);
        intent.putExtra("PHONE", homeItemItemsList.get(i).phone);
        intent.putExtra("EMAIL", homeItemItemsList.get(i).email);
        intent.putExtra("LATITUDE", homeItemItemsList.get(i).latitude);
        intent.putExtra("LONGITUDE", homeItemItemsList.get(i).longitude);
        startActivity(intent);
    }

    @Override
    public void ErrorResponse(VolleyError volleyError, int requestCode) {
        // The alert's button does nothing extra, so the screen stays open with whatever entries
        // were already loaded.
        hideLoadingDialog();
        PopUtils.alertDialog(this, "something went wrong, please try again later", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public void SuccessResponse(String result, int requestCode) {
        // The dialog is hidden before the request code is checked, so it closes even for codes the
        // switch ignores.
        hideLoadingDialog();
        switch (requestCode) {
            case WsUtils.WS_CODE_GET_ITEMS:
                responseForItems(result);
                break;
        }
    }

    private void responseForItems(String result) {
        JSONArray jsonArray;
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // The value is not used, but getString throws when the key is absent, so a reply
                // without "message" goes straight to the catch and leaves the views unchanged.
                jsonObject.getString("message");
                // The status is compared as text with "200". Any other value hides the list and
                // shows mTxtContent, while entries from earlier pages stay in homeItemItemsList.
                if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                    mListView.setVisibility(View.VISIBLE);
                    mTxtContent.setVisibility(View.GONE);
                    // "count" arrives as a string and is parsed. It is the total that onScroll
                    // compares with the list size, not the size of this page.
                    totalCount = Integer.parseInt(jsonObject.getString("count"));
                    jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // A field the entry leaves out stays empty, not the previous entry's value.
                        catId = distId = itemName = phone = email = businessName = businessAddress = businessImage = businessImage1 =
                                businessImage2 = businessImage3 = businessImage4 = description = latitude = longitude = status = createdOn = "";
                        // Every key is checked with has, so an entry missing any field still
                        // produces an item with that field empty.
                        if (object.has("cat_id")) catId = object.getString("cat_id");
                        if (object.has("dist_idde")) distId = object.getString("dist_idde");
                        if (object.has("item_name")) itemName = object.getString("item_name");
                        if (object.has("phone_no")) phone = object.getString("phone_no");
                        if (object.has("email")) email = object.getString("email");
                        if (object.has("business_name")) businessName = object.getString("business_name");
                        if (object.has("b_address")) businessAddress = object.getString("b_address");
                        if (object.has("b_image")) businessImage = object.getString("b_image");
                        if (object.has("b_image1")) businessImage1 = object.getString("b_image1");
                        if (object.has("b_image2")) businessImage2 = object.getString("b_image2");
                        if (object.has("b_image3")) businessImage3 = object.getString("b_image3");
                        if (object.has("b_image4")) businessImage4 = object.getString("b_image4");
                        if (object.has("description")) description = object.getString("description");
                        if (object.has("latitude")) latitude = object.getString("latitude");
                        if (object.has("longitude")) longitude = object.getString("longitude");
                        if (object.has("status")) status = object.getString("status");
                        if (object.has("created_on")) createdOn = object.getString("created_on");
                        // Entries are appended, so each new page extends the list after the
                        // earlier pages.
                        homeItemItemsList.add(new HomeItemItems(catId, distId, itemName, phone, email, businessName, businessAddress,
                                businessImage, businessImage1, businessImage2, businessImage3, businessImage4, description,
                                latitude, longitude, status, createdOn));

                    }
                    setAdapter();
                } else {
                    mListView.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    ///////  pagination

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // These checks mean the last row is fully on screen: for an adapter of 10 rows, the last
        // visible position must be 9 and that row's bottom edge must lie within the list's height.
        if (mListView.getLastVisiblePosition() ==
                mListView.getAdapter().getCount() - 1 &&
                mListView.getChildAt(mListView.getChildCount() - 1).getBottom() <= mListView.getHeight()) {
            // For example, with totalCount 25 and 10 entries loaded, pageCount goes from 1 to 2
            // and the next page is requested. Once the size equals totalCount, scrolling requests
            // nothing more.
            if (homeItemItemsList.size() != totalCount) {
                pageCount++;
                requestForItemsWS(true);
            }
        }
    }


}
