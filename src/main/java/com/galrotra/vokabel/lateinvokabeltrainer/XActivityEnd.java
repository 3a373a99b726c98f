/*
 * Shows the end-of-round screen: an HTML info page picked by subscription status, buttons to go
 * back to chapter selection or repeat the trainer, and a purchase button whose label and
 * visibility follow the billing state. onCreate checks the app level and billing, sets the toolbar
 * title, wires the views in initViews, and then shows the next page. Page counters live in
 * SLVokabelTrainer and are advanced on each visit, so later visits rotate through the pages.
 * onResume re-reads the subscription status and repeats the purchase-button logic from initViews.
 * Every click goes through one onClick switch on the view id.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Inventory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class XActivityEnd extends AppCompatActivity implements View.OnClickListener {
    private Button bt_kaufen;

    TextView tv_info;

    /**
     * Page counts of the two text arrays. Only the array matching the current subscription status
     * is loaded and counted in onCreate.
     */
    private int nofPagesNoLicence;
    private int nofPagesLicence;
    public ArrayList<String> LicenceTextArray;
    public ArrayList<String> NoLicenceTextArray;

    /**
     * Shared by initViews and onResume for the subscription status, inventory and expiry-date
     * lookups.
     */
    XSLPurchases slPurchases = new XSLPurchases();

    Button bt_chapter;
    Button bt_books;


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_end, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item is handled centrally, keyed by this activity's local class name. A true
        // result means this screen should close.
        boolean bFinish = XSLUtils.processOnOptionsItemSelected(this, this.getLocalClassName(), item);

        if (bFinish) {
            finish();
        }

        // The item still reaches the superclass whether or not finish() was called above.
        return super.onOptionsItemSelected(item);
    }

    SLToolbar slToolbar = null;

    boolean bOnCreate = false; // true while onCreate is running; onResume then skips its purchase checks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing before setContentView means no views exist, so the return is needed to keep
        // the rest of onCreate from running.
        if (!XSLUtils.AppLevelSupported(this)) {
            finish();
            return;
        }

        // Purchases
        // make sure the billing components are running
        XSLPurchases.checkBillingComponentsState(this, "End");

        // The status is refreshed only while the billing service is bound. Otherwise isSubscriber
        // keeps its earlier value, and the page choice and button logic below read that value.
        if (SLVokabelTrainer.serviceBound) slPurchases.setSubscriptionStatus(this);

        bOnCreate = true;

        setContentView(R.layout.activity_end);

        slToolbar = new SLToolbar(this); // must be called after setContentView()

        // setEndTitle writes into slToolbar, so it must follow the toolbar creation above.
        setEndTitle();

        // initViews looks up tv_info, so it must run before the page text is set below.
        initViews();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (SLVokabelTrainer.isSubscriber) {
            LicenceTextArray = SLVokabelTrainer.getTextArray("endlicence");
            nofPagesLicence = LicenceTextArray.size();
            // The counter is 1-based, so page n shows index n-1, and it is then incremented for
            // the next visit. With 3 pages and the counter at 3, index 2 is shown and the counter
            // becomes 4. On the next visit 4 > 3 resets it to 1.
            if (SLVokabelTrainer.currEndPageLicence > nofPagesLicence) SLVokabelTrainer.currEndPageLicence = 1; //reset
            // With an empty array no text is set, but the counter still increments. Any counter
            // above 0 then exceeds the count, so each later visit resets it to 1 and increments it
            // again.
            if (nofPagesLicence > 0)
                tv_info.setText(Html.fromHtml(LicenceTextArray.get(SLVokabelTrainer.currEndPageLicence - 1)));
            SLVokabelTrainer.currEndPageLicence++;
        } else {
            // With no message array the text is cleared and the non-subscriber counter is left
            // unchanged.
            if (SLVokabelTrainer.VarMsgArray == null) tv_info.setText("");
            else {
                NoLicenceTextArray = SLVokabelTrainer.getTextArray("endnolicense");
                nofPagesNoLicence = NoLicenceTextArray.size();
                if (SLVokabelTrainer.currEndPageNoLicence > nofPagesNoLicence)
                    SLVokabelTrainer.currEndPageNoLicence = 1; //reset
                if (nofPagesNoLicence > 0)
                    tv_info.setText(Html.fromHtml(NoLicenceTextArray.get(SLVokabelTrainer.currEndPageNoLicence - 1)));
                SLVokabelTrainer.currEndPageNoLicence++;
            }
        }
        bOnCreate = false;

        // start background activities
        XSLUtils.executeBackgroundActivities(this, "XActivityEnd");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Purchases
        // make sure the billing components are running
        XSLPurchases.checkBillingComponentsState(this, "End");

        if (bOnCreate) { // if activity has just been created, do nothing
            bOnCreate = false; // reset variable
            return;
        }


        // Purchases
        // make sure the billing components are running
        XSLPurchases.checkBillingComponentsState(this, "Chapter");

        // Repeating the billing check here means the button reflects a purchase made in the
        // purchase dialog, which is opened without finishing this screen.
        if (SLVokabelTrainer.serviceBound) slPurchases.setSubscriptionStatus(this);

        // Without billing the button keeps whatever state the layout and initViews gave it.
        if (SLVokabelTrainer.includeBilling) {
            if (!SLVokabelTrainer.isSubscriber) {
                bt_kaufen.setText("Jetzt Premiumlizenz kaufen");
                bt_kaufen.setOnClickListener(this);
                bt_kaufen.setVisibility(View.VISIBLE);
            } else {
                Inventory inventory = slPurchases.getInventory(this);


                if (inventory != null) {
                    // The upgrade label appears only when the inventory holds exactly one purchase
                    // and that purchase is "liz.030t". A null inventory or any other combination
                    // hides the button with GONE, so it takes no layout space.
                    if (inventory.mPurchaseMap.size() == 1) {
                        if (inventory.hasPurchase("liz.030t")) {
                            // Button
                            bt_kaufen.setVisibility(View.VISIBLE);
                            // The pattern prints a two-digit day, month and year separated by
                            // dots.
                            DateFormat df = new SimpleDateFormat("dd.MM.yy");
                            bt_kaufen.setOnClickListener(this);
                            // The expiry date is computed from the inventory together with the
                            // validity days derived from that same inventory.
                            bt_kaufen.setText("Deine Probelizenz g\u00fcltig bis " + df.format(slPurchases.calculateExpiryDate(inventory, slPurchases.calculateValidityDays(inventory))) + " jetzt upgraden");
                        } else bt_kaufen.setVisibility(View.GONE);
                    } else bt_kaufen.setVisibility(View.GONE);
                } else bt_kaufen.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call ends this screen, and the explicit start opens chapter selection no
        // matter what lies below in the back stack.
        super.onBackPressed();
        Intent myIntent;
        myIntent = new Intent(this, XActivityChapter.class);
        startActivity(myIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent myIntent;

        switch (view.getId()) {
            case R.id.bt_chapter:
                myIntent = new Intent(this, XActivityChapter.class);
                startActivity(myIntent);
                finish();
                break;

            case R.id.bt_repeat:
                // GRAMMAR_ONLY repeats the round with the grammar trainer; every other test mode
                // uses the translation trainer.
                if (XSLPreferences.testMode == XSLPreferences.TestMode.GRAMMAR_ONLY)
                    myIntent = new Intent(this, XActivityTrainerGrammar.class);
                else myIntent = new Intent(this, XActivityTrainerTrans.class);
                startActivity(myIntent);
                finish();
                break;

            case R.id.bt_kaufen:
                // There is no finish here, so this screen stays on the back stack and its onResume
                // runs when the dialog closes. The "Purpose" extra tells the dialog which screen
                // called it.
                myIntent = new Intent(this, XActivityPurchaseDlg.class);
                myIntent.putExtra("Purpose", "End");
                startActivity(myIntent);

                break;

            default:
                break;
        }
    }

    public void initViews() {
        bt_chapter = (Button) findViewById(R.id.bt_chapter);
        // The field named bt_books holds the repeat button, which onClick handles as
        // R.id.bt_repeat.
        bt_books = (Button) findViewById(R.id.bt_repeat);
        tv_info = (TextView) findViewById(R.id.tv_info);
        bt_kaufen = (Button) findViewById(R.id.bt_kaufen);

        bt_chapter.setOnClickListener(this);
        bt_books.setOnClickListener(this);

        tv_info.setMovementMethod(LinkMovementMethod.getInstance());
        tv_info.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (SLVokabelTrainer.includeBilling) {
            if (!SLVokabelTrainer.isSubscriber) {
                bt_kaufen.setText("Jetzt Premiumlizenz kaufen");
                bt_kaufen.setOnClickListener(this);
                bt_kaufen.setVisibility(View.VISIBLE);
            } else {
                Inventory inventory = slPurchases.getInventory(this);
                if (inventory != null) {
                    if (inventory.mPurchaseMap.size() == 1) {
                        if (inventory.hasPurchase("liz.030t")) {
                            // Button
                            bt_kaufen.setVisibility(View.VISIBLE);
                            DateFormat df = new SimpleDateFormat("dd.MM.yy");
                            bt_kaufen.setOnClickListener(this);
                            bt_kaufen.setText("Deine Probelizenz g\u00fcltig bis " + df.format(slPurchases.calculateExpiryDate(inventory, slPurchases.calculateValidityDays(inventory))) + " jetzt upgraden");
                        } else bt_kaufen.setVisibility(View.GONE);
                    } else bt_kaufen.setVisibility(View.GONE);
                } else bt_kaufen.setVisibility(View.GONE);
            }
        }
    }

    public void setEndTitle() {
        slToolbar.setTvFirstLineLeft(XSLPreferences.ChapterText);
        // The restraint line is cleared first so a range left over from earlier never stays
        // visible.
        slToolbar.setTvFirstLineRestraint("");

        // parseInt throws NumberFormatException if chapterID is not a decimal integer. For
        // example, RestraintCID 7, chapterID "7", VocIdVon 3 and VocIdBis 10 show "VocTxtVon ->
        // VocTxtBis". A bound of 0 leaves the line empty.
        if (XSLPreferences.RestraintCID == Integer.parseInt(XSLPreferences.chapterID) && XSLPreferences.VocIdVon > 0 && XSLPreferences.VocIdBis > 0) {
            slToolbar.setTvFirstLineRestraint(XSLPreferences.VocTxtVon + " -> " + XSLPreferences.VocTxtBis);
        }

        slToolbar.setTvSecLineStatus("");
    }
}
