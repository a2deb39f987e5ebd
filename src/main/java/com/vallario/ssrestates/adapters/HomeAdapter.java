/*
 * Supplies rows for Home items, each showing a name and an image that Picasso loads from the
 * item's image string, or the placeholder drawable when that string is empty. The list passed to
 * the constructor is read directly, so its changes appear once the view is refreshed. Because of
 * the two view-type overrides, getView normally inflates a new item_home row on each call.
 */
package com.vallario.ssrestates.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallario.ssrestates.R;
import com.vallario.ssrestates.models.Home;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<Home> homeList;

    /**
     * The list is kept by reference, and getCount and getItem read it on every call.
     */
    public HomeAdapter(Context context, ArrayList<Home> mlist) {
        this.context = context;
        this.homeList = mlist;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return homeList.size();
    }

    @Override
    public Object getItem(int i) {
        return homeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Rows are never recycled (see getItemViewType), so one type serves a list of any size,
        // empty or growing.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // No row view is ever reused, for its own position or another.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * Because getItemViewType turns off recycling, view is normally null here. The Holder branch
     * only applies if a caller passes in an existing row.
     */
    @Override
    public View getView(int i, View view, ViewGroup mViewGroup) {
        Holder mHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_home, null);
            mHolder = new Holder();
            mHolder.mImgIcon=view.findViewById(R.id.imgIcon);
            mHolder.mTxtName=view.findViewById(R.id.txtName);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        final Home mList = (Home) getItem(i);
        mHolder.mTxtName.setText(mList.name);

        // TextUtils.isEmpty treats both null and "" as empty, and either one loads the placeholder
        // resource directly. Otherwise the placeholder shows while the image string is loading.
        if (!TextUtils.isEmpty(mList.image)) {
            Picasso.with(context)
                    .load(mList.image)
                    .placeholder(R.drawable.placeholder1)
                    .into(mHolder.mImgIcon);
        } else {
            Picasso.with(context)
                    .load(R.drawable.placeholder1)
                    .into(mHolder.mImgIcon);
        }

        return view;
    }

    private class Holder {
        TextView mTxtName;
        ImageView mImgIcon;
    }
}
