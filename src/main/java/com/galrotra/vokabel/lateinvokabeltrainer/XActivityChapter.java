/*
 * Lets the user pick a chapter from the static ChapterArray, optionally limit it to a vocabulary
 * range, and start a trainer, the restraint screen or offline mode. The tapped row lives in
 * currChapter and selectedItemPos; the chapter reaches XSLPreferences only when a trainer or
 * restraint button is pressed. The range is stored as VocIdVon, VocIdBis, their texts and
 * RestraintCID, and counts as active only when RestraintCID equals the current chapter ID and both
 * IDs are set; currRestraintBtState then decides whether the restraint button sets or clears it.
 * Restraint, reverse, grammar and offline buttons send non-subscribers to
 * XActivityMsgWithPurchaseDlg with a Purpose extra.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class XActivityChapter extends AppCompatActivity implements AdapterView.OnItemClickListener {

    Button bt_restraint;
    Button bt_offline;

    Button bt_trainer_reverse;
    Button bt_trainer_grammar;
    Button bt_trainer_normal;

    private ListView lvChapter;
    /**
     * selectedItemPos is -1 until a row is tapped or the saved chapter is found in initList; the
     * trainer and restraint handlers show an info dialog while it is -1.
     */
    ChapterItem currChapter = null;
    int selectedItemPos = -1;

    TextView tv_restraint;
    TextView tv_von_bis;

    /**
     * Static count and list shared with other activities; initList reads both and loops up to
     * nofChapter.
     */
    public static int nofChapter;
    public static ArrayList<ChapterItem> ChapterArray = null;

    XSLPurchases slPurchases = new XSLPurchases();
    SLToolbar slToolbar = null;

    boolean bOnCreate = false;

    /**
     * RESTRAIN makes the restraint button open the range selection; CLEAR makes it wipe the stored
     * range.
     */
    enum RestraintBtState {RESTRAIN, CLEAR };
    RestraintBtState currRestraintBtState;

    /**
     * Set to the chapter's LogicalChapter as a decimal string by the restraint and normal trainer
     * handlers.
     */
    String LogChap = "0";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chapter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (XSLUtils.processOnOptionsItemSelected(this, getLocalClassName(), item)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!XSLUtils.AppLevelSupported(this)) {
            finish();
            return;
        }

        XSLPurchases.checkBillingComponentsState(this, "Chapter");

        // Subscription status is refreshed only while the billing service is bound.
        if (SLVokabelTrainer.serviceBound)
            slPurchases.setSubscriptionStatus(this);


        bOnCreate = true;
        setContentView(R.layout.activity_chapter);

        lvChapter = (ListView)findViewById(R.id.lv_chapter);

        slToolbar = new SLToolbar(this);
        slToolbar.setTvFirstLineLeft(XSLPreferences.SourceText);
        // An empty ChapterText shows a placeholder on the second toolbar line instead of a chapter
        // name.
        if (XSLPreferences.ChapterText.isEmpty())
            slToolbar.setTvSecLineLeft("keine Lektion gewählt");
        else
            slToolbar.setTvSecLineLeft(XSLPreferences.ChapterText);
        slToolbar.setTvSecLineRestraint("");
        // chapterID must parse as an int here. Example: RestraintCID 12, chapterID "12", VocIdVon
        // 3 and VocIdBis 9 put VocTxtVon + " -> " + VocTxtBis on the toolbar's restraint line; a
        // zero ID leaves it empty.
        if ( XSLPreferences.RestraintCID == Integer.parseInt(XSLPreferences.chapterID) &&
             XSLPreferences.VocIdVon > 0 && XSLPreferences.VocIdBis > 0) {
            slToolbar.setTvSecLineRestraint(XSLPreferences.VocTxtVon + " -> " + XSLPreferences.VocTxtBis);
        }

        bt_trainer_normal = (Button)findViewById(R.id.bt_trainer_normal);

        bt_restraint = (Button)findViewById(R.id.bt_restrain);
        tv_restraint = (TextView)findViewById(R.id.tv_restraint);
        tv_von_bis = (TextView)findViewById(R.id.tv_von_bis);
        bt_offline = (Button)findViewById(R.id.bt_offline);

        bt_trainer_reverse = (Button)findViewById(R.id.bt_trainer_reverse);
        bt_trainer_grammar = (Button)findViewById(R.id.bt_trainer_grammar);

        // initList needs the views found above; if it finishes the activity because ChapterArray
        // is null or empty, onCreate still runs to its end.
        initList();

        XSLUtils.executeBackgroundActivities(this, "XActivityLoadDetails");

        // An empty or "0" SourceID means no source is selected; the dialog's OK opens
        // XActivityLoadEssentials and closes this screen, and the flag is cleared before the early
        // return.
        if (XSLPreferences.SourceID.isEmpty() || XSLPreferences.SourceID.contentEquals("0")) {
            final AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(Html.fromHtml("<html><p>Die Auswahl deines Lehrwerkes ist verloren gegangen. Ursache unbekannt. " +
                    "Bitte wähle dein Lehrwerk erneut aus.</p></html>"));
            alertDialog.setTitle("Info");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(XActivityChapter.this, XActivityLoadEssentials.class);
                            startActivity(intent);
                            XActivityChapter.this.finish();
                        }
                    });
            alertDialog.show();
            bOnCreate = false;
            return;
        }

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bOnCreate = false;
    }


    /**
     * bOnCreate is cleared before onCreate returns, so the block after the early return also runs
     * on the first resume, re-reading billing, subscription and restraint state.
     */
    protected void onResume() {
        super.onResume();
        if (bOnCreate) {
            bOnCreate = false;
            return;
        }

        XSLPurchases.checkBillingComponentsState(this, "Chapter");

        if (SLVokabelTrainer.serviceBound)
            slPurchases.setSubscriptionStatus(this);


        // SetColors reads isSubscriber when called, so the button colours follow its current
        // value.
        SetColors();

        slToolbar.setTvSecLineRestraint("");
        // When the range is not active only the toolbar line is cleared here; the button text and
        // state stay as they were.
        if ( XSLPreferences.RestraintCID == Integer.parseInt(XSLPreferences.chapterID) &&
             XSLPreferences.VocIdVon > 0 && XSLPreferences.VocIdBis > 0) {
            slToolbar.setTvSecLineRestraint(XSLPreferences.VocTxtVon + " -> " + XSLPreferences.VocTxtBis);
            currRestraintBtState = RestraintBtState.CLEAR;
            bt_restraint.setText("Einschränkung löschen");
            tv_restraint.setVisibility(View.VISIBLE);
            tv_von_bis.setVisibility(View.VISIBLE);
            tv_von_bis.setText(Html.fromHtml(XSLPreferences.VocTxtVon + " -> " + XSLPreferences.VocTxtBis));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Tapping a different row wipes the stored range; tapping the selected row again keeps it.
        // Example: with row 2 selected, tapping row 5 resets VocIdVon, VocIdBis and RestraintCID
        // to 0 and sets RESTRAIN, while tapping row 2 only updates the toolbar.
        v.setSelected(true);
        if (selectedItemPos != position) { // new selection -> restrain values must be RESET
            XSLPreferences.putVocIdVon(0);
            XSLPreferences.putVocTxtVon("");
            XSLPreferences.putVocIdBis(0);
            XSLPreferences.putVocTxtBis("");
            XSLPreferences.putRestraintCID(0);
            tv_restraint.setVisibility(View.INVISIBLE);
            tv_von_bis.setVisibility(View.INVISIBLE);
            bt_restraint.setVisibility(View.VISIBLE);

            slToolbar.setTvSecLineRestraint("");

            bt_restraint.setText("Lektion einschränken");
            currRestraintBtState = RestraintBtState.RESTRAIN;
        }
        // Only the toolbar shows the new chapter; XSLPreferences keeps the earlier chapter until a
        // button handler stores currChapter.
        currChapter =  (ChapterItem) lvChapter.getItemAtPosition(position);
        selectedItemPos = position;
        slToolbar.setTvSecLineLeft(currChapter.Text);

    }

    private void initList()
    {
        // Both errors name XActivityLoadDetails; after finish() this method returns, but onCreate
        // continues.
        if (ChapterArray == null)
        {
            XError.createErrorItem("XActivityChapter", "initList", XError.ErrorType.UnexpectedNull,
                    "ChapterArray is null", "", "",
                    XActivityLoadDetails.class, this );
            finish();
            return;
        }
        else if (ChapterArray.isEmpty() )
        {
            XError.createErrorItem("XActivityChapter", "initList", XError.ErrorType.UnexpectedEmptyArray,
                    "ChapterArray is empty", "", "",
                    XActivityLoadDetails.class, this );
            finish();
            return;
        }
        ArrayAdapter<ChapterItem> adapter = new XChapterRowAdapter(this, (ChapterArray));

        // With notify-on-change set, add, insert, remove and clear on the adapter refresh the list
        // without an explicit notifyDataSetChanged.
        adapter.setNotifyOnChange(true);

        lvChapter.setAdapter(adapter);
        // Single choice mode keeps one row checked, which the setItemChecked call below relies on.
        lvChapter.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        int chapTop=-1;
        lvChapter.setOnItemClickListener(this);
        if (!XSLPreferences.SourceID.isEmpty()) {
            // The loop runs to nofChapter, so nofChapter must not exceed ChapterArray's size. IDs
            // are compared as strings: ID 7 matches chapterID "7".
            for (int i=0; i < nofChapter;i++) {
                if (String.valueOf(ChapterArray.get(i).ID).contentEquals(XSLPreferences.chapterID)) {
                    chapTop=i;
                    currChapter = ChapterArray.get(i);
                    break;
                }
            }
            // With no match chapTop stays -1, nothing is preselected and selectedItemPos stays -1,
            // so the buttons ask for a selection first.
            if (chapTop >= 0) {
                lvChapter.setSelection(chapTop);
                lvChapter.setSelected(true);
                lvChapter.setItemChecked(chapTop, true);
                selectedItemPos = chapTop;
                slToolbar.setTvSecLineLeft(XSLPreferences.ChapterText);
            }
        }

        // The English app has no grammar trainer, so its button is removed from the layout and the
        // direction buttons are relabelled.
        if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) { // Engl. Vokabelnbrainer - No grammar trainer
            bt_trainer_grammar.setVisibility(View.GONE);
            bt_trainer_normal.setText("Englisch - Deutsch");
            bt_trainer_reverse.setText("Deutsch - Englisch");
        }


        int currCID;
        // "0" is mapped directly to 0; any other chapterID must parse as an int.
        if (XSLPreferences.chapterID.contentEquals("0"))
            currCID = 0;
        else
            currCID = Integer.parseInt(XSLPreferences.chapterID);
        // The range is active only for the current chapter with both IDs set. Example:
        // RestraintCID 4 with currCID 5 hides the range views and sets RESTRAIN.
        if ((XSLPreferences.RestraintCID != currCID) ||
                 (XSLPreferences.VocIdVon == 0) || (XSLPreferences.VocIdBis == 0) ) {
            tv_restraint.setVisibility(View.INVISIBLE);
            tv_von_bis.setVisibility(View.INVISIBLE);
            slToolbar.setTvSecLineRestraint("");
            bt_restraint.setText("Lektion einschränken");
            currRestraintBtState = RestraintBtState.RESTRAIN;
        }
        else {
            // Reached when both IDs are nonzero; negative IDs fall to the inner else, which hides
            // the range views but still sets CLEAR.
            if ( XSLPreferences.RestraintCID == Integer.parseInt(XSLPreferences.chapterID) &&
                 XSLPreferences.VocIdVon > 0 && XSLPreferences.VocIdBis > 0) {
                tv_restraint.setVisibility(View.VISIBLE);
                tv_von_bis.setVisibility(View.VISIBLE);
                tv_von_bis.setText(Html.fromHtml(XSLPreferences.VocTxtVon + " -> " + XSLPreferences.VocTxtBis));
                bt_restraint.setText("Einschränkung löschen");
                currRestraintBtState = RestraintBtState.CLEAR;
            } else {
                tv_restraint.setVisibility(View.INVISIBLE);
                tv_von_bis.setVisibility(View.INVISIBLE);
                slToolbar.setTvSecLineRestraint("");
                bt_restraint.setText("Einschränkung löschen");
                currRestraintBtState = RestraintBtState.CLEAR;
            }
        }

        bt_offline.setText("Offlinebetrieb");

        // Buttons
        bt_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processBtOfflineClick(view);
            }
        });

        // The normal and reverse listeners write LangDir and TRANS_ONLY before the handler runs,
        // so these preferences change even when the handler only shows a dialog or the purchase
        // screen.
        bt_trainer_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XSLPreferences.putLangDir("Normal");
                XSLPreferences.putTestMode(XSLPreferences.TestMode.TRANS_ONLY);
                processBtTrainerClick(view);
            }
        });
        bt_trainer_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XSLPreferences.putLangDir("Reverse");
                XSLPreferences.putTestMode(XSLPreferences.TestMode.TRANS_ONLY);
                processBtTrainerReverseClick(view);
            }
        });
        bt_trainer_grammar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GRAMMAR_ONLY is stored here before the handler's checks, and stored again inside
                // it for subscribers.
                XSLPreferences.putTestMode(XSLPreferences.TestMode.GRAMMAR_ONLY);
                processBtTrainerGrammarClick(view);
            }
        });

        bt_restraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button sets or clears the range depending on the state chosen in
                // initList, onResume, onItemClick and the clear handler.
                if (currRestraintBtState == RestraintBtState.RESTRAIN)
                    processBtRestrainClick(view);
                else
                if (currRestraintBtState == RestraintBtState.CLEAR)
                    processBtClearRestraint(view);
            }
        });

        SetColors();
    }

    public void SetColors() {
        // bt_trainer_reverse is assigned in onCreate; until then there is nothing to colour.
        if (bt_trainer_reverse == null) // views not initialised yet
            return;
        // Subscribers get green on all four buttons; others get blue, except restraint and
        // reverse, which are green in any app other than Latin_App.
        if (SLVokabelTrainer.isSubscriber) {
            bt_offline.setBackgroundResource(R.drawable.buttonstatesgreen);
            bt_restraint.setBackgroundResource(R.drawable.buttonstatesgreen);
            bt_trainer_grammar.setBackgroundResource(R.drawable.buttonstatesgreen);
            bt_trainer_reverse.setBackgroundResource(R.drawable.buttonstatesgreen);
        }
        else {
            bt_offline.setBackgroundResource(R.drawable.buttonstatesblue);
            if (SLVokabelTrainer.AppID == SLVokabelTrainer.Latin_App) // Lateing
                bt_restraint.setBackgroundResource(R.drawable.buttonstatesblue);
            else                            // English
                bt_restraint.setBackgroundResource(R.drawable.buttonstatesgreen);
            bt_trainer_grammar.setBackgroundResource(R.drawable.buttonstatesblue);
            if (SLVokabelTrainer.AppID == SLVokabelTrainer.Latin_App) // Lateing
                bt_trainer_reverse.setBackgroundResource(R.drawable.buttonstatesblue);
            else // Englisch
                bt_trainer_reverse.setBackgroundResource(R.drawable.buttonstatesgreen);
        }

    }


    /**
     * Zeros all five range preferences, the same reset onItemClick does for a new row, and returns
     * the button to RESTRAIN with the range views hidden.
     */
    public void processBtClearRestraint(View view) {
        XSLPreferences.putVocIdVon(0);
        XSLPreferences.putVocTxtVon("");
        XSLPreferences.putVocIdBis(0);
        XSLPreferences.putVocTxtBis("");
        XSLPreferences.putRestraintCID(0);
        tv_restraint.setVisibility(View.INVISIBLE);
        tv_von_bis.setVisibility(View.INVISIBLE);
        bt_restraint.setText("Lektion einschränken");
        currRestraintBtState = RestraintBtState.RESTRAIN;
        slToolbar.setTvSecLineRestraint("");
    }

    /**
     * Needs a selected chapter. CID and chapter text are stored before the gate, so they are saved
     * even when a non-subscriber is sent to the purchase screen; AppID 2 passes like a subscriber.
     */
    public void processBtRestrainClick(View view) {
        if (selectedItemPos == -1)
        {
            final AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(Html.fromHtml("<html><p>Bitte wähle erst eine Lektion aus</p></html>"));
            alertDialog.setTitle("Info");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The button only dismisses the dialog; nothing else happens.
                            return;
                        }
                    });
            alertDialog.show();
        }
        else {
            XSLPreferences.putCID(String.valueOf(currChapter.ID));
            XSLPreferences.putChapterText(currChapter.Text);
            LogChap = Integer.toString(currChapter.LogicalChapter);
            // Non-subscribers get Purpose "currrestraint" while the license is valid and "expired"
            // once licenseExpired is set.
            if (!SLVokabelTrainer.isSubscriber && SLVokabelTrainer.AppID != 2) {
                if (!SLVokabelTrainer.licenseExpired) {
                    Intent inpActivity = new Intent(this, XActivityMsgWithPurchaseDlg.class);
                    inpActivity.putExtra("Purpose", "currrestraint");
                    startActivity(inpActivity);
                } else {
                    Intent inpActivity = new Intent(this, XActivityMsgWithPurchaseDlg.class);
                    inpActivity.putExtra("Purpose", "expired");
                    startActivity(inpActivity);
                }
            } else {
                // XActivityRestraint opens only when getVocDom returns null; otherwise this screen
                // just finishes.
                if (XActivityTrainerTrans.getVocDom("XActivityChapter.processBtRestrainClick", this) == null) { // not available
                    Intent inpActivity = new Intent(this, XActivityRestraint.class);
                    startActivity(inpActivity);
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Same gate as the restraint button, but CID, chapter text and the XChapterCntItem are written
     * only after it passes.
     */
    public void processBtTrainerReverseClick(View view) {
        if (selectedItemPos == -1)
        {
            final AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(Html.fromHtml("<html><p>Bitte wähle erst eine Lektion aus</p></html>"));
            alertDialog.setTitle("Info");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
            alertDialog.show();
        }
        else if (!SLVokabelTrainer.isSubscriber && SLVokabelTrainer.AppID != 2){
            if (!SLVokabelTrainer.licenseExpired) {
                Intent inpActivity = new Intent(this, XActivityMsgWithPurchaseDlg.class);
                inpActivity.putExtra("Purpose", "currreverse");
                startActivity(inpActivity);
            } else {
                    // Kein Abo und keine Lizenz
                    Intent inpActivity = new Intent(this, XActivityMsgWithPurchaseDlg.class);
                    inpActivity.putExtra("Purpose", "expired");
                    startActivity(inpActivity);
            }
        }
        else {
            XSLPreferences.putLangDir("Reverse");
            XSLPreferences.putCID(String.valueOf(currChapter.ID));
            XSLPreferences.putChapterText(currChapter.Text);
            XChapterCnt.addItem(new XChapterCntItem());

            // The reverse trainer opens only when getVocDom returns null; otherwise this screen
            // finishes and stays open in the first case.
            if (XActivityTrainerTrans.getVocDom("XActivityChapter.processBtRestrainClick", this) == null) { // not available
                Intent inpActivity = new Intent(this, XActivityTrainerTrans.class);
                startActivity(inpActivity);
            } else {
                finish();
            }
         }
    }

    /**
     * Gated on isSubscriber alone, with no AppID exception; non-subscribers get Purpose "currmode"
     * or "expired".
     */
    public void processBtTrainerGrammarClick(View view) {
        if (selectedItemPos == -1)
        {
            final AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(Html.fromHtml("<html><p>Bitte wähle erst eine Lektion aus</p></html>"));
            alertDialog.setTitle("Info");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
            alertDialog.show();
        }
        else if (SLVokabelTrainer.isSubscriber) {
            XSLPreferences.putTestMode(XSLPreferences.TestMode.GRAMMAR_ONLY);
            XSLPreferences.putCID(String.valueOf(currChapter.ID));
            XSLPreferences.putChapterText(currChapter.Text);
            XChapterCnt.addItem(new XChapterCntItem());

            // Both outcomes end with finish(), so this screen closes once a subscriber starts
            // grammar mode.
            if (XActivityTrainerTrans.getVocDom("XActivityChapter.processBtRestrainClick", this) == null) { // not available
                Intent inpActivity = new Intent(this, XActivityTrainerGrammar.class);
                startActivity(inpActivity);
            } else {
                finish();
            }

            finish();
        }
        else {
            if (!SLVokabelTrainer.licenseExpired) {
                Intent inpActivity = new Intent(this, XActivityMsgWithPurchaseDlg.class);
                inpActivity.putExtra("Purpose", "currmode");
                startActivity(inpActivity);
            } else {
                // Kein Abo und keine Lizenz
                Intent inpActivity = new Intent(this, XActivityMsgWithPurchaseDlg.class);
                inpActivity.putExtra("Purpose", "expired");
                startActivity(inpActivity);
            }
        }
    }

    /**
     * Offline mode needs a subscription but, unlike the trainer buttons, no selected chapter.
     */
    public void processBtOfflineClick(View view) {
        if (SLVokabelTrainer.isSubscriber)
        {
            Intent inpActivity = new Intent(this, XActivityOffline.class);
            startActivity(inpActivity);
        }
        else {
            if (!SLVokabelTrainer.licenseExpired) {
                Intent inpActivity = new Intent(this, XActivityMsgWithPurchaseDlg.class);
                inpActivity.putExtra("Purpose", "offlinenolicence");
                startActivity(inpActivity);
            } else {
                // Kein Abo und keine Lizenz
                Intent inpActivity = new Intent(this, XActivityMsgWithPurchaseDlg.class);
                inpActivity.putExtra("Purpose", "expired");
                startActivity(inpActivity);
            }
        }
    }

    /**
     * The normal trainer has no subscription check: any selected chapter is stored, counted and
     * opened, and this screen finishes in both branches.
     */
    public void processBtTrainerClick(View view) {
        if (selectedItemPos == -1)
        {
            final AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(Html.fromHtml("<html><p>Bitte wähle erst eine Lektion aus</p></html>"));
            alertDialog.setTitle("Info");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
            alertDialog.show();
        }
        else {
            XSLPreferences.putCID(String.valueOf(currChapter.ID));
            XSLPreferences.putChapterText(currChapter.Text);
            LogChap = Integer.toString(currChapter.LogicalChapter);
            XChapterCnt.addItem(new XChapterCntItem());

            if (XActivityTrainerTrans.getVocDom("XActivityChapter.processBtRestrainClick", this) == null) { // not available
                Intent inpActivity = new Intent(this, XActivityTrainerTrans.class);
                startActivity(inpActivity);
                finish();
            } else {
                finish();
            }

        }
    }
}
