package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass showing the success text.
 */
public class SuccessOutputFragment extends Fragment {

    TextView tv_success;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.frag_success_text, container, false);
        InitView(v);
        return v;
    }

    private void InitView(View v) {
        tv_success = (TextView) v.findViewById(R.id.successText);
    }

    /**
     * Set texts to text views
     */
    public void SetTexts(String sSuccessText) {
        // The text is parsed as HTML, so tags such as <p> format the text rather than show.
        // tv_success is set only in onCreateView, so calling this earlier hits a null field.
        tv_success.setText(Html.fromHtml(sSuccessText));
    }

    public void InitTexts() {
        // Same view requirement as SetTexts.
        tv_success.setText("");
    }

}
