/*
 * Lets the user limit practice to a range of vocabulary in two steps, each started by typing a
 * search text. Every text change rebuilds the shared XActivityTrainerTrans.Vocs.CurrVocSelection
 * and shows its entries as suggestions. In VON mode, a tap stores the start entry and switches to
 * BIS mode. In BIS mode, a tap stores the end entry, saves both ends and the chapter ID to
 * XSLPreferences, and finishes. Back in BIS mode returns to VON mode; back in VON mode goes to
 * chapter selection without saving anything.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class XActivityRestraint extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * VON selects the start of the range, BIS the end.
     */
    enum VonBisMode {VON, BIS}

    EditText et_vonbis;
    TextView tv_vonbis;
    ListView lv_suggestion;

    VonBisMode currMode;

    int VocIDVon;
    int VocIDBis;
    /**
     * -1 means no start has been picked yet; this value is passed to createCurrVocSelection with
     * every search.
     */
    int RankVon = -1;
    int RankBis = -1;
    String VocTxtVon;
    String VocTxtBis;

    SLToolbar slToolbar = null;

    // die Wortliste, aus der die Ausdrücke der aktuellen Lektion stammen:
    public ArrayList<VocItem> VocList;
    private ArrayAdapter<String> adapter;   // ListView Adapter für die Wortliste
    boolean bOnCreate = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_restraint, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (XSLUtils.processOnOptionsItemSelected(this, this.getLocalClassName(), item)) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each new instance begins by asking for the start entry.
        currMode = VonBisMode.VON;

        setContentView(R.layout.activity_restraint);

        // -------------------------------------------------------------------------------------------
        // lege die Toolbar fest:
        slToolbar = new SLToolbar(this);

        slToolbar.setTvFirstLineLeft("Einschränkung von");
        if (XSLPreferences.ChapterText.isEmpty())
            slToolbar.setTvSecLineLeft("keine Lektion gewählt");
        else
            slToolbar.setTvSecLineLeft(XSLPreferences.ChapterText);

        // The range line starts empty and shows "start -> " once a start entry is picked.
        slToolbar.setTvSecLineRestraint("");

        // -------------------------------------------------------------------------------------------

        et_vonbis = findViewById(R.id.et_vonbis);
        tv_vonbis = findViewById(R.id.tv_von_bis);
        lv_suggestion = findViewById(R.id.lv_suggestion);

        et_vonbis.requestFocus(); // Tastatur erscheint

        et_vonbis.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // auf der Basis der Eingabe werden passende Vokabeln
                // in die Liste CurrVocSelection geschrieben:

                processOnTextChanged(s, start, before, count);
            }
        });

        // erzeuge die Wortliste für die Suche:
        XActivityTrainerTrans.Vocs.createSearchVocs();
        // VocList refers to the list that createSearchVocs has just filled; it is not copied.
        VocList = XActivityTrainerTrans.Vocs.VocList;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // In VON mode nothing has been saved yet, so leaving discards the entry.
        if (currMode == VonBisMode.VON) {
            // wechsle zur Lektionsauswahl, ohne zu verändern
            Intent intent = new Intent(this, XActivityChapter.class);
            startActivity(intent);
            finish();
        } else if (currMode == VonBisMode.BIS) {
            // Resets every start field and the UI to the state onCreate sets up, so the user can
            // pick a new start.
            currMode = VonBisMode.VON;
            VocIDVon = 0;
            VocTxtVon = "";
            RankVon = -1;
            tv_vonbis.setText("von");
            et_vonbis.setText("");
            lv_suggestion.setAdapter(null);
            slToolbar.setTvSecLineRestraint("");
            slToolbar.setTvFirstLineLeft("Einschränkung von");
            et_vonbis.requestFocus(); // Tastatur erscheint
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        if (currMode == VonBisMode.VON) {
            // The position indexes CurrVocSelection directly. This works because the suggestion
            // rows are built from that list in the same order, and the list is rebuilt on every
            // text change.
            VocIDVon = XActivityTrainerTrans.Vocs.CurrVocSelection.get(position).FirstVocId;
            VocTxtVon = XActivityTrainerTrans.Vocs.CurrVocSelection.get(position).FirstVocTxtEx;
            RankVon = XActivityTrainerTrans.Vocs.CurrVocSelection.get(position).FirstRank;
            currMode = VonBisMode.BIS;
            tv_vonbis.setText("bis");
            et_vonbis.setText("");
            lv_suggestion.setAdapter(null);
            currMode = VonBisMode.BIS;
            slToolbar.setTvSecLineRestraint(VocTxtVon + " -> ");
            slToolbar.setTvFirstLineLeft("Einschränkung bis");
        } else if (currMode == VonBisMode.BIS) {
            // The end uses the Last* fields of the tapped entry, while the start uses the First*
            // fields.
            VocIDBis = XActivityTrainerTrans.Vocs.CurrVocSelection.get(position).LastVocId;
            VocTxtBis = XActivityTrainerTrans.Vocs.CurrVocSelection.get(position).LastVocTxtEx;
            RankBis = XActivityTrainerTrans.Vocs.CurrVocSelection.get(position).LastRank;

            XSLPreferences.putVocIdVon(VocIDVon);
            XSLPreferences.putVocTxtVon(VocTxtVon);
            XSLPreferences.putVocIdBis(VocIDBis);
            XSLPreferences.putVocTxtBis(VocTxtBis);

            // chapterID must be a decimal integer string, otherwise Integer.parseInt throws
            // NumberFormatException before finish.
            XSLPreferences.putRestraintCID(Integer.parseInt(XSLPreferences.chapterID));

            // Unlike back, this only finishes and starts no other activity.
            finish();
        }

    }

    public void processOnTextChanged(CharSequence s, int start,
                                     int before, int count) {
        // Empty input, for example after setText(""), clears the suggestions instead of searching.
        if (s.length() > 0) {

            // erstelle die aktuelle Auswahl:
            XActivityTrainerTrans.Vocs.createCurrVocSelection(RankVon, s);

            // schreibe CurrVocSelection in das Array "strings", damit diese in der Liste
            // "lv_suggestion" angezeigt werden:
            String[] strings = new String[XActivityTrainerTrans.Vocs.CurrVocSelection.size()];
            for (int i = 0; i < XActivityTrainerTrans.Vocs.CurrVocSelection.size(); i++) {

                // Rows show FirstVocTxtEx in both modes, even though a tap in BIS mode reads the
                // Last* fields.
                strings[i] = XActivityTrainerTrans.Vocs.CurrVocSelection.get(i).FirstVocTxtEx;
            }

            // wende den angepassten Adapter an:
            adapter = new RestraintRowAdapter(this, strings);
            adapter.setNotifyOnChange(true);
            lv_suggestion.setAdapter(adapter); // <- show suggestions
            lv_suggestion.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            // The activity itself handles taps, and onItemClick branches on currMode.
            lv_suggestion.setOnItemClickListener(this); // <- make the rows clickable
        } else {
            lv_suggestion.setAdapter(null);
        }
    }

}
