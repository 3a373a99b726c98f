/*
 * Shows the licence screen and starts in-app purchases with the billing helper. onCreate reads the
 * inventory of owned purchases and SKU details, then picks one of four layouts: fraud info, an
 * upgrade offer, a new-licence choice, or details of the licence already held. In the two choice
 * dialogs, configureDlgUI binds the widgets. Each change of the radio selection rebuilds the
 * explanatory HTML in processOnCheckedChanged. The buy button passes a SKU string to
 * processPurchaseDlgKaufen. That launches the purchase flow, whose result comes back through
 * onActivityResult to the shared helper. The listener then records the outcome and updates the
 * global subscriber flag.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.IabHelper;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.IabResult;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Inventory;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Purchase;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.SkuDetails;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds its view references in fields, so those fields are valid only after setContentView and
 * configureDlgUI have run for the current layout.
 */
public class XActivityPurchaseDlg extends AppCompatActivity {
    /**
     * Wraps inventory lookup, upgrade detection and date arithmetic; every branch of the screen
     * goes through this one instance.
     */
    XSLPurchases slPurchases = new XSLPurchases();
    SLToolbar slToolbar = null;
    /**
     * Filled from the starting intent in onCreate.
     */
    String Purpose = "";
    boolean bOnCreate = false;

    /**
     * Bound in configureDlgUI and null until then; createFraudInfo and createPurchaseInfo never
     * bind them.
     */
    TextView tvHeader, tvCaption, tvLicenceConditions;
    AppCompatRadioButton rbProbe, rbHalbjahr, rbJahr, rbDreiJahre;
    Button btKaufen, btBack;
    RadioGroup rgLicence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the intent carries no "Purpose" extra.
        Purpose = getIntent().getStringExtra("Purpose");
        // When the billing service is not bound, no layout is set, so the activity shows nothing
        // until the user leaves.
        if (SLVokabelTrainer.serviceBound) {
            // A null inventory is treated as a lost connection to the store.
            Inventory inventory = slPurchases.getInventory(this);
            if (inventory == null) {
                final AlertDialog Myalert = new AlertDialog.Builder(this).create();
                String Msg = "Keine Verbindung zum Google Play Store. Versuche es später noch mal.";
                Myalert.setMessage(Html.fromHtml("<html><p>" + Msg + "</p></html>"));
                Myalert.setTitle("Info");
                Myalert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the alert ends the activity, because there is nothing to show
                        // without an inventory.
                        finish();
                    }
                });
                Myalert.show();
            } else {
                boolean AppExpired = SLVokabelTrainer.licenseExpired;
                // The saved fraud flag outranks the purchase count: a flagged subscriber always
                // gets the fraud screen, whatever the inventory holds.
                if (XSLPreferences.PurchaseFraud && SLVokabelTrainer.isSubscriber) {
                    createFraudInfo(inventory);
                } else if (inventory.mPurchaseMap.size() == 1) {
                    if (slPurchases.checkUpgrade(inventory)) {
                        createUpgradeDlg(inventory);
                    } else {
                        createPurchaseInfo(inventory);
                    }
                } else if (inventory.mPurchaseMap.size() == 0) {
                    createPurchaseDlg(inventory);
                } else if (inventory.mPurchaseMap.size() == 2) {
                    createPurchaseInfo(inventory);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume, including the return from the purchase flow.
        XSLPurchases.checkBillingComponentsState(this, "Chapter");
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (SLVokabelTrainer.mHelper == null) return;
        // not handled by the helper, so pass it on
        if (!SLVokabelTrainer.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Layout must be set before configureDlgUI, because findViewById searches the current content
     * view.
     */
    private void createPurchaseDlg(final Inventory inventory) {
        setContentView(R.layout.activity_purchasedlg);
        configureDlgUI(false);  // isUpgrade = false
        slToolbar = new SLToolbar(this);
        slToolbar.setTvFirstLineLeft("Lizenzauswahl");
        slToolbar.setTvFirstLineStatus("");
        // Labels are matched by substring, so each SKU key containing one of the three markers
        // sets that button's text. Other keys, such as the uliz ones, match none and are skipped.
        // A description "D" with price "P" becomes "D (P)".
        for (String key : inventory.mSkuMap.keySet()) {
            SkuDetails skuDetails = inventory.getSkuDetails(key);
            String actPrice = skuDetails.getPrice();
            String actDescription = skuDetails.getDescription();
            if (key.contains("183t")) {
                actDescription += " (" + actPrice + ")";
                rbHalbjahr.setText(actDescription);
            }
            if (key.contains("366t")) {
                actDescription += " (" + actPrice + ")";
                rbJahr.setText(actDescription);
            }
            if (key.contains("1096t")) {
                actDescription += " (" + actPrice + ")";
                rbDreiJahre.setText(actDescription);
            }
        }
        // The trial option is hidden here, so in this dialog only the remaining visible buttons
        // can be picked.
        rbProbe.setVisibility(View.GONE);
        // Passing false makes processOnCheckedChanged date the licence from today rather than from
        // the trial purchase.
        rgLicence.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                processOnCheckedChanged(inventory, checkedId, false); // isUpgrade = false
            }
        });
        btKaufen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked button to a fixed SKU string. When nothing is checked, a hint
                // dialog appears instead, and the activity stays open.
                if (rbProbe.isChecked() || rbHalbjahr.isChecked() || rbJahr.isChecked() || rbDreiJahre.isChecked()) {
                    String actSKU = "";
                    if (rbProbe.isChecked()) {
                        actSKU = "liz.030t";
                    } else if (rbHalbjahr.isChecked()) {
                        actSKU = "liz.183t";
                    } else if (rbJahr.isChecked()) {
                        actSKU = "liz.366t";
                    } else if (rbDreiJahre.isChecked()) {
                        actSKU = "liz.1096t";
                    }
                    processPurchaseDlgKaufen(actSKU);
                } else {
                    final AlertDialog Myalert = new AlertDialog.Builder(XActivityPurchaseDlg.this).create();
                    String Msg = "Bitte wähle erst die Lizenz aus, die du kaufen möchtest.";
                    Myalert.setMessage(Html.fromHtml("<html><p>" + Msg + "</p></html>"));
                    Myalert.setTitle("Info");
                    Myalert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    Myalert.show();
                }
            }
        });
        // The back button just closes the activity; no purchase state is touched.
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }  //finish
        });
    }

    /**
     * Reached only when onCreate saw exactly one purchase and checkUpgrade accepted it.
     */
    private void createUpgradeDlg(final Inventory inventory) {
        setContentView(R.layout.activity_purchasedlg);
        configureDlgUI(true);  // isUpgrade = true
        slToolbar = new SLToolbar(this);
        slToolbar.setTvFirstLineLeft("Lizenzauswahl");
        slToolbar.setTvFirstLineStatus("");
        // Reads the purchase time of the liz.030t purchase. The header and the upgraded licence's
        // validity both start from that time.
        long PurchaseTime = inventory.getPurchase("liz.030t").getPurchaseTime();
        Date locPurchaseDate = new Date(PurchaseTime);
        // The trial end is the purchase time plus 30 days, formatted below as day.month.year in
        // the default time zone.
        Date locProbeExpiryDate = slPurchases.addDaysToTimestamp(PurchaseTime, 30);
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        String sKaufdatum = df.format(locPurchaseDate);
        String sAblaufdatum = df.format(locProbeExpiryDate);
        String Msg = "Du hast am " + sKaufdatum + " eine 30-Tage-Probe-Premiumlizenz erworben, die bis zum ";
        Msg = Msg + sAblaufdatum + " gültig ist. Du kannst deine Lizenz jetzt upgraden.";
        tvHeader.setText(Msg);
        // Only two upgrade SKUs are offered; configureDlgUI has already hidden the trial and
        // three-year buttons for this case.
        SkuDetails skuDetails = inventory.getSkuDetails("uliz.153t");
        String actPrice = skuDetails.getPrice();
        String actDescription = skuDetails.getDescription();
        actDescription += " (" + actPrice + ")";
        rbHalbjahr.setText(actDescription);
        skuDetails = inventory.getSkuDetails("uliz.336t");
        actPrice = skuDetails.getPrice();
        actDescription = skuDetails.getDescription();
        actDescription += " (" + actPrice + ")";
        rbJahr.setText(actDescription);
        // Passing true makes the validity text start at the trial purchase date instead of today.
        rgLicence.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                processOnCheckedChanged(inventory, checkedId, true);  // isUpgrade = true
            }
        });
        btKaufen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upgrade SKUs differ from the new-licence SKUs, so the same two buttons buy
                // different products here than in createPurchaseDlg.
                if (rbHalbjahr.isChecked() || rbJahr.isChecked()) {
                    String actSKU = "";
                    if (rbHalbjahr.isChecked()) {
                        actSKU = "uliz.153t";
                    } else if (rbJahr.isChecked()) {
                        actSKU = "uliz.336t";
                    }
                    processPurchaseDlgKaufen(actSKU);
                } else {
                    final AlertDialog Myalert = new AlertDialog.Builder(XActivityPurchaseDlg.this).create();
                    String Msg = "Bitte wähle erst die Lizenz aus, die du kaufen möchtest.";
                    Myalert.setMessage(Html.fromHtml("<html><p>" + Msg + "</p></html>"));
                    Myalert.setTitle("Info");
                    Myalert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    Myalert.show();
                }
            }
        });
        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }  //finish
        });
    }

    /**
     * Uses its own layout without configureDlgUI, so the radio and caption fields stay unbound on
     * this path.
     */
    private void createFraudInfo(Inventory inventory) {
        setContentView(R.layout.activity_fraudinfo);
        slToolbar = new SLToolbar(this);
        slToolbar.setTvFirstLineLeft("Lizenzinfo");
        slToolbar.setTvFirstLineStatus("");
        final TextView tvFraudInfo = (TextView) findViewById(R.id.tvFraudInfo);
        tvFraudInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The transaction ID from preferences follows the heading text. The first entry of the
        // "fraud_info" text array is appended directly after it, and the result is parsed as HTML.
        String FraudInfo = "<h2>Vorgangsnummer: " + XSLPreferences.SomeID;
        ArrayList<String> entry = SLVokabelTrainer.getTextArray("fraud_info");
        FraudInfo += entry.get(0);
        tvFraudInfo.setText(Html.fromHtml(FraudInfo));
        Button btOK = (Button) findViewById(R.id.btOK);
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }  //finish
        });
    }

    /**
     * Shows details of owned licences only; the only action is closing the screen.
     */
    private void createPurchaseInfo(Inventory inventory) {
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        setContentView(R.layout.activity_purchaseinfo);

        slToolbar = new SLToolbar(this);
        slToolbar.setTvFirstLineLeft("Lizenzinfo");
        slToolbar.setTvFirstLineStatus("");

        final TextView tvLicenseDescr =  (TextView) findViewById(R.id.tvLicenseDescr);
        final TextView tvOrderID =  (TextView) findViewById(R.id.tvOrderID);
        final TextView tvPurchaseDate =  (TextView) findViewById(R.id.tvPurchaseDate);
        final TextView tvExpiryDate =  (TextView) findViewById(R.id.tvExpiryDate);
        // With one purchase, the loop body runs once, and every field comes from that purchase.
        if (inventory.mPurchaseMap.size() == 1) {
            for (String key : inventory.mPurchaseMap.keySet()) {
                Purchase purchase = inventory.getPurchase(key);
                SkuDetails skuDetails = inventory.getSkuDetails(purchase.getSku());
                tvLicenseDescr.setText(skuDetails.getDescription());
                tvOrderID.setText(purchase.getOrderId());
                Date PurchaseDate = new Date(purchase.getPurchaseTime());
                tvPurchaseDate.setText(dateFormat.format(PurchaseDate));
                // For a subscription, a renewal notice replaces the date. Otherwise the expiry is
                // computed from the inventory's validity days.
                if (slPurchases.isPurchaseSub(inventory)) {
                    tvExpiryDate.setText("automatische Verlängerung");
                } else {
                    tvExpiryDate.setText(dateFormat.format(slPurchases.calculateExpiryDate(inventory,slPurchases.calculateValidityDays(inventory))));
                }
            }
        }
        else if (inventory.mPurchaseMap.size() == 2) { // purchase date is taken from the trial licence
            for (String key : inventory.mPurchaseMap.keySet()) {
                // Keys other than liz.030t give description, order ID and expiry; the liz.030t
                // entry gives only the purchase date. If both keys differ from liz.030t, the one
                // visited last fills the fields.
                if (!key.contentEquals("liz.030t")) {
                    Purchase purchase = inventory.getPurchase(key);
                    SkuDetails skuDetails = inventory.getSkuDetails(purchase.getSku());
                    tvLicenseDescr.setText(skuDetails.getDescription());
                    // Expiry is computed from the whole inventory, not from the single purchase
                    // read in this branch.
                    tvExpiryDate.setText(dateFormat.format(slPurchases.calculateExpiryDate(inventory,slPurchases.calculateValidityDays(inventory))));
                    tvOrderID.setText(purchase.getOrderId());
                } else {
                    Purchase purchase = inventory.getPurchase(key);
                    Date PurchaseDate = new Date(purchase.getPurchaseTime());
                    tvPurchaseDate.setText(dateFormat.format(PurchaseDate));
                }
            }
        }
        Button btOK =  (Button) findViewById(R.id.btOK);
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }  //finish
        });
    }  // createPurchaseInfo

    // Shows caption and validity/conditions text for the selected licence
    void processOnCheckedChanged(Inventory inventory, int checkedId, boolean isUpgrade) {
        // Both values stay 0 and null unless isUpgrade is set; they are read only on upgrade
        // paths.
        long locPurchaseTime = 0;
        Date locPurchaseDate = null;
        if (isUpgrade) {
            locPurchaseTime = inventory.getPurchase("liz.030t").getPurchaseTime();
            locPurchaseDate = new Date(locPurchaseTime);
        }
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        String actCaption = "Infos zu ";
        String actCaptionDescr = "";
        long locNowTime = System.currentTimeMillis();
        Date locNowDate = new Date(locNowTime);
        String sNowDate = dateFormat.format(locNowDate);
        // Keeps the scrollbar visible, so users can see the conditions text scrolls. scrollTo
        // resets to the top for each new selection.
        tvLicenceConditions.setScrollbarFadingEnabled(false);
        tvLicenceConditions.setScrollBarFadeDuration(0);
        tvLicenceConditions.scrollTo(0,0); // set scroll position to top as default
        String actQuestion =  "";
        // The question opens an html element and a paragraph. Each branch below closes the
        // paragraph, and actFlavor closes the html.
        if (!isUpgrade) {
            actQuestion = "<html><p><i><strong>Wie wäre die Gültigkeit der Lizenz?</strong></i></p>";
            actQuestion += "<p>Die Lizenz wäre gültig vom " + sNowDate;} else {
            actQuestion = "<html><p><i><strong>Wie wäre die Gültigkeit der Lizenz?</strong></i></p>";
            actQuestion += "<p>Die Lizenz wäre gültig ab Kaufdatum der Probelizenz, also vom ";
            actQuestion += dateFormat.format(locPurchaseDate);}
        actQuestion += " bis zum ";
        // The trial text uses today-based dates throughout. With today as T, it lists the trial
        // end at T+30 days and upgraded licences ending at T+183 and T+366 days.
        if (checkedId == R.id.rbProbe) {  // only Probe licence
            actCaptionDescr = inventory.getSkuDetails("liz.030t").getDescription();
            actCaption += actCaptionDescr;
            actQuestion += dateFormat.format(slPurchases.addDaysToTimestamp(locNowTime,30)) + "</p>";
            actQuestion += "<p><i><strong>Ist ein Upgrade möglich?</strong></i></p><p> Ja, die Lizenz könnte bis zum ";
            actQuestion += dateFormat.format(slPurchases.addDaysToTimestamp(locNowTime,30)) + " auf eine Halbjahreslizenz für ";
            actQuestion += inventory.getSkuDetails("uliz.153t").getPrice() + " oder eine Jahreslizenz für ";
            actQuestion += inventory.getSkuDetails("uliz.336t").getPrice() + " upgegradet werden. Wie du siehst, wird der Preis der Probelizenz auf die jeweilige Lizenz angerechnet. Die Gültigkeit der Upgrade-Lizenz beginnt dann mit dem Kaufdatum der Probelizenz. Die Halbjahreslizenz wäre nach dem Upgrade vom ";
            actQuestion += sNowDate + " bis zum ";
            actQuestion += dateFormat.format(slPurchases.addDaysToTimestamp(locNowTime,183)) + " gültig, die Jahreslizenz vom ";
            actQuestion += sNowDate + " bis zum ";
            actQuestion += dateFormat.format(slPurchases.addDaysToTimestamp(locNowTime,366)) + " gültig.</p>";
        } else if (checkedId == R.id.rbHalbjahr) { // Halbjahreslizenz
            if (!isUpgrade) { // Not Upgrade
                actCaptionDescr = inventory.getSkuDetails("liz.183t").getDescription();
                actCaption += actCaptionDescr;
                actQuestion += dateFormat.format(slPurchases.addDaysToTimestamp(locNowTime,183)) + "</p>";
            } else { // isUpgrade
                actCaptionDescr = inventory.getSkuDetails("uliz.153t").getDescription();
                actCaption += actCaptionDescr;
                // Starting at the trial purchase means the days already used on the trial count
                // toward the upgraded term.
                actQuestion += dateFormat.format(slPurchases.addDaysToTimestamp(locPurchaseTime,183)) + "</p>";
            }
        } else if (checkedId == R.id.rbJahr) { // Jahreslizenz
            if (!isUpgrade) { // Not Upgrade
                actCaptionDescr = inventory.getSkuDetails("liz.366t").getDescription();
                actCaption += actCaptionDescr;
                actQuestion += dateFormat.format(slPurchases.addDaysToTimestamp(locNowTime, 366)) + "</p>";
            } else { // isUpgrade
                actCaptionDescr = inventory.getSkuDetails("uliz.336t").getDescription();
                actCaption += actCaptionDescr;
                actQuestion += dateFormat.format(slPurchases.addDaysToTimestamp(locPurchaseTime, 366)) + "</p>";
            }
        } else if (checkedId == R.id.rbDreiJahre) { // 3 Jahreslizenz
            // This branch has no upgrade variant, since the three-year button is hidden in upgrade
            // mode. A checkedId matching no button, such as -1 after the selection is cleared,
            // leaves the question ending in " bis zum ".
            actCaptionDescr = inventory.getSkuDetails("liz.1096t").getDescription();
            actCaption += actCaptionDescr;
            actQuestion += dateFormat.format(slPurchases.addDaysToTimestamp(locNowTime, 1096)) + "</p>";
        }
        String actFlavor = "";
        // When the message array is not loaded, fallback text is used, so getTextArray is called
        // only when it is present. Otherwise the first entries of three keys are joined in order.
        if (SLVokabelTrainer.VarMsgArray == null) {
            actFlavor += "<p>Zur Zeit leider kein Text verfügbar</p>";
        } else {
            ArrayList<String> entry = SLVokabelTrainer.getTextArray("payment_methods");
            actFlavor += entry.get(0);
            entry = SLVokabelTrainer.getTextArray("auto_renew");
            actFlavor += entry.get(0);
            entry = SLVokabelTrainer.getTextArray("licence_advantages");
            actFlavor += entry.get(0);
        }
        actFlavor += "</html>";
        // The caption is the prefix plus the SKU description, shown as parsed HTML.
        tvCaption.setText(Html.fromHtml(actCaption));
        tvLicenceConditions.setText(Html.fromHtml(actQuestion + actFlavor));
    }

    /**
     * The listener records every outcome. It closes the activity on success and on the two fraud
     * cases, but keeps it open on other errors so the user can choose again.
     */
    void processPurchaseDlgKaufen(final String actSKU) {
        // Callback for when a purchase is finished
        IabHelper.OnIabPurchaseFinishedListener slIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            // Success alone is not enough: the order ID must also start with "GPA." before the
            // buyer is recorded as a subscriber.
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (result.isSuccess()) {
                    String orderId = purchase.getOrderId();
                    // A successful result with any other order ID prefix is recorded as fraud. The
                    // flag persists through putPurchaseFraud, so onCreate later shows the fraud
                    // screen.
                    if (orderId.startsWith("GPA.")) {
                        XBought.addItem(new XBoughtItem("PurchaseSuccess", "Success", "", purchase));
                        SLVokabelTrainer.isSubscriber = true;
                        finish();
                    } else {
                        XFraud.addItem(new XFraudItem("PurchaseFraud","Success","", purchase));
                        XSLPreferences.putPurchaseFraud(true);
                        SLVokabelTrainer.isSubscriber = false;
                        finish();
                    }
                } else if (result.getResponse() == -1003) {
                    XFraud.addItem(new XFraudItem("PurchaseFraud",String.valueOf(result.getResponse()),result.getMessage(), purchase));
                    XSLPreferences.putPurchaseFraud(true);
                    SLVokabelTrainer.isSubscriber = false;
                    finish();
                } else {
                    XBought.addItem(new XBoughtItem("PurchaseError",String.valueOf(result.getResponse()),result.getMessage(), purchase));
                    SLVokabelTrainer.isSubscriber = false;
                }
            }
        };
        // Request code the helper matches when onActivityResult forwards the purchase result to
        // it.
        int locRC_REQUEST = 10010;
        try {
            // An IabAsyncInProgressException is caught and ignored, so a second tap while a flow
            // is running starts no new flow and shows no message.
            SLVokabelTrainer.mHelper.launchPurchaseFlow(this, actSKU, locRC_REQUEST, slIabPurchaseFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
        }
    }

    /**
     * Must run after setContentView of the purchase layout, because every lookup below reads that
     * layout and would return null otherwise.
     */
    private void configureDlgUI(boolean isUpgrade) {
        tvHeader =  (TextView) findViewById(R.id.tvHeader);
        rbProbe =  (AppCompatRadioButton) findViewById(R.id.rbProbe);
        rbHalbjahr =  (AppCompatRadioButton) findViewById(R.id.rbHalbjahr);
        rbJahr =  (AppCompatRadioButton) findViewById(R.id.rbJahr);
        rbDreiJahre =  (AppCompatRadioButton) findViewById(R.id.rbDreiJahre);
        tvCaption = (TextView) findViewById(R.id.tvCaption);
        tvLicenceConditions = (TextView) findViewById(R.id.tvLicenceConditions);
        // Lets the conditions text scroll inside its own view when it is longer than the space
        // available.
        tvLicenceConditions.setMovementMethod(ScrollingMovementMethod.getInstance());
        btKaufen =  (Button) findViewById(R.id.btKaufen);
        btBack =  (Button) findViewById(R.id.btBack);
        rgLicence =  (RadioGroup) findViewById(R.id.rgLicence);
        // Upgrade mode hides the trial and three-year options, leaving only the two upgrade
        // buttons.
        if (isUpgrade) {
            rbProbe.setVisibility(View.GONE);
            rbDreiJahre.setVisibility(View.GONE);
        }
        // Independent of the upgrade flag, AppID 2 also hides the three-year button in the
        // new-licence dialog.
        if (SLVokabelTrainer.AppID == 2) {
            rbDreiJahre.setVisibility(View.GONE);
        }
    }

}
