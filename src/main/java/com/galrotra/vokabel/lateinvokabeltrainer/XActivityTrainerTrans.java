/*
 * Runs a translation drill over one chapter's vocabulary. getVocDom parses the chapter's XML
 * string into the static Vocs, then onCreate wires the views and the interstitial ad, and
 * initializeTrainerInput picks a random voc. configureBottomUI switches between an input phase
 * (TRANSINPUT) and a result-grid phase (RESOUTPUT). Answers are tested as the text changes and
 * again on Next or Enter; nextActionTransIn then waits for the next translation, shows the result
 * grid, or after a 1000 ms success pause calls newAdAndVoc. NewVoc.getNewVoc books the voc as
 * correct or unknown, removes it and picks another; wrong vocs form new rounds until none remain
 * and the end screen opens, while checkShowAd shows an ad once the per-voc counter reaches its
 * limit.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class XActivityTrainerTrans extends AppCompatActivity {
    /**
     * Assigned in onCreate to the same list object as Vocs.VocList, so removals here in getNewVoc
     * shrink the chapter's list itself, and code indexes either name interchangeably.
     */
    public ArrayList<VocItem> VocList;
    /**
     * Vocs answered wrongly in the current round; reinitializeTrainerInput copies the first
     * nofVocsUnknown entries back into VocList as the next round.
     */
    public ArrayList<VocItem> VocUnknownList;

    /**
     * Static and filled by getVocDom, so it is shared by every instance of this activity and must
     * be set before initializeTrainerInput runs.
     */
    public static ChapterVocs Vocs;
    public VocItem CurrVoc;
    /**
     * Vocs still left in VocList this round; it is the bound for the random index, so it must stay
     * equal to VocList.size() after each removal.
     */
    public int RestOfVocs;
    /**
     * Count of entries added to VocUnknownList this round; together with RestOfVocs it decides
     * between next voc, new round and end screen.
     */
    public int nofVocsUnknown;
    /**
     * Index of CurrVoc in VocList; getNewVoc removes the element at this index, so it must not
     * change while a voc is being tested.
     */
    public int CurrentListPos;

    TextView tv_info;
    TextView tv_success;
    private TextView tv_voc;
    private TextView tv_trans;
    GridView gv_result;

    private EditText et_trans_input;

    private TextView tv_counter;

    private ImageButton ib_next;

    /**
     * Phases of the screen; CurrentOperation holds the active one so that touch handling and the
     * ad-close listener know what the user currently sees.
     */
    public enum CurrOp {
        TRANSINPUT,
        GRAMMARSTRINGIN,
        GRAMMARLONGIN,
        RESOUTPUT,
        SUCCESSOUTPUT,
    }

    /**
     * Set only by configureBottomUI and getNewVoc; onTouchEvent advances only in RESOUTPUT, and
     * the ad listener restores the keyboard only in TRANSINPUT.
     */
    private CurrOp CurrentOperation;

    private RelativeLayout rl_input;

    // Actionbar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.menu_trainer, menu);

        return true;
    }
    // Actionbar itemselected menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // When the shared handler reports that the chosen item leaves this screen, the activity
        // finishes, but the superclass still receives the item afterwards.
        if (XSLUtils.processOnOptionsItemSelected(this,getLocalClassName(),item))
            finish();

        return super.onOptionsItemSelected(item);
    }

    //DB-Start
    public static int nofVocDom = 0;
    /**
     * One XML string per chapter, searched by ChapterID in getVocDom; while it is null getVocDom
     * returns an error and onCreate finishes.
     */
    public static ArrayList<VocDomItem> VocDomStringList;
    //DB-End

    // Flag on create
    boolean bOnCreate = false;

    /**
     * Set when an interstitial closes so the next onResume, which follows the ad, skips the
     * billing check; onResume clears it again each time.
     */
    private boolean bAdClosed = false;

    // Toolbar
    SLToolbar slToolbar = null;

    // in app billing
    XSLPurchases slPurchases = new XSLPurchases();

    @Override
    protected void onCreate(Bundle save)
    {
        super.onCreate(save);

        // An unsupported app level ends the activity before any layout or ad setup runs.
        if (!XSLUtils.AppLevelSupported (this)) {
            this.finish();
            return;
        }

        // True only while onCreate runs and cleared at its normal end; onResume checks billing
        // only when this flag is false.
        bOnCreate = true;

        // Check if we can deal with in-app billing
        XSLPurchases.checkBillingComponentsState(this, "Chapter");
        // Subscription status is refreshed only when the billing service is already bound.
        if (SLVokabelTrainer.serviceBound)
            slPurchases.setSubscriptionStatus(this);

        setContentView(R.layout.activity_trainer_transin);

        tv_voc = findViewById(R.id.tv_voc);
        tv_trans = findViewById(R.id.tv_trans);
        tv_success = findViewById(R.id.successText);
        tv_counter = findViewById(R.id.tv_counter);
        ib_next = findViewById(R.id.ib_next);

        et_trans_input = findViewById(R.id.et_trans_input);
        // Visible-password variation plus no-suggestions keeps the keyboard from offering
        // suggestions or autocorrect, so the text watcher sees the characters as typed.
        et_trans_input.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        rl_input = findViewById (R.id.rl_input);

        gv_result = (GridView)findViewById(R.id.gv_result);

        tv_info = (TextView)findViewById(R.id.tv_info);

        slToolbar = new SLToolbar(this);
        setTrainerTitle();

        // InterstitialAd variables
        if (!SLVokabelTrainer.isSubscriber) {
            // Initializes the ads SDK with an empty completion callback; requests below do not
            // wait for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // The interstitial lives statically on SLVokabelTrainer and is replaced each time this
            // activity is created.
            SLVokabelTrainer.mInterstitialAd = new InterstitialAd(this);
            // The ad unit ID depends on AppID; for any other AppID no unit ID is set.
            if (SLVokabelTrainer.AppID == SLVokabelTrainer.Latin_App) {
                SLVokabelTrainer.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            } else if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) {
                SLVokabelTrainer.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
            }
            SLVokabelTrainer.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing an ad resets the voc counter and preloads the next ad. bAdClosed
                    // makes the following onResume skip the billing check once.
                    SLVokabelTrainer.adBlockCode = "NONE";
                    bAdClosed = true;
                    SLVokabelTrainer.requestNewInterstitial();

                    XSLPreferences.initAdVocCnt();

                    // refresh keyboard if needed after ad has been closed
                    if (CurrentOperation == CurrOp.TRANSINPUT) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_trans_input, 0);
                    }
                }

                // Records the failure as a readable code in adBlockCode; only network errors and
                // no-fill trigger an immediate new request.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                        SLVokabelTrainer.adBlockCode = "INTERNAL_ERROR";
                    } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                        SLVokabelTrainer.adBlockCode = "INVALID_REQUEST";
                    } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                        SLVokabelTrainer.adBlockCode = "NETWORK_ERROR";
                        SLVokabelTrainer.requestNewInterstitial();
                    } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                        SLVokabelTrainer.adBlockCode = "NO_FILL";
                        SLVokabelTrainer.requestNewInterstitial();
                    } else {
                        // Unknown codes are stored with their number, e.g. "UNDEFINED = 7" for
                        // code 7.
                        SLVokabelTrainer.adBlockCode = "UNDEFINED = " + errorCode;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // "OK" marks a loaded ad; checkShowAd reads adBlockCode only to skip the
                    // reload screen on NO_FILL.
                    SLVokabelTrainer.adBlockCode = "OK";
                }
            });
            // Resets the code before the first request so an earlier NO_FILL does not suppress the
            // reload screen.
            SLVokabelTrainer.adBlockCode = "NONE";
            SLVokabelTrainer.requestNewInterstitial();
        }

        // On success getVocDom sets Vocs and returns null; any error item means the chapter cannot
        // be trained and this activity closes.
        XErrorItem err = getVocDom("XActivityTrainerTrans.onCreate", this);
        if (err != null) {
            finish();
            return;
        }

        // Capacity is sized to the whole chapter, the most vocs a round can get wrong.
        VocUnknownList = new ArrayList<>(Vocs.CurrNofVocs);
        VocList = Vocs.VocList;

        // Needs Vocs, VocList and VocUnknownList set first, since it indexes Vocs.VocList and the
        // listeners use both lists.
        initializeTrainerInput();

        bOnCreate = false;

        // The expiry message is shown once, then the flag is cleared so later screens do not
        // repeat it.
        if (SLVokabelTrainer.licenseExpired) {
            Intent it = new Intent(XActivityTrainerTrans.this, XActivityMsgWithPurchaseDlg.class);
            it.putExtra("Purpose", "expired");
            startActivity(it);
            SLVokabelTrainer.licenseExpired = false;
        }

        // Start background activities
        XSLUtils.executeBackgroundActivities(this, "XActivityTrainerTrans");

        // Don't show ad for subscribers
        if (!SLVokabelTrainer.isSubscriber &&
                ((SLVokabelTrainer.Testing && XSLPreferences.AdVocCnt >= SLVokabelTrainer.glVocAdCntTest) || (!SLVokabelTrainer.Testing && XSLPreferences.AdVocCnt >= SLVokabelTrainer.glVocAdCnt))) {
            // Same ad rule as checkShowAd, applied when the screen opens: with a threshold of 10
            // and AdVocCnt at 10 an ad is due; Testing uses its own threshold.
            if (SLVokabelTrainer.mInterstitialAd.isLoaded()) {
                // Display message before ad
                if (SLVokabelTrainer.glAdText != null) {
                    Toast.makeText(this, Html.fromHtml(SLVokabelTrainer.glAdText), Toast.LENGTH_LONG).show();
                }
                SLVokabelTrainer.mInterstitialAd.show();
            } else {
                if (!SLVokabelTrainer.adBlockCode.contains("NO_FILL")) {
                    // Start ad reload activity
                    Intent intent = new Intent(this, XActivityReloadAd.class);
                    // With a null Handler, onReceiveResult runs on the thread that sends the
                    // result; any result from the reload activity closes this activity.
                    ResultReceiver resultReceiver = new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            finish();
                        }
                    };
                    intent.putExtra("finisher", resultReceiver);
                    startActivityForResult(intent, 1);

                    // A new interstitial is requested while the reload activity is shown.
                    SLVokabelTrainer.requestNewInterstitial();
                }
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Skips the billing check right after creation and right after an ad closed, since the ad
        // itself pauses and resumes the activity.
        if (!bOnCreate && !bAdClosed) {
            // Check if we need to use inapp billing
            XSLPurchases.checkBillingComponentsState(this, "Trainer");
            if (SLVokabelTrainer.serviceBound)
                slPurchases.setSubscriptionStatus(this);
        }

        bAdClosed = false;
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the chapter screen and closes this one, rather than returning to
        // whatever screen lies below it.
        Intent intent = new Intent (XActivityTrainerTrans.this, XActivityChapter.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onTouchEvent (MotionEvent m) {
        // Only touches not consumed by a child view arrive here; in the result phase a finger
        // release anywhere advances to the next voc.
        if (CurrentOperation == CurrOp.RESOUTPUT)
            if (m.getActionMasked() == MotionEvent.ACTION_UP)
                newAdAndVoc();

        return super.onTouchEvent(m);
    }

    /**
     * Returns null on success and an error item otherwise; success replaces the static Vocs for
     * the chapter in XSLPreferences.chapterID, which must parse as an int.
     */
    public static XErrorItem getVocDom(String callingActivity, Context ct) {
        if (VocDomStringList == null)
            return XError.createErrorItem(callingActivity, "getVocDom", XError.ErrorType.NoVocDomForChapter, "VocDomStringList is null", "", "", XActivityLoadDetails.class, ct);

        String VocDomString = "";
        for (VocDomItem vi : VocDomStringList) {
            // The first item whose ChapterID matches wins; later duplicates are ignored.
            if (vi.ChapterID == Integer.parseInt(XSLPreferences.chapterID)) {
                VocDomString = vi.DomString;
                break;
            }
        }

        // Covers both no matching chapter and a matching chapter with an empty string.
        if (VocDomString.isEmpty())
            return XError.createErrorItem(callingActivity, "getVocDom", XError.ErrorType.NoVocDomForChapter, "", "", "", XActivityLoadDetails.class, ct);

        Document doc = null;

        try {
            SAXBuilder builder = new SAXBuilder();
            // The string is encoded as UTF-8 bytes and parsed by SAX into a JDOM document.
            InputStream is = new ByteArrayInputStream(VocDomString.getBytes("UTF-8"));
            doc = builder.build(is);
        } catch (JDOMException e) {
            return XError.createErrorItem(callingActivity, "getVocDom", XError.ErrorType.JDomVoc, "JDOMException", e.getMessage(), VocDomString, XActivityLoadDetails.class, ct);
        } catch (IOException e) {
            return XError.createErrorItem(callingActivity, "getVocDom", XError.ErrorType.JDomVoc, "IOException", e.getMessage(), VocDomString, XActivityLoadDetails.class, ct);
        }

        if (doc == null) {
            return XError.createErrorItem(callingActivity, "getVocDom", XError.ErrorType.ProgrammApp, "Unknown Error document is null", "", VocDomString, XActivityChapter.class, ct);
        }

        // Reverse direction is passed to ChapterVocs only when the test mode is not GRAMMAR_ONLY;
        // grammar-only tests always use the normal direction.
        if (XSLPreferences.LangDir.contentEquals("Reverse") &&
                XSLPreferences.testMode != XSLPreferences.TestMode.GRAMMAR_ONLY)
            XActivityTrainerTrans.Vocs = new ChapterVocs(doc, true);
        else
            XActivityTrainerTrans.Vocs = new ChapterVocs(doc, false);

        return null;
    }

    private void initializeTrainerInput() {
        // Starts the chapter's first round; the correct-counter shown in the title starts at zero.
        RestOfVocs = Vocs.CurrNofVocs;
        nofVocsUnknown = 0;
        Vocs.nofCorrVocs = 0;

        Random rand = new Random();
        // Picks an index in 0..RestOfVocs-1, e.g. 0..11 for 12 vocs; RestOfVocs must be above zero
        // here.
        CurrentListPos = rand.nextInt(RestOfVocs);
        CurrVoc = Vocs.VocList.get(CurrentListPos);
        // Each newly picked voc starts its attribute test at position 0.
        CurrVoc.VocAttrTestPos = 0;

        setTopTexts(CurrVoc.getVocText(), CurrVoc.getTransText());

        // Next checks the full input; a wrong answer is booked on the voc first, then the screen
        // stays in input while correct translations remain, otherwise the typed text goes to the
        // result phase.
        ib_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bCorrect = CurrVoc.TestTransCorrectEx(et_trans_input.getText().toString());
                if (!bCorrect)
                    CurrVoc.UpdateTransActionAfterCancel();

                if (bCorrect && CurrVoc.transRemaining()) {
                    nextActionTransIn(CurrOp.TRANSINPUT, "");
                } else {
                    nextActionTransIn(CurrOp.RESOUTPUT, et_trans_input.getText().toString());
                }
            }
        });

        // Same decision as the Next button, triggered from the keyboard; returning true consumes
        // the key so Enter does not reach the field.
        et_trans_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ime -> Input Method Editor
                if (keyCode == EditorInfo.IME_ACTION_SEARCH ||
                        keyCode == EditorInfo.IME_ACTION_DONE ||
                        KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    boolean bCorrect = CurrVoc.TestTransCorrectEx(et_trans_input.getText().toString());
                    if (!bCorrect)
                        CurrVoc.UpdateTransActionAfterCancel();

                    if (bCorrect && CurrVoc.transRemaining()) {
                        nextActionTransIn(CurrOp.TRANSINPUT, "");
                    } else {
                        nextActionTransIn(CurrOp.RESOUTPUT, et_trans_input.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        // Tests the answer on every change, so a correct translation is accepted without pressing
        // Next or Enter.
        et_trans_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strToTest = s.toString();
                // Each setText("") on the input re-enters this callback with empty text.
                // Returning here keeps the empty string from being tested as an answer.
                if (s.length() == 0) return;

                // A match with nothing left goes straight to RESOUTPUT; with translations left,
                // the counter updates and the field is cleared for the next one.
                if (CurrVoc.TestTransCorrect(strToTest, XSLPreferences.LangDir.contentEquals("Reverse"))) {
                    if (!CurrVoc.transRemaining()) {
                        nextActionTransIn(CurrOp.RESOUTPUT, "");
                    } else {
                        tv_counter.setText(CurrVoc.getTransCountLabel());
                        // Clearing re-enters onTextChanged with empty text, which returns early at
                        // the length check.
                        et_trans_input.setText("");
                        nextActionTransIn(CurrOp.TRANSINPUT, "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The grid consumes every touch by returning true, so in the result phase a release on it
        // advances just like a release elsewhere.
        gv_result.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent m){
                if (m.getActionMasked() == MotionEvent.ACTION_UP)
                    newAdAndVoc();

                return true;
            }
        });

        // The input phase is configured only while the voc still has untested translations;
        // otherwise the bottom UI is left as it is.
        if (CurrVoc.nofTrans > CurrVoc.nofTransCorrect)
            configureBottomUI(CurrOp.TRANSINPUT);

        setTrainerTitle();
    }

    /**
     * Refreshes the counter label when a voc exists and always empties the input, which fires the
     * text watcher with empty text.
     */
    private void setTransInputTexts() {
        if (CurrVoc != null) {
            if (tv_counter != null) {
                tv_counter.setText(CurrVoc.getTransCountLabel());
            }
        }

        et_trans_input.setText("");
    }

    private void setTopTexts(String voc, String trans) {
        // Both texts may carry HTML markup, which is rendered rather than shown literally.
        tv_voc.setText(Html.fromHtml(voc));
        tv_trans.setText(Html.fromHtml(trans));
    }

    /**
     * Starts a new round with only the vocs answered wrongly; because VocList is Vocs.VocList, the
     * chapter list now holds just those, e.g. 10 vocs with 3 wrong leaves 3 and RestOfVocs 3.
     */
    private void reinitializeTrainerInput() {
        VocList.clear();
        for (int i = 0; i < nofVocsUnknown; i++) {
            VocUnknownList.get(i).resetShowStatus();
            VocList.add(VocUnknownList.get(i));
        }

        VocUnknownList.clear();

        // CurrNofVocs now describes the shrunk round; nofCorrVocs is not reset, so the title keeps
        // counting across rounds.
        Vocs.CurrNofVocs = nofVocsUnknown;

        RestOfVocs = Vocs.CurrNofVocs;
        nofVocsUnknown = 0;

        Random rand = new Random();
        CurrentListPos = rand.nextInt(RestOfVocs);
        CurrVoc = Vocs.VocList.get(CurrentListPos);
        CurrVoc.VocAttrTestPos = 0;

        setTopTexts(CurrVoc.getVocText(), CurrVoc.getTransText());

        if (CurrVoc.nofTrans > CurrVoc.nofTransCorrect)
            configureBottomUI(CurrOp.TRANSINPUT);

        setTrainerTitle();

        return;
    }

    /**
     * TRANSINPUT shows the keyboard and input and hides the grid; RESOUTPUT disables the input,
     * hides its layout and fills the grid.
     */
    private void configureBottomUI(CurrOp op){
        if (op == CurrOp.TRANSINPUT) {
            // Forces the soft keyboard open, since ads and result screens may have hidden it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_trans_input, 0);

            rl_input.setVisibility(View.VISIBLE);

            et_trans_input.setVisibility(View.VISIBLE);
            et_trans_input.setEnabled(true);
            et_trans_input.requestFocus();

            gv_result.setVisibility(View.GONE);

            tv_info.setText("");
            tv_success.setText("Gib eine Übersetzung ein!");

            CurrentOperation = CurrOp.TRANSINPUT;

            // Resets the counter label and empties the field for the new voc.
            setTransInputTexts();
        }else if (op == CurrOp.RESOUTPUT){
            // Disabled so typing cannot trigger the text watcher while the result is shown.
            et_trans_input.setEnabled(false);

            rl_input.setVisibility(View.GONE);

            ArrayList<String> colLeftValues = new ArrayList<>();
            ArrayList<String> colRightValues = new ArrayList<>();
            // ConstructResultText fills the two column lists and returns the row count the adapter
            // needs.
            int maxrows = CurrVoc.ConstructResultText(colLeftValues, colRightValues);
            ResultTransRowAdapter adapter = new ResultTransRowAdapter(this, colLeftValues, colRightValues, maxrows);
            gv_result.setAdapter(adapter);
            gv_result.setVisibility(View.VISIBLE);

            tv_info.setText("Weiter -> Irgendwo auf den Bildschirm tippen");

            CurrentOperation = CurrOp.RESOUTPUT;
        }
    }

    /**
     * TRANSINPUT refreshes the tracking text and clears the field; RESOUTPUT either runs the
     * delayed success path or shows the result grid.
     */
    public void nextActionTransIn(CurrOp op, String str){
        if (op == CurrOp.TRANSINPUT){
            updateTopTransTracking(CurrVoc.getTransText());
            setTransInputTexts();
        }

        // When everything is correct, the success text stays for 1000 ms. Next and the input (its
        // Enter) are disabled meanwhile so the voc cannot be advanced twice.
        if (op == CurrOp.RESOUTPUT) {
            if (CurrVoc.isAllCorrect()) {
                // The Handler is tied to the calling thread's looper, here the UI thread, so the
                // delayed run may touch views.
                Handler h = new Handler();
                updateTopTransTracking(CurrVoc.getTransText());
                tv_success.setText("Du hast alles richtig!");
                ib_next.setEnabled(false);
                et_trans_input.setEnabled(false);
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_success.setText("");
                        ib_next.setEnabled(true);
                        et_trans_input.setEnabled(true);

                        // The field is cleared before advancing so the next voc starts empty; the
                        // watcher ignores the empty text.
                        et_trans_input.setText("");

                        newAdAndVoc();
                    }
                },1000);
            } else {
                // The input is cleared before the grid replaces it.
                et_trans_input.setText("");
                ShowResult();
            }
        }
    }

    public void updateTopTransTracking(String trackStr){
        tv_trans.setText(Html.fromHtml(trackStr));
    }

    /**
     * The grid is shown first, then the top line gets the final tracking text and a reminder to
     * memorize it.
     */
    private void ShowResult(){
        configureBottomUI(CurrOp.RESOUTPUT);
        updateTopTransTracking(CurrVoc.getTransText());
        tv_success.setText("Präge Dir Folgendes gut ein!");
    }

    /**
     * Checks every translation's bCorrect only in TRANS_ONLY mode or Reverse direction; in any
     * other case the voc counts as correct, e.g. a normal-direction grammar mode returns true.
     */
    private boolean IsVocCorrect() {
        if (XSLPreferences.testMode == XSLPreferences.TestMode.TRANS_ONLY) {
            for (int i = 0; i < CurrVoc.nofTrans; i++) {
                TransItem vt = CurrVoc.TransList.get(i);
                if (!vt.bCorrect)
                    return false;
            }
        }

        if (XSLPreferences.LangDir.contentEquals("Reverse")) {
            for (int i = 0; i < CurrVoc.nofTrans; i++) {
                TransItem vt = CurrVoc.TransList.get(i);
                if (!vt.bCorrect)
                    return false;
            }
        }

        return true;
    }

    /**
     * Booking the voc and incrementing the ad counter happen under one lock on NewVoc.class; the
     * ad check follows outside the lock.
     */
    private void newAdAndVoc() {
        synchronized (NewVoc.class) {
            newVoc.getNewVoc();
            XSLPreferences.incrementAdVocCnt();
        }

        checkShowAd ();
    }

    /**
     * Does nothing for subscribers; otherwise it checks the hosts file first and then whether an
     * ad is due.
     */
    private void checkShowAd () {
        // Don't show ad for subscribers
        if (!SLVokabelTrainer.isSubscriber) {
            // Check for ad blocker entries in the hosts file
            boolean host_file_exist = false;
            try {
                // Scans /etc/hosts for any line containing "admob" and stops at the first
                // uncommented one.
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")));
                String line = br.readLine();
                while (line != null) {
                    if (line.contains("admob")) {
                        // skip commented-out lines
                        if (!line.matches("^ *#.*")) {
                            host_file_exist = true;
                            break;
                        }
                    }
                    line = br.readLine();
                }
                br.close();
            } catch (FileNotFoundException fnf) {
                fnf.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            }

            // An entry found hides the keyboard, raises an error item that leads to the chapter
            // screen, and closes this activity before any ad logic runs.
            if (host_file_exist) {
                // hide keyboard before error message
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                XSLUtils.hideKeyboard(this);

                XError.createErrorItem("XActivityTrainerTrans", "newAdAndVoc", XError.ErrorType.ActiveAdblocker, "", "", "", XActivityChapter.class, this);
                this.finish();
                return;
            }

            // Counter threshold: Testing compares against glVocAdCntTest, normal builds against
            // glVocAdCnt.
            if ((SLVokabelTrainer.Testing && XSLPreferences.AdVocCnt >= SLVokabelTrainer.glVocAdCntTest) ||
                    (!SLVokabelTrainer.Testing && XSLPreferences.AdVocCnt >= SLVokabelTrainer.glVocAdCnt)) {
                // A loaded ad is shown after the optional toast; the keyboard is hidden first so
                // it does not cover the ad.
                if (SLVokabelTrainer.mInterstitialAd.isLoaded()) {
                    // Display message before ad
                    if (SLVokabelTrainer.glAdText != null) {
                        Toast.makeText(this, Html.fromHtml(SLVokabelTrainer.glAdText), Toast.LENGTH_LONG).show();
                    }
                    // hide keyboard before ad
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    XSLUtils.hideKeyboard(this);

                    SLVokabelTrainer.mInterstitialAd.show();
                } else {
                    // On NO_FILL no reload screen is started; the ad simply waits for a later voc.
                    if (!SLVokabelTrainer.adBlockCode.contains("NO_FILL")) {
                        // hide keyboard before ad
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        XSLUtils.hideKeyboard(this);

                        // Start ad reload activity
                        Intent intent = new Intent(this, XActivityReloadAd.class);
                        ResultReceiver resultReceiver = new ResultReceiver(null) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                finish();
                            }
                        };
                        intent.putExtra("finisher", resultReceiver);
                        startActivityForResult(intent, 1);

                        SLVokabelTrainer.requestNewInterstitial();
                    }
                }
            }
        }
    }

    /**
     * First line shows the chapter text and, when a restraint applies, the range "VocTxtVon ->
     * VocTxtBis"; second line shows progress such as "4/20 korrekt" from nofCorrVocs and the
     * chapter total nofVocs.
     */
    private void setTrainerTitle(){
        String firstLineLeft = "";
        String firstLineRight = "";
        String secondLineLeft = "";
        String secondLineRight = "";

        firstLineLeft = XSLPreferences.ChapterText;
        firstLineRight = "";
        // Chapter "0" never shows a range; otherwise the range appears only if RestraintCID
        // matches this chapter and both IDs are positive.
        if (!XSLPreferences.chapterID.contentEquals("0")) {
            if (XSLPreferences.RestraintCID == Integer.parseInt(XSLPreferences.chapterID)) {
                if (XSLPreferences.VocIdVon > 0 && XSLPreferences.VocIdBis > 0) {
                    firstLineRight = XSLPreferences.VocTxtVon + " -> " + XSLPreferences.VocTxtBis;
                }
            }
        }
        secondLineLeft = "";
        secondLineRight = "";
        // Vocs is still null when the title is first set during onCreate, so the progress line
        // stays empty.
        if (Vocs == null) {
            secondLineLeft = "";
        } else {
            secondLineLeft = String.valueOf(Vocs.nofCorrVocs) + "/" + String.valueOf(Vocs.nofVocs) + " korrekt";

        }

        slToolbar.setTvFirstLineLeft(firstLineLeft);
        slToolbar.setTvFirstLineRestraint(firstLineRight);
        slToolbar.setTvSecLineLeft(secondLineLeft);
        slToolbar.setTvSecLineStatus(secondLineRight);
    }

    /**
     * Single helper instance; getNewVoc reads and changes the activity's lists and counters
     * directly.
     */
    NewVoc newVoc = new NewVoc();
    /**
     * Advances the drill: books the current voc, removes it, and then ends, starts a new round or
     * picks the next voc.
     */
    private class NewVoc {
        public void getNewVoc() {
            // Book the result of the current voc
            if (!IsVocCorrect()) {
                VocUnknownList.add(CurrVoc);
                nofVocsUnknown += 1;
            } else {
                Vocs.nofCorrVocs += 1;
                setTrainerTitle();
            }
            // Removes the voc at CurrentListPos, and RestOfVocs is decremented to keep matching
            // the list size.
            VocList.remove(CurrentListPos);
            RestOfVocs -= 1;
            // No more vocs in this chapter
            if (RestOfVocs == 0 && nofVocsUnknown == 0) {
                // hide keyboard before success page
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                XSLUtils.hideKeyboard(XActivityTrainerTrans.this);

                Intent intent = new Intent(XActivityTrainerTrans.this, XActivityEnd.class);
                startActivity(intent);
                CurrentOperation = CurrOp.SUCCESSOUTPUT;
                finish();
            } else if (RestOfVocs == 0 && nofVocsUnknown > 0) {
                // Round finished with wrong vocs: those become the next round.
                reinitializeTrainerInput();
            } else if (RestOfVocs > 0) {
                // Pick the next voc at random
                Random rand = new Random();
                // Picks from the vocs that remain, e.g. with 5 left the index is 0..4.
                CurrentListPos = rand.nextInt(RestOfVocs);
                XActivityTrainerTrans.this.CurrVoc = XActivityTrainerTrans.this.VocList.get(CurrentListPos);
                CurrVoc.VocAttrTestPos = 0;

                // configure UI
                if (XActivityTrainerTrans.this.CurrVoc.nofTrans > CurrVoc.nofTransCorrect)
                    configureBottomUI(CurrOp.TRANSINPUT);

                // The top texts are set for every new voc, even when the input phase was not
                // reconfigured.
                setTopTexts(XActivityTrainerTrans.this.CurrVoc.getVocText(), XActivityTrainerTrans.this.CurrVoc.getTransText());
            }
        }
    }
}
