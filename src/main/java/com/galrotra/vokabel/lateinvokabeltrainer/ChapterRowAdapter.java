/*
 * Fills a list view with chapter entries, showing only each chapter's Text in one row layout.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class ChapterRowAdapter extends ArrayAdapter<ChapterItem> {
    public ChapterRowAdapter(Context context, ArrayList<ChapterItem> ChapterData)
    {
        super(context, R.layout.row_custom,ChapterData);
    }
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater= LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is not reused, so each displayed row
        // costs one inflation.
        View CustomView = inflater.inflate(R.layout.row_custom,parent,false);
        //Einfach mal das Objekt aus der ArrayList mit der Position
        ChapterItem singleChapterItem= getItem(position);


        TextView myTextView= CustomView.findViewById(R.id.rowText);
        myTextView.setText(singleChapterItem.Text);

        return CustomView;
    }
}
