/*
 * Lists the current user's posts inside HomeActivity and opens a details screen for posts with a
 * particular status. onCreateView retitles the host, hides its search controls and starts
 * initComponents, which sends one request keyed by the user id from UserDetails. SuccessResponse
 * passes the reply to responseForMyPosts, which fills myPostsList and binds MyPostsAdapter over
 * it. Rows in myPostsList are then read by position in onItemClick. The list is not paged.
 */
package com.vallario.ssrestates.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.vallario.ssrestates.R;
import com.vallario.ssrestates.activities.HomeActivity;
import com.vallario.ssrestates.activities.MyPostDetailsActivity;
import com.vallario.ssrestates.adapters.MyPostsAdapter;
import com.vallario.ssrestates.interfaces.IParseListener;
import com.vallario.ssrestates.models.MyPosts;
import com.vallario.ssrestates.utils.PopUtils;
import com.vallario.ssrestates.utils.StaticUtils;
import com.vallario.ssrestates.utils.UserDetails;
import com.vallario.ssrestates.webUtils.ServerResponse;
import com.vallario.ssrestates.webUtils.WebServices;
import com.vallario.ssrestates.webUtils.WsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostsFragment extends BaseFragment implements AdapterView.OnItemClickListener, IParseListener {
    private View view;
    private TextView mTxtContent;
    private ListView mListView;
    private MyPostsAdapter adapter;
    private ArrayList<MyPosts> myPostsList;

    public static MyPostsFragment newInstance() {
        return new MyPostsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The casts below require the host activity to be HomeActivity, because its title and
        // search views are changed directly.
        view = inflater.inflate(R.layout.fragment_myposts, container, false);
        ((HomeActivity) getActivity()).mTxtTitle.setText("Payment Posts");
        ((HomeActivity) getActivity()).mEdtSearch.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).mImgSearch.setVisibility(View.GONE);
        initComponents();
        return view;
    }

    private void initComponents() {
        myPostsList = new ArrayList<>();
        setReferences();
        // When offline, no request is made and dismissing the alert finishes the host activity,
        // not just this fragment.
        if (StaticUtils.checkInternetConnection(getContext())) {
            requestForMyPostsWS(true);
        } else {
            PopUtils.alertDialog(getContext(), "Please check your internet connection and try again later", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeActivity) getContext()).finish();
                }
            });
        }
    }

    //request for my posts
    private void requestForMyPostsWS(boolean isProgress) {
        // The only caller passes true, so a loading dialog shows until a reply or an error
        // arrives.
        if (isProgress) showLoadingDialog("Loading", false);
        ServerResponse serverResponse = new ServerResponse();
        HashMap<String, String> map = new HashMap<>();
        // The user id comes from the UserDetails instance for this context and is the only
        // parameter sent.
        map.put("user_id", UserDetails.getInstance(getContext()).getUserId());
        // WS_CODE_MY_POSTS is matched in SuccessResponse, and other codes are ignored.
        serverResponse.serviceRequest(getContext(), WebServices.URL_MY_POSTS, map, this, WsUtils.WS_CODE_MY_POSTS);
    }

    private void setReferences() {
        mTxtContent = view.findViewById(R.id.txtContent);
        mListView = view.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void ErrorResponse(VolleyError volleyError, int requestCode) {
        hideLoadingDialog();
        // The alert's button does nothing extra, so the fragment stays as it was when the request
        // failed.
        PopUtils.alertDialog(getContext(), "something went wrong, please try again later", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public void SuccessResponse(String result, int requestCode) {
        // The dialog is hidden before the code check, so it closes for any request code.
        hideLoadingDialog();
        switch (requestCode) {
            case WsUtils.WS_CODE_MY_POSTS:
                responseForMyPosts(result);
                break;
        }
    }

    private void responseForMyPosts(String result) {
        JSONArray jsonArray;
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                // The value is unused, but a reply without "message" makes getString throw, and
                // the catch then skips all view changes.
                jsonObject.getString("message");
                // Only the text "200", in any letter case, counts as success. Any other status
                // shows the empty-state text and hides the list.
                if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                    mTxtContent.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // All 13 keys are read with getString, which throws on a missing key. One
                        // incomplete entry ends parsing there: earlier entries stay in
                        // myPostsList, but setAdapter is never reached.
                        myPostsList.add(new MyPosts(object.getString("cat_name"), object.getString("dist_idde"), object.getString("i_id"), object.getString("item_name"),
                                object.getString("status"), object.getString("phone_no"), object.getString("email"), object.getString("business_name"), object.getString("b_address"),
                                object.getString("b_image"), object.getString("description"), object.getString("amount"), object.getString("payment_status")));
                    }
                    setAdapter();
                } else {
                    mTxtContent.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter over myPostsList, so list positions match indexes into that list in
     * onItemClick.
     */
    private void setAdapter() {
        adapter = new MyPostsAdapter(getContext(), myPostsList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only posts whose status is "2" open the details screen, and taps on other posts do
        // nothing. The image field is not passed as an extra.
        if (myPostsList.get(i).status.equalsIgnoreCase("2")) {
            Intent intent = new Intent(getContext(), MyPostDetailsActivity.class);
            intent.putExtra("ID", myPostsList.get(i).itemId);
            intent.putExtra("NAME", myPostsList.get(i).itemName);
            intent.putExtra("PHONE", myPostsList.get(i).phoneNo);
            intent.putExtra("EMAIL", myPostsList.get(i).email);
            intent.putExtra("BUSINESS_NAME", myPostsList.get(i).businessName);
            intent.putExtra("BUSINESS_CATEGORY", myPostsList.get(i).catName);
            // DISTRICT carries the raw dist_idde value from the reply.
            intent.putExtra("DISTRICT", myPostsList.get(i).distId);
            intent.putExtra("ADDRESS", myPostsList.get(i).bAddress);
            intent.putExtra("DESCRIPTION", myPostsList.get(i).description);
            intent.putExtra("STATUS", myPostsList.get(i).status);
            intent.putExtra("AMOUNT", myPostsList.get(i).amount);
            intent.putExtra("PAYMENTSTATUS", myPostsList.get(i).paymentStatus);
            startActivity(intent);
        }
    }
}
