/*
 * Shows one listing's details taken from intent extras: name, description, address, phone, email,
 * up to four slider images and a map location. onCreate finds the views, starts async map loading,
 * then reads the extras into the text views, slideImages, latitude and longitude, and builds the
 * pager adapter. When the map is ready it centres on the coordinates, reverse-geocodes them for a
 * marker snippet, and opens a maps directions URL when the marker is tapped. While resumed with
 * more than one image, a Timer advances the pager every four seconds on the main thread; tapping
 * the phone number places a call, asking for CALL_PHONE first when the platform needs it.
 */
package com.vallario.ssrestates.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallario.ssrestates.R;
import com.vallario.ssrestates.adapters.CustomPagerAdapter;
import com.vallario.ssrestates.models.Slider;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomeItemDetailsActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    public static Marker marker;
    private TextView mTxtName, mTxtDescription, mTxtLocation, mTxtPhone, mTxtEmail, mTxtTitle;
    private ImageView mImgIcon;
    private ViewPager mViewPager;
    private CustomPagerAdapter mCustomPagerAdapter;
    private ArrayList<Slider> slideImages;
    private GoogleMap mMap;
    private SupportMapFragment mapFragment;
    private Timer timer;
    private Handler handler;

    /**
     * Stay 0.0 when the extras carry no coordinates, so the map then centres on 0,0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * The page auto-scroll moves to, one past the pager's current item or back to the first.
     */
    int pageItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_item_details);
        initComponents();
    }

    /**
     * initialise components
     */
    private void initComponents() {

        // Must exist before getBundleData adds slides to it and before onResume checks its size.
        slideImages = new ArrayList<Slider>();

        setReferences();
        setClickListeners();
        getBundleData();
    }

    /**
     * setting up reference to the views
     */
    private void setReferences() {
        // The cast needs the layout's map fragment to be a SupportMapFragment; getMapAsync
        // registers this activity to receive onMapReady.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mTxtDescription = findViewById(R.id.txtDescription);
        mTxtLocation = findViewById(R.id.txtLocation);
        mTxtPhone = findViewById(R.id.txtPhone);
        mTxtEmail = findViewById(R.id.txtEmail);
        mTxtName = findViewById(R.id.txtName);
        mImgIcon = findViewById(R.id.imgIcon);
        mViewPager = findViewById(R.id.viewPager);
        mTxtTitle = findViewById(R.id.txtTitle);
    }

    /**
     * setting click listeners for the items
     */
    private void setClickListeners() {

        mTxtPhone.setOnClickListener(this);
    }

    /**
     * get bundle param values an display in views
     */
    private void getBundleData() {

        // Every key is optional; a missing one leaves that view with its layout text, or the
        // coordinate at its 0.0 default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("NAME")) {
                mTxtName.setText(bundle.getString("NAME"));
                mTxtTitle.setText(bundle.getString("NAME"));
            }
            if (bundle.containsKey("DESCRIPTION")) {
                mTxtDescription.setText(bundle.getString("DESCRIPTION"));
            }
            if (bundle.containsKey("ADDRESS")) {
                mTxtLocation.setText(bundle.getString("ADDRESS"));
            }
            if (bundle.containsKey("IMAGE1")) {
                // An image value is kept only when its text contains png, so for example a .jpg
                // address is left out; slides keep the order IMAGE1 to IMAGE4, so passing only
                // images 1 and 3 gives a two-page slider.
                if (bundle.getString("IMAGE1").contains("png")) {
                    Slider slide = new Slider("", bundle.getString("IMAGE1"));
                    slideImages.add(slide);
                }
            }
            if (bundle.containsKey("IMAGE2")) {
                if (bundle.getString("IMAGE2").contains("png")) {
                    Slider slide = new Slider("", bundle.getString("IMAGE2"));
                    slideImages.add(slide);
                }
            }
            if (bundle.containsKey("IMAGE3")) {
                if (bundle.getString("IMAGE3").contains("png")) {
                    Slider slide = new Slider("", bundle.getString("IMAGE3"));
                    slideImages.add(slide);
                }
            }
            if (bundle.containsKey("IMAGE4")) {
                if (bundle.getString("IMAGE4").contains("png")) {
                    Slider slide = new Slider("", bundle.getString("IMAGE4"));
                    slideImages.add(slide);
                }
            }

            if (bundle.containsKey("PHONE")) {
                mTxtPhone.setText(bundle.getString("PHONE"));
            }
            if (bundle.containsKey("EMAIL")) {
                mTxtEmail.setText(bundle.getString("EMAIL"));
            }
            if (bundle.containsKey("LATITUDE")) {
                // Coordinates arrive as strings; a non-numeric value makes parseDouble throw
                // NumberFormatException, which nothing here catches.
                latitude = Double.parseDouble(bundle.getString("LATITUDE"));
                Log.d("the latitude is", latitude + "");
            }
            if (bundle.containsKey("LONGITUDE")) {
                longitude = Double.parseDouble(bundle.getString("LONGITUDE"));
            }
        }
        // Runs even with no extras, so the pager always gets an adapter, possibly with no pages.
        setViewPager();
    }

    /**
     * set up view pager for the slider images
     */
    private void setViewPager() {

        mCustomPagerAdapter = new CustomPagerAdapter(this, slideImages);
        mViewPager.setAdapter(mCustomPagerAdapter);
    }

    /**
     * on map ready callback to setup the location on map
     *
     * @param googleMap
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Zoom 15 frames a street-level view around the listing's point.
        float zoomValue = 15.0f;
        Log.d("the lat lang is", latitude + "," + longitude);
        LatLng latLng = new LatLng(latitude, longitude);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomValue));
        Geocoder myLocation = new Geocoder(this, Locale.getDefault());

        String addressStr = "", city = "", state = "", country = "", postCode = "", knowname = "";

        try {
            Log.d("the lat lang is ", latitude + " " + longitude);
            // Asks for at most one address. Any failure, including an empty result list making
            // get(0) throw, is caught and leaves the not-yet-set parts as empty strings; a part
            // returned as null shows as the text null in the snippet.
            List<Address> myList = myLocation.getFromLocation(latitude, longitude, 1);
            Log.d("the address is ", myList.get(0).getAddressLine(0) + "," + myList.get(0).getAddressLine(1));
            addressStr = myList.get(0).getAddressLine(1);
            city = myList.get(0).getLocality();
            state = myList.get(0).getAdminArea();
            country = myList.get(0).getCountryName();
            postCode = myList.get(0).getPostalCode();
            knowname = myList.get(0).getFeatureName();
            Log.d("the address is", addressStr + " " + city + " " + state + " " + country);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The marker title is whatever the name view holds, so it reflects the NAME extra only if
        // getBundleData has already run.
        mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(mTxtName.getText().toString())
                .snippet(addressStr + ", " + city + ", " + state + ", " + country + ", " + postCode + ", " + knowname)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        // Returning true consumes the tap, so the map's default info window and camera move do not
        // happen; instead a VIEW intent opens a directions URL to the listing, such as
        // daddr=12.5,77.6 for latitude 12.5 and longitude 77.6.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                String codeToInvoke = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude;
                Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(codeToInvoke));
                startActivity(openUrl);

                return true;
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll needs at least two slides to have anywhere to move.
        if (mCustomPagerAdapter != null && slideImages.size() > 1) {
            startAutoScroll();
        }
    }

    /**
     * Stops the auto-scroll, which onResume starts again.
     */
    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be scheduled again, which is why startAutoScroll builds a new
        // Timer on each resume.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startAutoScroll() {
        // Created on the main thread, so the Handler posts to the main looper; the Timer's own
        // thread hands each page change through it because pager changes must run on the UI
        // thread.
        handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // With three slides, current items 0, 1 and 2 move to 1, 2 and 0; any
                        // exception during the change is swallowed, so the timer keeps running.
                        try {
                            // wrap around to the first page after the last one
                            if (mViewPager.getCurrentItem() + 1 == mCustomPagerAdapter.getCount()) {
                                pageItem = 0;
                                mViewPager.setCurrentItem(pageItem);
                            } else {
                                pageItem = mViewPager.getCurrentItem() + 1;
                                mViewPager.setCurrentItem(pageItem);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // The first move comes after 4000 ms, then one every 4000 ms until onPause cancels the
        // timer.
        timer.schedule(doAsynchronousTask, 4000, 4000);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtPhone:

                // Before Android 6.0 (API 23) permissions are granted at install time, so the call
                // starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(HomeItemDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Both branches request CALL_PHONE with request code 1, which
                        // onRequestPermissionsResult matches to place the call; no rationale is
                        // shown to the user.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.CALL_PHONE)) {
                            ActivityCompat.requestPermissions(HomeItemDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                    1);
                        } else {
                            ActivityCompat.requestPermissions(HomeItemDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                    1);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The dialed number is the phone view's current text, which is the
                        // layout's text when no PHONE extra was given.
                        intent.setData(Uri.parse("tel:" + mTxtPhone.getText().toString()));
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mTxtPhone.getText().toString()));
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * on request permission result callback for the call phone permission
     *
     * @param requestCode
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // Code 1 is the CALL_PHONE request from onClick, so once granted the call is
                // placed without a second tap.
                case 1:
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mTxtPhone.getText().toString()));
                    startActivity(intent);

                    break;
            }
        }
    }
}
