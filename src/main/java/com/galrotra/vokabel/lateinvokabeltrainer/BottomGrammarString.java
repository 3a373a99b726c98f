/*
 * Fragment that asks for one grammar attribute of the current vocabulary item as typed text. Each
 * edit is checked against CurrVoc, and a match marks the tested attribute for display and notifies
 * the host at once, with no button press. The next button instead gives up and stores the typed
 * text as the wrong input. setCurrVoc must be called before any text is typed, since the watcher
 * reads CurrVoc on every change.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

public class BottomGrammarString extends Fragment implements View.OnClickListener
{
    private EditText et_input;
    private ImageButton ib_next;
    /**
     * Host activity, cast in onAttach; a host lacking the listener makes onAttach throw
     * ClassCastException.
     */
    BottomStringInputListener activityCommander;
    public interface BottomStringInputListener
    {
        void processGrammarInput();
    }
    VocItem CurrVoc;
    public boolean isInitialized = false;

    @Override
    public void onAttach (Activity activity)
    {
        super.onAttach(activity);
        try
        {
            activityCommander = (BottomStringInputListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = mInflater.inflate(
                R.layout.frag_bottom_grammar_string, container, false);
        isInitialized = true;
        InitView(view);
        return view;
    }

    private void InitView(View v)
    {
        ib_next = (ImageButton) v.findViewById(R.id.ib_next);
        et_input = (EditText) v.findViewById(R.id.et_input);
        // Set InputType to:
        // 0x80000    no suggestions / auto-correction off
        // 0x90       visible-password variation
        et_input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        ib_next.setOnClickListener(this);
        setTexts();
        et_input.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is never checked, so clearing the field with setText("") produces no
                // verdict.
                if(s.length() == 0)
                    return;

                if(CurrVoc.TestAttrStringCorrect(s.toString()) == true) {
                    CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).showAction    = VocItem.cAttrAction.DISPLAY;
                    activityCommander.processGrammarInput();
                }
            }
        });

        // Focus goes to the input so typing lands there.
        et_input.requestFocus();
    }

    public void setCurrVoc(VocItem CurrVoc) { this.CurrVoc = CurrVoc; }


    /**
     * Clears the field only once onCreateView has run, because et_input is null before that.
     */
    public void setTexts()
    {
        if(isInitialized)
            et_input.setText("");
    }

    /**
     * Clears without that check, so it needs the view to exist already.
     */
    public void initTexts()
    {
        et_input.setText("");
    }

    public void disableButtons()    { ib_next.setEnabled(false);}
    public void enableButtons()     { ib_next.setEnabled(true); }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set InputType to:
        // 0x80000    no suggestions / auto-correction off
        // 0x90       visible-password variation
        et_input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Asks for the soft keyboard on each resume; SHOW_IMPLICIT marks this as an implicit
        // request, not one made directly by the user.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().
                INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_input, InputMethodManager.SHOW_IMPLICIT);

        // Each resume starts with an empty field.
        setTexts();
    }

    @Override
    public void onClick(View v)
    {
        // Giving up records the text typed so far as the incorrect input.
        CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).showAction    = VocItem.cAttrAction.DISPLAYFALSE;
        CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).incorrectInputString = et_input.getText().toString();
        activityCommander.processGrammarInput();
    }
}
