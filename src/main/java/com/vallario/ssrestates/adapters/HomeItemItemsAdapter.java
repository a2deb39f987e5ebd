/*
 * Supplies rows for HomeItemItems listings, each showing a business name, an address and one
 * picture. The picture is the first of the four image fields, tried in order 1 to 4, whose string
 * contains "png". The img_banner drawable serves as the placeholder and as the fallback. As with
 * the other Home adapters, the view-type overrides stop rows from being reused, so getView
 * inflates item_home_item_items for each position.
 */
package com.vallario.ssrestates.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallario.ssrestates.R;
import com.vallario.ssrestates.models.HomeItemItems;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeItemItemsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference from the constructor. getCount and getItem read it on each call.
     */
    private ArrayList<HomeItemItems> homeList;

    public HomeItemItemsAdapter(Context context, ArrayList<HomeItemItems> mlist) {
        this.mContext = context;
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
     * Since recycling is off, view is normally null, so a new row is inflated and its three views
     * are found once and kept in the Holder.
     */
    @Override
    public View getView(int i, View view, ViewGroup mViewGroup) {
        Holder mHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_home_item_items, null);
            mHolder = new Holder();
            mHolder.mImgIcon=view.findViewById(R.id.imgIcon);
            mHolder.mTxtName=view.findViewById(R.id.txtName);
            mHolder.mTxtAddress=view.findViewById(R.id.txtAddress);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }
        final HomeItemItems mList = (HomeItemItems) getItem(i);
        mHolder.mTxtName.setText(mList.businessName);
        mHolder.mTxtAddress.setText(mList.businessAddress);


        // The test is a plain substring check. "a.png" passes, and so does any string with "png"
        // anywhere in it, but "a.jpg" does not. For example, image1 "a.jpg" and image2 "b.png"
        // load b.png. Later fields are read only if the earlier ones fail, and each field that is
        // checked must be non-null.
        if (mList.businessImage1.contains("png")) {
            Picasso.with(mContext)
                    .load(mList.businessImage1)
                    .placeholder(R.drawable.img_banner)
                    .into(mHolder.mImgIcon);
        }else if (mList.businessImage2.contains("png")) {
            Picasso.with(mContext)
                    .load(mList.businessImage2)
                    .placeholder(R.drawable.img_banner)
                    .into(mHolder.mImgIcon);
        }else if (mList.businessImage3.contains("png")) {
            Picasso.with(mContext)
                    .load(mList.businessImage3)
                    .placeholder(R.drawable.img_banner)
                    .into(mHolder.mImgIcon);
        }else if (mList.businessImage4.contains("png")) {
            Picasso.with(mContext)
                    .load(mList.businessImage4)
                    .placeholder(R.drawable.img_banner)
                    .into(mHolder.mImgIcon);
        } else {
            // When none of the four fields contains "png", the banner resource itself is loaded,
            // with no request made.
            Picasso.with(mContext)
                    .load(R.drawable.img_banner)
                    .into(mHolder.mImgIcon);
        }

        return view;
    }

    private class Holder {
        TextView mTxtName, mTxtAddress;
        ImageView mImgIcon;
    }
}
