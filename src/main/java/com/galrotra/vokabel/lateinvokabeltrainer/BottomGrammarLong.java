/*
 * Fragment that asks for one grammar attribute of the current vocabulary item as a choice from a
 * list. The attribute under test is CurrVoc.VocAttrList at VocAttrTestPos. setCurrVoc must be
 * called before the view is created, because onCreateView leads straight into setList, which reads
 * it. A tapped value or the next button writes the verdict into that attribute (bCorrect,
 * showAction and, on a wrong pick, incorrectInputLong), then tells the host through
 * processGrammarInput.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class BottomGrammarLong extends Fragment implements View.OnClickListener
{
    private ImageButton ib_next;
    ListView lv_items;
    public ListAdapter adapter;
    public String[] list;
    /**
     * Host activity, cast in onAttach; a host that doesn't implement the listener makes onAttach
     * throw ClassCastException carrying the activity's string.
     */
    BottomGrammarLongListener activityCommander;
    public interface BottomGrammarLongListener
    {
        public void processGrammarInput();
    }
    VocItem         CurrVoc;
    ArrayList<CAttrValItem> attrValArray;
    public int nofAttrVals;
    public boolean isInitialized = false;

    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            activityCommander = (BottomGrammarLongListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString());
        }
    }

    public View onCreateView(LayoutInflater mInflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = mInflater.inflate(
                R.layout.frag_bottom_grammar_long, container, false);
        isInitialized = true;
        InitView(view);
        return view;
    }

    /**
     * Loads the allowed values for the tested attribute's TypeID and shows their LText labels.
     * List indices match attrValArray, so a tapped position maps straight back to its value.
     */
    public void setList(Context context)
    {
        attrValArray = XCustData.getAttrValList(CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).TypeID);
        nofAttrVals  = attrValArray.size();
        // No values means nothing to choose from: an error item is recorded and the activity is
        // finished, leaving list and adapter unset.
        if(nofAttrVals == 0)
        {
            XError.createErrorItem("BottomGrammarLong", "setList", XError.ErrorType.UnexpectedEmptyArray, "attrValArray is empty",
                    "", "", XActivityChapter.class, getActivity());
            this.getActivity().finish();
            return;
        }

        list = new String[nofAttrVals];
        for(int pos = 0; pos < nofAttrVals; pos++) {
            list[pos] = attrValArray.get(pos).LText;
        }

        adapter = new AttrRowAdapter(context, list);
        lv_items.setAdapter(adapter);

        lv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Example: if the tapped value has ID 5 and the attribute's ValueLong is 7, the
                // answer is marked wrong with DISPLAYFALSE and incorrectInputLong 5; with ID 7 it
                // would be marked correct with DISPLAY.
                if(attrValArray.get(position).ID == CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).ValueLong) {
                    CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).bCorrect      = true;
                    CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).showAction    = VocItem.cAttrAction.DISPLAY;
                }
                else {
                    CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).bCorrect               = false;
                    CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).showAction             = VocItem.cAttrAction.DISPLAYFALSE;
                    CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).incorrectInputLong     = attrValArray.get(position).ID;
                }
                activityCommander.processGrammarInput();
            }
        });
    }

    private void InitView(View v)
    {
        // ImageButtons
        ib_next     = (ImageButton) v.findViewById(R.id.ib_next);
        // ListView
        lv_items    = (ListView)    v.findViewById(R.id.lv_grammar_long);

        ib_next.setOnClickListener( this );

        // Runs only after lv_items is found, since setList installs the adapter and the click
        // listener on it.
        setList(this.getActivity());
    }

    public void setCurrVoc(VocItem CurrVoc) { this.CurrVoc = CurrVoc; }

    public void disableButtons()    { ib_next.setEnabled(false);}
    public void enableButtons()     { ib_next.setEnabled(true); }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View v)
    {
        // Pressing the next button counts as a wrong answer, but no incorrect value is recorded.
        CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).bCorrect      = false;
        CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).showAction    = VocItem.cAttrAction.DISPLAYFALSE;
        activityCommander.processGrammarInput();
    }
}
