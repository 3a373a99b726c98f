/*
 * Shows two parallel string lists as rows, each with a description and a result rendered as HTML.
 * getCount uses resultArray's size, so descrArray needs at least that many entries; getItem and
 * getItemId both return the position.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultTransRowAdapter  extends BaseAdapter {
    public class Holder {
        TextView tv_descr;
        TextView tv_result;
    }
    Context context;
    ArrayList<String> descrArray;
    ArrayList<String> resultArray;
    int nofRows;

    /**
     * Static field shared by all instances; each constructor replaces it with the inflater from
     * its own context.
     */
    private static LayoutInflater inflater = null;

    public ResultTransRowAdapter (Context mainActivity,
                                  ArrayList<String> descrArray, ArrayList<String> resultArray, int nofRows) {
        this.descrArray = descrArray;
        context = mainActivity;
        this.resultArray = resultArray;

        inflater = ( LayoutInflater ) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return resultArray.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        // A new row_result view is inflated on each call with no parent, so convertView is never
        // reused.
        rowView = inflater.inflate(R.layout.row_result, null);
        holder.tv_descr = (TextView) rowView.findViewById(R.id.tv_descr);
        holder.tv_result = (TextView) rowView.findViewById(R.id.tv_result);

        holder.tv_descr.setText(Html.fromHtml(descrArray.get(position)));
        holder.tv_result.setText(Html.fromHtml(resultArray.get(position)));
        return rowView;
    }

}
