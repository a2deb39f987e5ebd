/*
 * Runs the home screen: a paged grid of categories, three banner ads and an auto-rotating image
 * slider, all filled from one web request. onCreateView leads to initComponents, which sends
 * requestForCategoriesWS; the reply reaches SuccessResponse, and responseForCategories fills
 * homeList, the ad slots and slideImages, then rebuilds the slider and the grid adapter. Scrolling
 * to the bottom raises pageCount and asks for the next page, while a keyboard search or closing
 * the search bar on back starts again at page 1. Tapping a category stores its position and opens
 * a district list dialog, whose choice comes back through ListArray. A Timer moves the slider, and
 * it is cancelled in onPause and restarted in onResume.
 */
package com.vallario.ssrestates.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.vallario.ssrestates.R;
import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.adapters.CustomPagerAdapter;
import com.vallario.ssrestates.adapters.HomeAdapter;
import com.vallario.ssrestates.adapters.HomeAdapter1;
import com.vallario.ssrestates.interfaces.IParseListener;
import com.vallario.ssrestates.interfaces.ListArray;
import com.vallario.ssrestates.models.Districts;
import com.vallario.ssrestates.models.Home;
import com.vallario.ssrestates.models.Slider;
import com.vallario.ssrestates.utils.PopUtils;
import com.vallario.ssrestates.utils.StaticUtils;
import com.vallario.ssrestates.utils.UserDetails;
import com.vallario.ssrestates.webUtils.ServerResponse;
import com.vallario.ssrestates.webUtils.WebServices;
import com.vallario.ssrestates.webUtils.WsUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The grid, the web request, the district dialog, the banner and search clicks and the activity's
 * back press all report to this fragment through these interfaces.
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, IParseListener, AbsListView.OnScrollListener, ListArray, View.OnClickListener, HomeActivity.BackPressListener {

    private View view;
    private GridView mGridView;
    private ImageView mImgTwo, mImgThree, mImgFour;
    private ViewPager mViewPager;
    private ArrayList<Slider> slideImages;
    private ViewPagerIndicator mViewPagerIndicator;
    private Timer timer;
    private TextView mTxtContent;

    private Handler handler;
    private CustomPagerAdapter mCustomPagerAdapter;

    private ArrayList<Home> homeList;
    private ArrayList<Districts> districtsList;
    private ArrayList<com.vallario.ssrestates.models.ListArray> arrayList;

    private HomeAdapter adapter;
    private HomeAdapter1 adapter1;

    /**
     * Page number sent as "start". It starts at 1, is raised by onScroll and goes back to 1 for a
     * new search.
     */
    private int pageCount = 1;

    /**
     * Row total from the reply's "count"; onScroll stops asking for pages once homeList holds this
     * many rows.
     */
    private int totalCount = 0;
    /**
     * Grid index from the last onItemClick, which ListArray reads to pick the category after a
     * district is chosen.
     */
    private int position = 0;
    /**
     * Slider page the timer moves to: one past the current page, or the first after the last.
     */
    int pageItem = 0;
    /**
     * Image addresses of the three banner slots, taken from the first three entries of "ads".
     */
    private String adsImage1 = "", adsImage2 = "", adsImage3 = "";
    /**
     * Click targets of the three banners; while one is empty, onClick opens a fixed fallback page
     * instead.
     */
    private String urls1 = "", urls2 = "", urls3 = "";
    private Context mContext;
    /**
     * False after a keyboard search, so the reply hides the keyboard; true at first and again
     * after back closes the search bar.
     */
    private boolean isSearchCalled = true;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before hideKeyboard runs, because hideKeyboard takes its window
        // token from this view.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ((HomeActivity) getActivity()).mTxtTitle.setText("Welcome to Example Estates contact:5550100200 (for free registration)");
        ((HomeActivity) getActivity()).setBackPressListener(this);

        ((HomeActivity) getActivity()).mEdtSearch.setVisibility(View.VISIBLE);
        ((HomeActivity) getActivity()).mImgSearch.setVisibility(View.VISIBLE);

        // Registering as the activity's back press listener routes back presses to backPressed.
        hideKeyboard();

        initComponents();

        return view;
    }


    private void initComponents() {

        // The lists are created before any request is sent, so the reply handlers can clear and
        // add to them.
        homeList = new ArrayList<>();
        districtsList = new ArrayList<>();
        arrayList = new ArrayList<>();
        slideImages = new ArrayList<>();

        setReferences();
        setClickListeners();

        // Without a connection no request is sent, and the dialog's button closes the activity.
        if (StaticUtils.checkInternetConnection(getContext())) {
            requestForCategoriesWS(true);
        } else {
            PopUtils.alertDialog(getContext(), "Please check your internet connection and try again later", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity) getContext()).finish();
                }
            });
        }
    }

    /**
     * Sends the current search text, page number and page size. The reply comes back through
     * SuccessResponse or ErrorResponse tagged with WS_CODE_CATEGORIES.
     */
    private void requestForCategoriesWS(boolean isDialog) {
        if (isDialog) {
            showLoadingDialog("Loading", false);
        }
        ServerResponse serverResponse = new ServerResponse();
        HashMap<String, String> params = new HashMap<>();
        // The search text is read when the request is sent, so an empty box asks for results with
        // no filter.
        params.put("search_string", ((HomeActivity) getActivity()).mEdtSearch.getText().toString());
        params.put("start", "" + pageCount);
        params.put("limit", "" + StaticUtils.PAGE_COUNT);
        serverResponse.serviceRequest(getContext(), WebServices.URL_CATEGORIES, params, this, WsUtils.WS_CODE_CATEGORIES);

    }

    /**
     * Makes a new HomeAdapter1 over homeList for each reply, so the grid shows every page loaded
     * so far; this fragment takes the item clicks and the scroll events.
     */
    private void setAdapter() {
        adapter1 = new HomeAdapter1(getActivity(), homeList);
        mGridView.setAdapter(adapter1);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnScrollListener(this);
    }

    private void setReferences() {
        mImgTwo = view.findViewById(R.id.imgTwo);
        mImgThree = view.findViewById(R.id.imgThree);
        mImgFour = view.findViewById(R.id.imgFour);
        mGridView = view.findViewById(R.id.gridView);
        mTxtContent = view.findViewById(R.id.txtContent);

        mViewPager = view.findViewById(R.id.viewPager);
        mViewPagerIndicator = view.findViewById(R.id.viewPagerIndicator);

        ((HomeActivity) getActivity()).mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action starts a new search: paging goes back to 1 so
                // the reply replaces the grid. Returning true consumes the action; other actions
                // go to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearchCalled = false;
                    pageCount = 1;
                    requestForCategoriesWS(true);
                    return true;
                }

                return false;
            }
        });
    }

    private void setClickListeners() {
        mImgTwo.setOnClickListener(this);
        mImgThree.setOnClickListener(this);
        mImgFour.setOnClickListener(this);
        ((HomeActivity) getActivity()).mImgSearch.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume there is no pager adapter yet, and setViewPager starts the timer
        // once the reply arrives. With one slide or none there is nothing to rotate.
        if (mCustomPagerAdapter != null) {
            if (slideImages.size() > 1) {
                startAutoScroll();
            }
        }

    }

    /**
     * Stops the rotation while the screen is away; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.position = position;

        // Districts come from a JSON array stored in UserDetails, each entry with "id" and
        // "district". The list is cleared first, so after a parse error it keeps only the entries
        // read before the error, and the dialog is shown with those.
        String districtResponse = UserDetails.getInstance(getContext()).getDistrictsList();
        arrayList.clear();

        try {
            JSONArray jsonArray = new JSONArray(districtResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add(new com.vallario.ssrestates.models.ListArray(jsonObject.getString("id"), jsonObject.getString("district")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PopUtils.alertDialogList(getContext(), arrayList, this, false, true);
    }

    /**
     * Replaces the container with the fragment, with slide animations both ways, attaches the
     * bundle when given, and adds the step to the back stack under the fragment's class name, so
     * back returns to the screen before.
     */
    void pushFragment(Fragment fragment, Bundle bundle) {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(R.id.container, fragment);

        if (bundle != null) {

            fragment.setArguments(bundle);
        }

        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();

    }

    @Override
    public void ErrorResponse(VolleyError error, int requestFor) {
        Log.d("the error is", "" + error);
        Log.d("the error is", "" + error.getMessage());
        Log.d("the error is", "" + error.networkResponse);
        hideLoadingDialog();
        mGridView.setVisibility(View.GONE);
        mTxtContent.setVisibility(View.VISIBLE);
        mTxtContent.setText("Data is not retrieving from the Server. But You can post your Items Here. Please try once.");
    }

    @Override
    public void SuccessResponse(String response, int requestFor) {
        // The grid is shown again before parsing, so a success after an earlier error clears the
        // error text.
        mGridView.setVisibility(View.VISIBLE);
        mTxtContent.setVisibility(View.GONE);
        hideLoadingDialog();
        // Only the categories reply is handled here; any other code just closes the loading
        // dialog.
        switch (requestFor) {
            case WsUtils.WS_CODE_CATEGORIES:
                responseForCategories(response);
                break;
        }

    }

    private void responseForCategories(String responseString) {
        if (responseString != null) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                jsonObject.getString("message");

                // The status is compared as a string; any value other than "200" hides the grid
                // and shows the content text.
                if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                    // A first page replaces the grid contents; a later page adds to them.
                    if (pageCount == 1) {
                        homeList.clear();
                    }
                    // Compared with homeList.size() in onScroll to decide whether more pages
                    // remain.
                    totalCount = Integer.parseInt(jsonObject.getString("count"));

                    if (!isSearchCalled) {

                        hideKeyboard();
                    }

                    mGridView.setVisibility(View.VISIBLE);
                    mTxtContent.setVisibility(View.GONE);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataJsonObject = jsonArray.getJSONObject(i);

                        homeList.add(new Home(dataJsonObject.getString("cid"), dataJsonObject.getString("cat_name"), dataJsonObject
                                .getString("cat_image"), dataJsonObject.getString("status"), dataJsonObject.getString("created_on")));
                    }

                    // The first three ads fill the three banner slots
                    JSONArray adsArray = jsonObject.getJSONArray("ads");
                    for (int j = 0; j < adsArray.length(); j++) {
                        JSONObject adObject = adsArray.getJSONObject(j);
                        // Entries past the third are read but fill no slot. An entry without
                        // "urls" leaves that slot's earlier target in place.
                        if (adObject.has("id")) {
                            adObject.getString("id");
                        }
                        if (adObject.has("b_image")) {
                            if (j == 0) {
                                Picasso.with(getContext()).load(adObject.getString("b_image")).placeholder(R.drawable.img_banner).into(mImgTwo);
                                adsImage1 = adObject.getString("b_image");
                            } else if (j == 1) {
                                Picasso.with(getContext()).load(adObject.getString("b_image")).placeholder(R.drawable.img_banner).into(mImgThree);
                                adsImage2 = adObject.getString("b_image");
                            } else if (j == 2) {
                                Picasso.with(getContext()).load(adObject.getString("b_image")).placeholder(R.drawable.img_banner).into(mImgFour);
                                adsImage3 = adObject.getString("b_image");
                            }
                        }
                        if (adObject.has("urls")) {
                            if (j == 0) {
                                urls1 = adObject.getString("urls");
                            } else if (j == 1) {
                                urls2 = adObject.getString("urls");
                            } else if (j == 2) {
                                urls3 = adObject.getString("urls");
                            }
                        }
                    }

                    // The slider is rebuilt on every reply, later pages included, and setViewPager
                    // restarts the timer each time.
                    JSONArray sliderArray = jsonObject.getJSONArray("slider");
                    slideImages.clear();
                    for (int i = 0; i < sliderArray.length(); i++) {
                        JSONObject slideObject = sliderArray.getJSONObject(i);
                        slideImages.add(new Slider(slideObject.getString("id"), slideObject.getString("b_image")));
                    }

                    setViewPager();
                    setAdapter();


                } else {

                    if (!isSearchCalled) {

                        hideKeyboard();
                    }

                    mGridView.setVisibility(View.GONE);
                    mTxtContent.setVisibility(View.VISIBLE);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setViewPager() {
        mCustomPagerAdapter = new CustomPagerAdapter(getContext(), slideImages);
        mViewPager.setAdapter(mCustomPagerAdapter);
        mViewPagerIndicator.setupWithViewPager(mViewPager);
        startAutoScroll();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Asks for the next page only when the last adapter item is on screen and its bottom edge
        // fits inside the grid. For example, with 10 rows loaded and a count of 25, pageCount goes
        // from 1 to 2; once all 25 rows are loaded, no more requests are sent.
        if (mGridView.getLastVisiblePosition() == mGridView.getAdapter().getCount() - 1 && mGridView.getChildAt(mGridView.getChildCount() - 1).getBottom() <= mGridView.getHeight()) {
            if (homeList.size() != totalCount) {
                pageCount++;
                requestForCategoriesWS(true);
            }
        }
    }

    @Override
    public void ListArray(String name, String id, boolean isFromPosts) {

        Intent intent = new Intent(getContext(), HomeItemItemsFragment.class);
        intent.putExtra("DISTRICTID", id);
        intent.putExtra("CATEGORYID", homeList.get(position).id);
        intent.putExtra("CATEGORYNAME", homeList.get(position).name);
        startActivity(intent);
    }

    private void startAutoScroll() {
        // Cancelling any earlier timer leaves a single rotation running, since this is called both
        // from onResume and after each reply.
        if (timer != null) {
            timer.cancel();
        }
        // Timer tasks run on a background thread, so each tick is posted through this Handler to
        // the thread that created it before the pager is touched.
        handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Wraps around after the last page; with 3 pages, page 2 plus 1 equals
                            // the count, so the pager returns to 0, and page 0 moves to 1.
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
        // First move after 2 seconds, then one every 4 seconds.
        timer.schedule(doAsynchronousTask, 2000, 4000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgTwo:
                // Opens the ad's link in a viewer for ACTION_VIEW, or the fixed page when the
                // reply gave no link.
                if (!urls1.equalsIgnoreCase("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls1));
                    startActivity(browserIntent);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://listing.example/estates-office"));
                    startActivity(browserIntent);
                }
                break;
            case R.id.imgThree:
                if (!urls2.equalsIgnoreCase("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls2));
                    startActivity(browserIntent);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://listing.example/estates-office"));
                    startActivity(browserIntent);
                }
                break;
            case R.id.imgFour:
                if (!urls3.equalsIgnoreCase("")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls3));
                    startActivity(browserIntent);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://listing.example/estates-office"));
                    startActivity(browserIntent);
                }
                break;
            // Focuses the search box and shows the keyboard; the search bar replaces the menu
            // button and the title only when it is not already showing.
            case R.id.imgSearch:
                ((HomeActivity) getActivity()).mEdtSearch.requestFocus();
                showKeyboard();
                if (((HomeActivity) getActivity()).mRlSearch.getVisibility() != View.VISIBLE) {
                    ((HomeActivity) getActivity()).mRlSearch.setVisibility(View.VISIBLE);
                    ((HomeActivity) getActivity()).mImgMenu.setVisibility(View.GONE);
                    ((HomeActivity) getActivity()).mTxtTitle.setVisibility(View.GONE);

                }
                break;
        }
    }

    @Override
    public void backPressed() {

        // Checking isAdded first avoids using the activity once the fragment is detached.
        if (isAdded()) {
            // An open search bar is closed and cleared, and the unfiltered list is loaded again
            // from page 1. Only when no search bar is open does back ask before closing the app.
            if (((HomeActivity) getActivity()).mRlSearch.getVisibility() == View.VISIBLE) {
                ((HomeActivity) getActivity()).mRlSearch.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).mImgMenu.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).mTxtTitle.setVisibility(View.VISIBLE);
                ((HomeActivity) getActivity()).mEdtSearch.setText("");

                isSearchCalled = true;
                pageCount = 1;
                requestForCategoriesWS(true);
            } else {
                PopUtils.twoButtonDialog(getContext(), "Are you sure, you want to exit!", closeApp, null);
            }
        }
    }

    /**
     * Yes action of the exit dialog.
     */
    View.OnClickListener closeApp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishApp();
        }
    };

    public void finishApp() {
        getActivity().finish();
    }

    /**
     * Hides the keyboard, and leaves it hidden when it already is.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for a forced show; the input method service decides how the keyboard responds.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


}
