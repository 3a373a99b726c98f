/*
 * Shows two parallel string lists as list rows, each with a description and a result rendered as
 * HTML. getCount uses resultArray's size, so descrArray needs at least as many entries. Each
 * getView also sets a touch listener on the parent list that calls BottomResult.NewVoc when a
 * touch is released.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultRowAdapter extends BaseAdapter {
    public class Holder {
        TextView tv_descr;
        TextView tv_result;
    }
    Context context;
    ArrayList<String> descrArray;
    ArrayList<String> resultArray;
    int nofRows;

    /**
     * Static, so it is shared by all instances and replaced by each constructor.
     */
    private static LayoutInflater inflater = null;

    public ResultRowAdapter(Context mainActivity,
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
        // Returns the position, not the row's strings.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        // Replaces the parent's previous listener on every call; returning false leaves the touch
        // unconsumed, so the list still handles it.
        parent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                switch(action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        BottomResult.NewVoc();
                        break;
                };
                return false;}
        });

        View rowView;
        // Inflates a new row on each call without a parent; convertView is not reused.
        rowView = inflater.inflate(R.layout.row_result, null);
        holder.tv_descr = (TextView) rowView.findViewById(R.id.tv_descr);
        holder.tv_result = (TextView) rowView.findViewById(R.id.tv_result);

        holder.tv_descr.setText(Html.fromHtml(descrArray.get(position)));
        holder.tv_result.setText(Html.fromHtml(resultArray.get(position)));
        return rowView;
    }

}
