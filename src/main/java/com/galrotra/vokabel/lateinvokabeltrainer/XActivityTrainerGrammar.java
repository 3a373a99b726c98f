/*
 * Runs a grammar drill over the word list it shares with XActivityTrainerTrans.Vocs. A random word
 * is picked, and each of its attributes still to test is asked in turn through a list-based or a
 * text-based bottom fragment. Those fragments call back into processGrammarInput, which scores the
 * answer, shows feedback for one second and then moves on to the next attribute, the result
 * fragment or the next word. NewVoc.getNewVoc removes the finished word and queues it on
 * VocUnknownList if it was wrong; once the list runs empty it either starts a new round with the
 * missed words or opens XActivityEnd. CurrentOperation records which bottom fragment is showing
 * and steers touch handling and the delayed callbacks.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Receives the answer callbacks of both grammar input fragments and the advance callback of the
 * result fragment through the implemented listener interfaces.
 */
public class XActivityTrainerGrammar extends AppCompatActivity
        implements BottomGrammarLong.BottomGrammarLongListener, BottomGrammarString.BottomStringInputListener, BottomResult.bottomResultListener {

    /**
     * States of the bottom area; SUCCESSOUTPUT is set only once the end screen has been started.
     */
    public enum CurrOp {TRANSINPUT, GRAMMARSTRINGIN, GRAMMARLONGIN, RESOUTPUT, SUCCESSOUTPUT};
    private CurrOp CurrentOperation;
    /**
     * Input type needed for the next attribute, compared with CurrentOperation in the delayed
     * callback to decide whether the showing fragment can be reused or must be replaced.
     */
    private CurrOp nextOp;
    TopOutputFragment topFragment;
    SuccessOutputFragment successFragment;
    BottomGrammarString bottomAttrStrIn;
    BottomGrammarLong bottomAttrLongIn;
    BottomResult bottomResult;

    /**
     * Same list object as XActivityTrainerTrans.Vocs.VocList, so removals here also shrink the
     * shared list.
     */
    public ArrayList <VocItem> VocList;
    public ArrayList <VocItem> VocUnknownList;
    /**
     * Words still to ask in this round; kept equal to the size of VocList by decrementing it after
     * each removal.
     */
    public int RestOfVocs;
    /**
     * Number of entries in VocUnknownList, used as the loop bound when the next round is built.
     */
    public int nofVocsUnknown;
    /**
     * Index of CurrVoc inside VocList, needed later to remove exactly that word.
     */
    public int CurrentListPos;
    public VocItem CurrVoc;
    SLToolbar slToolbar = null;
    NewVoc newVoc = new NewVoc();
    boolean bOnCreate = false; //Needed for eliminated OnResume() after onCreate() event
    private boolean bAdClosed = false;

    @Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_trainer, menu);
    return true;
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A true result from the shared menu handler closes this trainer after the item is
        // processed.
        if (XSLUtils.processOnOptionsItemSelected(this, getLocalClassName(), item)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    XSLPurchases slPurchases = new XSLPurchases();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bOnCreate = true;

        XSLPurchases.checkBillingComponentsState(this, "Chapter");

        if (SLVokabelTrainer.serviceBound) slPurchases.setSubscriptionStatus(this);

        setContentView(R.layout.activity_trainer_grammar);

        slToolbar = new SLToolbar(this);

        // The words are loaded here as in XActivityTrainerTrans, so a repeat from XActivityEnd
        // trains the whole selection again.
        if (XActivityTrainerTrans.getVocDom("XActivityTrainerGrammar.onCreate", this) != null) {
            // A non-null result from getVocDom ends the activity before any list or fragment is
            // set up.
            finish();
            return;
        }

        setTrainerTitle();
        // Presized to the current word count, the most words that can be missed in one round.
        VocUnknownList = new ArrayList<>(XActivityTrainerTrans.Vocs.CurrNofVocs.intValue());
        VocList = XActivityTrainerTrans.Vocs.VocList; //Pointer needed to keep in sync with trans vocs
        initializeTrainerInput();

        //Show License Expired Message
        if (SLVokabelTrainer.licenseExpired) {
            Intent msgIntent = new Intent(this, XActivityMsgWithPurchaseDlg.class);
            msgIntent.putExtra("Purpose", "expired");
            startActivity(msgIntent);

            // Cleared so the expiry message appears only once, and bOnCreate is dropped so the
            // next onResume runs the billing check.
            SLVokabelTrainer.licenseExpired = false;
            bOnCreate = false;
        }
        XSLUtils.executeBackgroundActivities(this,"XActivityTrainerGrammar");
    }

    @Override
    protected void onResume() {

        super.onResume();

        // bAdClosed skips only one resume; it is reset here.
        if (bOnCreate || bAdClosed) {
            bAdClosed = false;
            return;
        }

        XSLPurchases.checkBillingComponentsState(this, "Trainer");

        if (SLVokabelTrainer.serviceBound) slPurchases.setSubscriptionStatus(this);
    }

    @Override
    public void onBackPressed() {

        Intent mIntent;
        // Back always leads to the chapter screen explicitly, and this trainer is finished so it
        // is not kept on the stack.
        mIntent = new Intent(this, XActivityChapter.class);
        startActivity(mIntent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the result is shown, a tap anywhere advances to the next word; acting only on
        // ACTION_UP gives one advance per tap rather than one per touch event.
        if (CurrentOperation == CurrOp.RESOUTPUT) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                NewVoc newVoc2 = new NewVoc();
                // Every call of getNewVoc in this class holds the NewVoc.class lock, so advancing
                // by touch, by the result fragment or by the timer never overlaps.
                synchronized (NewVoc.class) {
                    newVoc2.getNewVoc();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void processResultOnTouch() {
        NewVoc newVoc2 = new NewVoc();
        synchronized (NewVoc.class) {
            newVoc2.getNewVoc();
        }
    }

    private void initializeTrainerInput (){

        bottomAttrStrIn = new BottomGrammarString();
        bottomAttrLongIn = new BottomGrammarLong();
        bottomResult = new BottomResult();

        // With zero words only the dialog is shown and the fragments stay unassigned.
        RestOfVocs = XActivityTrainerTrans.Vocs.CurrNofVocs;
        if (RestOfVocs == 0) {
            MsgNoGrammarData();
            return; //No vocs to be tested
        }
        nofVocsUnknown = 0;
        // Resets the correct count that setTrainerTitle shows in the toolbar.
        XActivityTrainerTrans.Vocs.nofCorrVocs = 0;

        //Random random 0 to RestOfVocs
        Random rand = new Random();
        // Picks an index from 0 to RestOfVocs - 1, for example 0..4 for five words; the zero check
        // above keeps the bound positive.
        CurrentListPos = rand.nextInt(RestOfVocs);
        //Get Voc randomly
        CurrVoc = XActivityTrainerTrans.Vocs.VocList.get(CurrentListPos);
        CurrVoc.VocAttrTestPos = 0;
        // A false result means the word has no attribute to ask; in grammar-only mode that ends
        // the session through the dialog.
        if (!CurrVoc.setFirstVocAttrTestPosition() && XSLPreferences.testMode == XSLPreferences.TestMode.GRAMMAR_ONLY) {
            MsgNoGrammarData();
            return;
        }

        //Load output fragment and set Voc texts
        topFragment = (TopOutputFragment) getSupportFragmentManager().findFragmentById(R.id.frag_output);
        topFragment.SetTexts(CurrVoc.getVocText(), CurrVoc.getTransText());
        successFragment = (SuccessOutputFragment) getSupportFragmentManager().findFragmentById(R.id.frag_success_text);
        determineNextFragment();
        setTrainerTitle();
    }

    /**
     * Informs that the selection has no grammar attributes to test; OK returns to the chapter
     * screen and closes this trainer.
     */
    private void MsgNoGrammarData() {

        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(Html.fromHtml("<html><p>Für deine Auswahl gibt es keine grammatikalischen Atrribute, die abzufragen sind!</p></html>"));
        alertDialog.setTitle("Info");

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent mIntent;
                    mIntent = new Intent(XActivityTrainerGrammar.this, XActivityChapter.class);
                    startActivity(mIntent);
                    finish();
                }
            });
        alertDialog.show();
    }

    /**
     * Starts another round with only the missed words: each one's show status is reset and it is
     * put back into the shared list, which is emptied first. It is called only when VocUnknownList
     * is non-empty, so the random bound is positive; for example, with one missed word out of
     * three, VocList holds that one word and CurrentListPos is 0.
     */
    private void reinitializeTrainerInput (){

        VocList.clear();
        for(int i = 0; i < nofVocsUnknown; i++){
            VocUnknownList.get(i).resetShowStatus();
            VocList.add(VocUnknownList.get(i));
        }
        // Cleared only after copying, so the words just moved are not counted as unknown twice.
        VocUnknownList.clear();
        XActivityTrainerTrans.Vocs.CurrNofVocs = nofVocsUnknown;
        RestOfVocs = XActivityTrainerTrans.Vocs.CurrNofVocs;

        nofVocsUnknown = 0;

        //Random random 0 to RestOfVocs
        Random rand = new Random();
        CurrentListPos = rand.nextInt(RestOfVocs);

        //Get Voc randomly
        CurrVoc = XActivityTrainerTrans.Vocs.VocList.get(CurrentListPos);
        CurrVoc.VocAttrTestPos = 0;
        if (!CurrVoc.setFirstVocAttrTestPosition() && XSLPreferences.testMode == XSLPreferences.TestMode.GRAMMAR_ONLY) {
            MsgNoGrammarData();
        } else {
            topFragment.SetTexts(CurrVoc.getVocText(), CurrVoc.getTransText());
            determineNextFragment();
            setTrainerTitle();
        }
    }

    private void determineNextFragment() {

        // An input fragment is chosen only while tested attributes outnumber correct ones;
        // otherwise the bottom area stays as it is.
        if (CurrVoc.nofVocAttrTest > CurrVoc.nofVocAttrCorrect) {
            // isLong decides between the list-based and the text-based input for the attribute at
            // VocAttrTestPos.
            if (CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).isLong) {
                setFragment(CurrOp.GRAMMARLONGIN);
            } else {
                setFragment(CurrOp.GRAMMARSTRINGIN);
            }
        }
    }

    private void setFragment (XActivityTrainerGrammar.CurrOp pCurrOp){

        if (pCurrOp == CurrOp.GRAMMARSTRINGIN) {
            // The word is handed over before the transaction commits, so the fragment has it when
            // its view is built.
            bottomAttrStrIn.setCurrVoc(CurrVoc);
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
                fragTran.replace(R.id.fragment_holder, bottomAttrStrIn, "frag_grammar_string");
            fragTran.commit();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            bottomAttrStrIn.setTexts();
            // The prompt is the attribute type name followed by a question mark.
            successFragment.SetTexts(XCustData.getAttrTypeText(CurrVoc.WAID, CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).TypeID,false) + "?");
            CurrentOperation = CurrOp.GRAMMARSTRINGIN;
        } else if (pCurrOp == CurrOp.GRAMMARLONGIN) {
            bottomAttrLongIn.setCurrVoc(CurrVoc);
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.replace(R.id.fragment_holder, bottomAttrLongIn, "frag_grammar_long");
            // Detaching and reattaching in the same transaction makes the list fragment rebuild
            // its view, so it is refilled for the new attribute even when it is already showing.
            fragTran.detach(bottomAttrLongIn);
            fragTran.attach(bottomAttrLongIn);
            fragTran.commit();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The keyboard is hidden here except during onCreate.
            if (!bOnCreate) XSLUtils.hideKeyboard(this);
            successFragment.SetTexts(XCustData.getAttrTypeText(CurrVoc.WAID, CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).TypeID,false) + "?");
            CurrentOperation = CurrOp.GRAMMARLONGIN;
        } else if (pCurrOp == CurrOp.RESOUTPUT){
            bottomResult.setCurrVoc(CurrVoc);
            FragmentTransaction fragTran = getFragmentManager().beginTransaction();
            fragTran.replace(R.id.fragment_holder, bottomResult, "frag_result");
            fragTran.commit();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            CurrentOperation = CurrOp.RESOUTPUT;
        }
    }

    @Override
    public void processGrammarInput() {

        String strCorrect = "";
        Handler mHandler = new Handler();
        VocAttrItem  currVocAttrItem = this.CurrVoc.VocAttrList.get(this.CurrVoc.VocAttrTestPos);
        // A right answer is shown and marked IGNORE so it is not asked again; a wrong one is shown
        // as false and keeps its test action, which IsVocCorrect then counts.
        if (currVocAttrItem.bCorrect) {
            currVocAttrItem.showAction = VocItem.cAttrAction.DISPLAY;
            currVocAttrItem.testAction = VocItem.cAttrAction.IGNORE;
            strCorrect = "<html><p>Richtig!</p></html>";
        } else {
            currVocAttrItem.showAction = VocItem.cAttrAction.DISPLAYFALSE;
            if (CurrentOperation == CurrOp.GRAMMARLONGIN) {
                strCorrect = "<html><p>Leider falsch! Richtig ist <strong>"
                        + XCustData.retrieveAttrValText(currVocAttrItem.TypeID, currVocAttrItem.ValueLong)
                        + "</strong></p></html>";
            } else if (CurrentOperation == CurrOp.GRAMMARSTRINGIN) {
                strCorrect = "<html><p>Leider falsch! Richtig ist <strong>"
                        + currVocAttrItem.ValueString
                        + "</strong></p></html>";
            }
        }

        // nofVocAttrTest counts the attributes still to ask; for a word with two, the first answer
        // leaves 1 and leads to the next attribute, the second leaves 0 and leads to the word's
        // end.
        CurrVoc.nofVocAttrTest--;
        //Another grammatical try?
        if (CurrVoc.nofVocAttrTest > 0){

            CurrVoc.setNextVocAttrTestPosition();
            if (CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).isLong){
                nextOp = CurrOp.GRAMMARLONGIN;
            } else {
                nextOp = CurrOp.GRAMMARSTRINGIN;
            }

            //Correctly set texts here
            topFragment.SetTexts(CurrVoc.getVocText(), CurrVoc.getTransText());
            successFragment.SetTexts(strCorrect);
            // Buttons stay disabled during the one-second feedback so no answer arrives while the
            // next attribute is being prepared.
            if (CurrentOperation == CurrOp.GRAMMARLONGIN) bottomAttrLongIn.disableButtons();
            if (CurrentOperation == CurrOp.GRAMMARSTRINGIN) bottomAttrStrIn.disableButtons();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Correctly set texts in successFragment here
                    successFragment.InitTexts();
                    if (CurrentOperation == CurrOp.GRAMMARLONGIN) bottomAttrLongIn.enableButtons();
                    if (CurrentOperation == CurrOp.GRAMMARSTRINGIN) bottomAttrStrIn.enableButtons();
                    //Check if the two fragments are in sync
                    if (CurrentOperation == nextOp){
                        if (CurrentOperation == CurrOp.GRAMMARLONGIN){
                            bottomAttrLongIn.setList(XActivityTrainerGrammar.this);
                            successFragment.SetTexts(XCustData.getAttrTypeText(CurrVoc.WAID, CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).TypeID,false) + "?");
                        } else if (CurrentOperation == CurrOp.GRAMMARSTRINGIN){
                            bottomAttrStrIn.setTexts();
                            //Fragments are already in sync; just clean text
                            bottomAttrStrIn.initTexts();
                            successFragment.SetTexts(XCustData.getAttrTypeText(CurrVoc.WAID, CurrVoc.VocAttrList.get(CurrVoc.VocAttrTestPos).TypeID,false) + "?");
                        }
                    } else {
                        if (CurrentOperation == CurrOp.GRAMMARSTRINGIN) bottomAttrStrIn.initTexts();
                        if (nextOp == CurrOp.GRAMMARLONGIN){
                            XSLUtils.hideKeyboard(XActivityTrainerGrammar.this);
                            // the list is filled when setFragment's transaction creates its view
                            setFragment(CurrOp.GRAMMARLONGIN);
                        } else if (nextOp == CurrOp.GRAMMARSTRINGIN) {
                            setFragment(CurrOp.GRAMMARSTRINGIN);
                        }
                    }
                }
            }, 1000);
        } else {
            //All attributes tested, check if translation remaining
            if (!CurrVoc.transRemaining()){
                topFragment.SetTexts(CurrVoc.getVocText(), CurrVoc.getTransText());
                if (CurrVoc.isAllCorrect()) {
                    successFragment.SetTexts("Du hast alles richtig!");
                    if (CurrentOperation == CurrOp.GRAMMARLONGIN) bottomAttrLongIn.disableButtons();
                    if (CurrentOperation == CurrOp.GRAMMARSTRINGIN) bottomAttrStrIn.disableButtons();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Correctly set texts in successFragment here
                            successFragment.InitTexts();
                            if (CurrentOperation == CurrOp.GRAMMARLONGIN) bottomAttrLongIn.enableButtons();
                            if (CurrentOperation == CurrOp.GRAMMARSTRINGIN) bottomAttrStrIn.enableButtons();
                            NewVoc newVoc2 = new NewVoc();
                            synchronized (NewVoc.class) {
                                newVoc2.getNewVoc();
                            }
                        }
                    }, 1000);
                } else ShowResult();
            }
            //Translation remaining
            else {
                setFragment(CurrOp.TRANSINPUT);
            }
        }
    }

    /**
     * The result stays on screen until a tap or the result fragment's callback advances to the
     * next word.
     */
    private void ShowResult(){

        XSLUtils.hideKeyboard(this);
        setFragment(CurrOp.RESOUTPUT);
        topFragment.updateTransTracking(CurrVoc.getTransText());
        successFragment.SetTexts("Präge Dir Folgendes gut ein!");
    }

    /**
     * Only in grammar-only mode can this be false: any attribute not marked IGNORE that is not
     * bCorrect fails the word. Because right answers are set to IGNORE, one wrong attribute among
     * two gives false; in other modes the word always counts as correct.
     */
    private boolean IsVocCorrect(){

        int i;
        VocAttrItem vocAttrItem;

        if (XSLPreferences.testMode == XSLPreferences.TestMode.GRAMMAR_ONLY) {

            for (i=0; i < CurrVoc.nofVocAttr; i++){
                vocAttrItem = CurrVoc.VocAttrList.get(i);
                if (vocAttrItem.testAction != VocItem.cAttrAction.IGNORE) {
                    if (!vocAttrItem.bCorrect) return false;
                }
            }
        }
        return true;
    }

    private void setTrainerTitle (){

        //Show Chapter and Restraint Names
        slToolbar.setTvFirstLineLeft(XSLPreferences.ChapterText);
        slToolbar.setTvFirstLineRestraint("");
        // The from/to range is shown only when a chapter other than "0" is selected, it matches
        // the restraint chapter and both word bounds are positive.
        if (!XSLPreferences.chapterID.contentEquals("0") &&
                XSLPreferences.RestraintCID == Integer.parseInt(XSLPreferences.chapterID) &&
                (XSLPreferences.VocIdVon > 0 && XSLPreferences.VocIdBis > 0)) {
            slToolbar.setTvFirstLineRestraint(XSLPreferences.VocTxtVon + " -> " + XSLPreferences.VocTxtBis);
        }

        //Show Statistics
        String strStat = "";
        if (XActivityTrainerTrans.Vocs != null)
            strStat = XActivityTrainerTrans.Vocs.nofCorrVocs + "/" + XActivityTrainerTrans.Vocs.nofVocs + " korrekt";
        slToolbar.setTvSecLineLeft(strStat);

        //Show License Status
        slToolbar.setTvSecLineStatus("");

    }

    private void newAdAndVoc(){ }

    /**
     * Inner class, so it works directly on the activity's lists, counters and fragments.
     */
    private class NewVoc {

        public void getNewVoc(){

            // A failed word is queued for the next round; a correct one raises the toolbar count
            // right away.
            if (!IsVocCorrect()) {
                VocUnknownList.add(CurrVoc);
                nofVocsUnknown++;
            } else {
                XActivityTrainerTrans.Vocs.nofCorrVocs++;
                setTrainerTitle();
            }
            //Remove processed word from list
            VocList.remove(CurrentListPos);
            RestOfVocs--;

            //New Word if available
            if (RestOfVocs == 0 && nofVocsUnknown == 0){
                //Start End activity
                Intent mIntent = new Intent(XActivityTrainerGrammar.this, XActivityEnd.class);
                startActivity(mIntent);
                // Leaving RESOUTPUT here stops later taps from calling getNewVoc again while the
                // activity is closing.
                CurrentOperation = CurrOp.SUCCESSOUTPUT;
                finish();
            } else if (RestOfVocs == 0 && nofVocsUnknown > 0){
                reinitializeTrainerInput();
            } else if (RestOfVocs > 0) {
                //Random random 0 to RestOfVocs
                Random rand = new Random();
                CurrentListPos = rand.nextInt(RestOfVocs);
                //Get Voc randomly
                CurrVoc = VocList.get(CurrentListPos);
                CurrVoc.VocAttrTestPos = 0;
                if (!CurrVoc.setFirstVocAttrTestPosition() && XSLPreferences.testMode == XSLPreferences.TestMode.GRAMMAR_ONLY) {
                    MsgNoGrammarData();
                } else {
                    // The input fragment is chosen before the top texts are set for the new word.
                    determineNextFragment();
                    topFragment.SetTexts(CurrVoc.getVocText(), CurrVoc.getTransText());
                }
            }
        }
    }
}
