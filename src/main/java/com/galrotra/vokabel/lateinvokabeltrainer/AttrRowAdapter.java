/*
 * Adapts an array of strings to a list, with one row_attr row per string and the string shown in
 * that row's rowText view.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class AttrRowAdapter extends ArrayAdapter<String> {

    public AttrRowAdapter(Context context, String[] arr) {
        super(context, R.layout.row_attr, arr);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View customView = inflater.inflate(R.layout.row_attr, parent, false);

        String attrText = getItem(position);
        TextView row_tv = (TextView) customView.findViewById(R.id.rowText);

        row_tv.setText(attrText);

        return customView;
    }
}
