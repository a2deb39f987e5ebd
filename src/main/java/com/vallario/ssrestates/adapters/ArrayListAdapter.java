/*
 * Feeds a list with one text row per ListArray item, showing its name, and supports
 * case-insensitive prefix search. The full list is kept in originalList and the shown list in
 * filteredList. The filter builds a result from originalList, and publishResults swaps it into
 * filteredList and refreshes the view. getCount, getItem and getView all read filteredList, so
 * positions always refer to the current filter result.
 */
package com.vallario.ssrestates.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.vallario.ssrestates.R;
import com.vallario.ssrestates.models.ListArray;

import java.util.ArrayList;

public class ArrayListAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The unfiltered source. Every filter pass starts from it, so both narrowing and widening a
     * search work.
     */
    private ArrayList<ListArray> originalList;
    /**
     * Starts as the same list object that was passed in, and an empty search sets it back to that
     * object.
     */
    public ArrayList<ListArray> filteredList;

    public ArrayListAdapter(Context mContext, ArrayList<ListArray> mIlist) {
        this.mContext = mContext;
        this.originalList = mIlist;
        this.filteredList = mIlist;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public Object getItem(int i) {
        return filteredList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * When the list passes back a row it already built, that row is reused, and its TextView is
     * taken from the Holder tag instead of being looked up again.
     */
    @Override
    public View getView(int i, View view, ViewGroup mViewGroup) {
        Holder mHolder;
        if (view == null) {
            mHolder = new Holder();
            view = mInflater.inflate(R.layout.item_dialog_list, null);
            mHolder.mTxtName = view.findViewById(R.id.txtAreaOfInterest);
            view.setTag(mHolder);
        } else {
            mHolder = (Holder) view.getTag();
        }

        ListArray mlist = (ListArray) getItem(i);
        mHolder.mTxtName.setText(mlist.name);
        return view;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                filteredList = (ArrayList<ListArray>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                if (constraint != null && constraint.length() != 0) {
                    ArrayList<ListArray> resultsList = new ArrayList<>();

                    String searchStr = constraint.toString().toUpperCase();
                    for (ListArray o : originalList) {
                        if (o.name.toUpperCase()
                                .startsWith(searchStr)) {
                            resultsList.add(o);
                        }
                    }
                    results.count = resultsList.size();
                    results.values = resultsList;
                } else {
                    results.count = originalList.size();
                    results.values = originalList;
                }
                return results;

            }
        };
    }

    private class Holder {
        TextView mTxtName;
    }
}
