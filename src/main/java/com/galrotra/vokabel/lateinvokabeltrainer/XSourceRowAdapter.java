package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class XSourceRowAdapter extends ArrayAdapter<SourceItem> {

    public XSourceRowAdapter(Context context, ArrayList<SourceItem> sourceData) {
        super(context, R.layout.row_custom, sourceData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SourceItem srcItem = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is ignored. attachToRoot is false so
        // the list adds the row itself.
        View customView = inflater.inflate(R.layout.row_custom, parent, false);
        // Lookup view for data population
        TextView rowText = (TextView) customView.findViewById(R.id.rowText);
        // Populate the data into the template view using the data object
        rowText.setText(srcItem.text);
        return customView;
    }
}
