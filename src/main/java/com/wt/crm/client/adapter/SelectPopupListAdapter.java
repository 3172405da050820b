/*
 * Feeds a list of HotPoint entries to a popup list, showing each entry's name above its address.
 */
package com.wt.crm.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wt.base_library.utils.HotPoint;
import com.wt.crm.R;

import java.util.List;

public class SelectPopupListAdapter extends ArrayAdapter {
    public SelectPopupListAdapter(Context context, List<HotPoint> list) {
        super(context, R.layout.crm_item_search_addr,list);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast is needed because the adapter extends the raw ArrayAdapter type.
        HotPoint item = (HotPoint) getItem(position);
        // Each call inflates a new row from the same layout that is given to super.
        View view = View.inflate(getContext(),R.layout.crm_item_search_addr,null);
        TextView tv_address = view.findViewById(R.id.tv_address);
        TextView tv_local = view.findViewById(R.id.tv_local);
        tv_address.setText(item.getName());
        tv_local.setText(item.getAddress());


        return view;
    }
}
