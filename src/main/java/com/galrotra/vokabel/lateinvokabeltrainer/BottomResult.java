/*
 * Fragment that shows the result for the current vocabulary item in a grid and hands any finished
 * touch on the grid back to the host. CurrVoc.ConstructResultText fills the cell texts and a
 * second list, and both go to ResultRowAdapter. setCurrVoc must be called before onCreateView.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

public class BottomResult extends Fragment
{
    /**
     * Static so that NewVoc can reach the host without an instance. It holds the attached activity,
     * and NewVoc throws NullPointerException while none is attached.
     */
    static bottomResultListener activityCommander;
    public interface bottomResultListener
    {
        void processResultOnTouch();
    }
    VocItem CurrVoc;
    GridView gv_result;

    public static void NewVoc()
    {
        activityCommander.processResultOnTouch();
    }

    @Override
    public void onAttach (Activity activity)
    {
        super.onAttach(activity);
        try
        {
            activityCommander = (bottomResultListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so the static field doesn't keep a detached activity reachable.
        activityCommander = null;
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = mInflater.inflate(R.layout.frag_bottom_result, container, false);
        InitView(view);

        return view;
    }

    private void InitView(View v)
    {
        ArrayList<String>txtResult = new ArrayList<String>();
        ArrayList<String>pinkRed   = new ArrayList<String>();
        // The returned count goes to the adapter along with both lists.
        int maxElements = CurrVoc.ConstructResultText(txtResult, pinkRed);

        gv_result = (GridView) v.findViewById(R.id.gv_result);
        ResultRowAdapter adapter = new ResultRowAdapter(getActivity(), txtResult, pinkRed, maxElements);
        gv_result.setAdapter(adapter);

        gv_result.setOnTouchListener(new GridView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getActionMasked()) {
                    // Only lifting a finger triggers the host; down and move events do nothing.
                    case MotionEvent.ACTION_UP:
                        activityCommander.processResultOnTouch();
                        break;
                }
                // Returning true consumes every touch, so the grid itself never scrolls or handles
                // item clicks.
                return true;
            }
        });
        gv_result.requestDisallowInterceptTouchEvent(true);
    }

    public void setCurrVoc(VocItem CurrVoc) { this.CurrVoc = CurrVoc; }
}
