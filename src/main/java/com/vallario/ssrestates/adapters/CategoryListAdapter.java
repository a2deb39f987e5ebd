/*
 * Shows Home items as single-line text rows with their names and filters them by name prefix for a
 * picker-style list. originalList keeps every item, while filteredList, which getCount, getItem
 * and getView read, holds the current result. getFilter's Filter computes a new list from
 * originalList in performFiltering, and publishResults replaces filteredList and then calls
 * notifyDataSetChanged.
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
import com.vallario.ssrestates.models.Home;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never changed here. Each search starts from the full list, so removing characters widens the
     * result again.
     */
    private ArrayList<Home> originalList;
    /**
     * At first this is the caller's list object itself, and clearing the search restores that same
     * object.
     */
    public ArrayList<Home> filteredList;

    public CategoryListAdapter(Context mContext, ArrayList<Home> mIlist) {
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
     * Reuses a recycled row if one is passed in. The Holder tag keeps the TextView so it is looked
     * up only once per inflated row.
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

        Home mlist = (Home) getItem(i);
        mHolder.mTxtName.setText(mlist.name);
        return view;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                filteredList = (ArrayList<Home>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                if (constraint != null && constraint.length() != 0) {
                    ArrayList<Home> resultsList = new ArrayList<>();

                    String searchStr = constraint.toString().toUpperCase();
                    for (Home o : originalList) {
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
