/*
 * Shows a list of MyPosts records as rows with a name, a description and a status label. Each row
 * layout is inflated once, and its text views are kept in a Holder stored as the view's tag, so
 * recycled rows skip the lookups. The list given to the constructor is kept by reference and read
 * on every getCount and getItem call.
 */
package com.vallario.ssrestates.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallario.ssrestates.R;
import com.vallario.ssrestates.models.MyPosts;

import java.util.ArrayList;

public class MyPostsAdapter extends BaseAdapter {

    private ArrayList<MyPosts> homeList;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * The inflater comes from the given context's system service and builds every new row.
     */
    public MyPostsAdapter(Context context, ArrayList<MyPosts> homeList ) {
        this.mContext = context;
        this.homeList = homeList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return homeList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        // A null convertView means no row is free to reuse, so one is inflated and its views are
        // found once; the tag carries them to later calls for this row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_posts, null);
            mHolder = new Holder();

            mHolder.mTxtName = convertView.findViewById(R.id.txtName);
            mHolder.mTxtDescription = convertView.findViewById(R.id.txtDescription);
            mHolder.mTxtStatus = convertView.findViewById(R.id.txtStatus);

            convertView.setTag(mHolder);

        } else {
            // A reused row already carries the Holder set when it was first inflated.
            mHolder = (Holder) convertView.getTag();
        }

        MyPosts myPostsList = (MyPosts) getItem(position);

        mHolder.mTxtName.setText(myPostsList.businessName);
        mHolder.mTxtDescription.setText(myPostsList.description);

        // Status codes are compared as strings: "0" shows Processing, "1" Approved, "2" Need to
        // Pay and "3" Deactivated.
        if(myPostsList.status.equalsIgnoreCase("0"))
        {
            mHolder.mTxtStatus.setText("Processing");
        }
        else if(myPostsList.status.equalsIgnoreCase("1"))
        {
            mHolder.mTxtStatus.setText("Approved");
        }
        else if(myPostsList.status.equalsIgnoreCase("2"))
        {
            mHolder.mTxtStatus.setText("Need to Pay");
        }
        else if(myPostsList.status.equalsIgnoreCase("3"))
        {
            mHolder.mTxtStatus.setText("Deactivated");
        }


        return convertView;
    }
    private class Holder {

        TextView mTxtDate,mTxtName,mTxtDescription,mTxtTime,mTxtStatus;
    }
}
