package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each ChapterItem's Text in a row_custom row, in list order.
 */
class XChapterRowAdapter extends ArrayAdapter<ChapterItem> {

    public XChapterRowAdapter(Context context, ArrayList<ChapterItem> aChapters) {
        super(context, R.layout.row_custom, aChapters);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) //returns the view of the item specified by position
    {
        LayoutInflater inflater = LayoutInflater.from(getContext()); //get a layout inflater able to inflate a supplied view
        // Passing false lets the ListView attach the row itself. Passing true would add it to
        // parent here.
        View rowView = inflater.inflate(R.layout.row_custom, parent, false); //inflate the row layout

        ChapterItem rowItemData = getItem(position); //get the row data for the specified row
        TextView txt = (TextView)rowView.findViewById(R.id.rowText); //find the TextView item in the inflated layout
        // A null Text shows an empty row.
        txt.setText(rowItemData.Text); //set the TextView text to this rows name value.

        return rowView;
    }
}
