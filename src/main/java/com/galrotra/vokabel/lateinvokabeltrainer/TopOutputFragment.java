/*
 * Shows a vocabulary and its translation in two text views rendered from HTML. onCreateView
 * inflates the layout and binds both views. SetTexts and updateTransTracking may be called only
 * after that, because before it the views are null.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass showing the vocabulary and its translation.
 */
public class TopOutputFragment extends Fragment {
    private TextView tv_voc;
    private TextView tv_trans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_top_output, container, false);
        InitView(v);
        return v;
    }

    private void InitView(View v) {
        tv_voc   = (TextView) v.findViewById(R.id.tv_voc);
        tv_trans = (TextView)  v.findViewById(R.id.tv_trans);
    }

    /**
     * Set texts to text views
     */
    public void SetTexts(String sVocText, String sTransText) {
        tv_voc.setText(Html.fromHtml(sVocText));
        tv_trans.setText(Html.fromHtml(sTransText));
    }

    /**
     * Set text of the translation view
     */
    public void updateTransTracking(String sTransText) {
        // Changes only the translation view and leaves the vocabulary text as SetTexts last set
        // it.
        tv_trans.setText(Html.fromHtml(sTransText));
    }

}
