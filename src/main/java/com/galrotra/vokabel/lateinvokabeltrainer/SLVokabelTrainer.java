/*
 * Holds app-wide state in static fields that other classes share without an instance. On
 * application start it sets DetroitCity for the current AppID, runs the billing component check,
 * opens the preferences store and records the app level. It also loads interstitial ads into the
 * shared mInterstitialAd and looks up message texts in VarMsgArray by key.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.IabHelper;

import java.util.ArrayList;

public class
        SLVokabelTrainer extends Application {

    /**
     * These values are compared against AppID in onCreate; any other AppID leaves DetroitCity as
     * the empty string.
     */
    public static final int Latin_App = 1;
    public static final int English_App = 2;

    // --------------------------------------------------------------------

    /* Licence key, set per app in onCreate */
    public static String DetroitCity="";

    // --------------------------------------------------------------------

    public static int AppID = 1;    // 1: Latin, 2: English


    // ---- Page Constants --------------------------------------------------------------
    public static int currEndPageLicence=1;
    public static int currEndPageNoLicence=1;

    public static XSLPreferences xprefs;

    public static InterstitialAd mInterstitialAd;
    public static boolean Testing=false;

    public static String adBlockCode="None";
    public static String detailsXML ="";

    public static String glAdText= "<p>Werde die Werbung jetzt los! Kauf Dir ein Premiumlizenz!</p>";
    public static int glNofTestVoc = 2;     // number of test vocs to be asked
    public static int glVocAdCnt=7;       // after such number of vocs show an add
    public static int glVocAdCntTest=2;       // after this number of vocs show an add when test
    public static int glMinApplevel;


    public static boolean isSubscriber;
    public static boolean serviceBound;

    // --------------------------------------------------------------------

    public static IabHelper mHelper;
    static public boolean licenseExpired;
    static public boolean includeBilling = true;

    static public int nofHelp, purchaseType;
    static public int Purchase_Type_Sub = 1;
    static public int Purchase_Type_Inapp = 2;

    // --------------------------------------------------------------------

    public static ArrayList<VarMsgItem> VarMsgArray;
    static public int nofVarMsg, nofMiscValues;

    // --------------------------------------------------------------------

    @Override
    public void onCreate() {
        super.onCreate();

        // This runs before the billing check, so DetroitCity already holds the value for the
        // current AppID when that check is called.
        if (AppID == Latin_App) {
            DetroitCity = "YOUR_LATIN_APP_LICENSE_KEY";
        } else if (AppID == English_App) {
            DetroitCity = "YOUR_ENGLISH_APP_LICENSE_KEY";
        }
        XSLPurchases.checkBillingComponentsState(this, "SLVokabelTrainer");

        // xprefs is backed by private SharedPreferences under XSLPreferences.FILENAME and is
        // assigned before XSLPreferences.putAppLevel is called.
        xprefs =  new XSLPreferences(
                getSharedPreferences(XSLPreferences.FILENAME , Context.MODE_PRIVATE));

        XSLPreferences.putAppLevel(52);
    }

    // --------------------------------------------------------------------

    public static void requestNewInterstitial() {

        // Both branches load a fresh request into mInterstitialAd, which must be set before this
        // call; with Testing on, the request also names a test device.
        if (Testing){
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }else{
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }

    }

    /**
     * Get array of messages
     */
    public static ArrayList<String> getTextArray(String key)
    {
        // Keys match by substring, so the key "voc" selects items whose MyKey is "voc" or
        // "vocEnd". The result is never empty, because no match yields a single placeholder text.
        ArrayList<String> textArray = new ArrayList<String>();
        for (VarMsgItem miItem : VarMsgArray) {
            if (miItem.MyKey.contains(key))
                textArray.add(miItem.Text);
        }
        if (textArray.size() == 0)
            textArray.add("kein Text vorhanden");
        return textArray;
    }
}
