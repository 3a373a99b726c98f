/*
 * Shows an array of strings in a list, one row each, rendering each string as HTML.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class RestraintRowAdapter extends ArrayAdapter<String> {
    public RestraintRowAdapter(Context context, String[] Data)
    {
        super(context, R.layout.row_restraint,Data);
    }
    public View getView(int position, View convertView, ViewGroup parent){
        LayoutInflater inflater= LayoutInflater.from(getContext());
        // Each call inflates a fresh row_custom view with a rowText field; convertView and the
        // layout given to the superclass are not used here.
        View CustomView = inflater.inflate(R.layout.row_custom,parent,false);
        String singleRestraint= getItem(position);
        TextView myTextView= CustomView.findViewById(R.id.rowText);
        myTextView.setText(Html.fromHtml(singleRestraint));
        return CustomView;
    }

}
