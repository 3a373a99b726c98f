/*
 * Acts as the app's start gate, choosing what to show or where to go from the stored last version
 * code, the minimum app level and the stored SomeID. The forced-upgrade, welcome and update
 * messages wait for OK, which stores the version code and restarts this activity so the decision
 * runs again. Once the stored version is current, a SomeID of 0 triggers a background download and
 * parse of the XML. Otherwise the user is forwarded to loading essentials or details. Each step
 * ends by restarting this class or starting the next screen and finishing itself.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;

public class XActivityInitiatingApp extends AppCompatActivity {

    /**
     * These HTML strings are rendered through Html.fromHtml into tv_msg, chosen by the branch
     * chain in onCreate.
     */
    static String UpdateMsg = "<h1>Update auf Version 1.66</h1>" +
            "<p>Neues in der Version 1.66.</p> " +
            "<p>Statt des roten Pfeils, kannst du im Trainer jetzt auch die Enter/Done-Taste benutzen, " +
            "wenn du eine Vokabel nicht wei\u00dft und die Eingabe beenden willst.</p>" +
            "</p>" +
            "<p>Ich w\u00fcnsche dir weiterhin viel Erfolg mit meiner App.</p>" ;



    static String NoInternetMsg = "<h1>Du hast keine Internetverbindung</h1>" +
    "<p>W\u00e4hle <i>Weiter</i>, wenn du wieder \u00fcber eine stabile Internet verf\u00fcgst oder beende die App. " +
    "F\u00fcr die Initialisierung der App ben\u00f6tigst du auf jeden Fall eine stabile Internetverbindung.</p>";
    static String SomeIDError = "<h1>Initialisierungsfehler</h1>" +
            "<p>Die App konnte nicht initialisiert werden. Bitte versuche es zu einem sp\u00e4teren Zeitpunkt erneut.</p>";
    static String AppLevelNotSupported = "<h1>Die Version deines Vokabeltrainers wird nicht mehr unterst\u00fctzt</h1>" +
            "<p>Bitte aktualisiere deine App im Playstore.</p>";

    static String WelcomeMsg = "<h1>Willkommen beim Lingua Nova Vokabeltrainer</h1>" +

            "<p>Bevor du unten auf weiter dr\u00fcckst, \u00fcberpr\u00fcfe bitte, ob du \u00fcber eine stabile Internetverbindung" +
            " verf\u00fcgst - vorzugsweise \u00fcber WLAN -, da in den n\u00e4chsten Schritten bis zur Lektionsauswahl die f\u00fcr dich" +
            " relvanten Daten heruntergeladen werden. Das soll ja schlie\u00dflich problemlos klappen. Wenn du gerade keine " +
             "oder eine schlechte Internetverbindung hast, solltest du die App lieber erst einmal beenden, und die n\u00e4chsten" +
             " Schritte erst zu einem sp\u00e4teren Zeitpunkt durchzuf\u00fchren.</p>" +

                     "<p>Solltest du mal Probleme mit der App haben, kannst du mir eine Mail \u00fcber den Punkt <i>Support</i>" +
                             " im Men\u00fc schicken. Wenn ich nicht gerade todkrank bin, was seit meiner Geburt noch nie der Fall war," +
                             " antworte ich sehr zeitnah.</p>" +

                    "<p>Ansonsten danke ich dir, dass du dich f\u00fcr meinen Vokabeltrainer entschieden hast. Ich w\u00fcnsche dir," +
                            " dass dir die Arbeit mit meinem Vokabeltrainer zu guten Noten verhilft. Viel Erfolg!!!</p>" ;

    public static String callingClassFunction = "";

    // TRACKER
    Tracker mTracker;
    TextView tv_msg;
    Button bt_ok;
    Button bt_exit;

    SLToolbar slToolbar = null;

    XSLPurchases slPurchases = new XSLPurchases();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Billing is started before anything else, including the layout.
        XSLPurchases.checkBillingComponentsState(this, "XActivityInitiatingApp.onCreate"); // start billing components immediately


        setContentView(R.layout.activity_initiatingapp);
        // recover views from resource id's
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_exit = (Button) findViewById(R.id.bt_exit);

        slToolbar = new SLToolbar(this);
        String trainerName = "";

        // Any other AppID leaves the second toolbar line empty.
        if (SLVokabelTrainer.AppID == SLVokabelTrainer.Latin_App) trainerName = "Latein Vokabeltrainer";
        else if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) trainerName = "Englisch Vokabeltrainer";

        slToolbar.setTvFirstLineLeft("Lingua Nova");
        slToolbar.setTvSecLineLeft(trainerName);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // putCurrentVC runs only while LastVC is below 52. The restarted instance then
                // re-runs the branch chain in onCreate.
                if (XSLPreferences.LastVC < 52) { // remember the current version code
                    XSLPreferences.putCurrentVC();
                }

                // When the app level is too low, OK only finishes. Together with the hidden exit
                // button, that leaves no path further into the app.
                if (52 < SLVokabelTrainer.glMinApplevel) { // app version outdated
                    finish();
                } else {
                    // Restarting this same class and finishing the current one re-evaluates
                    // onCreate with the updated preferences and leaves a single instance.
                    Intent myIntent = new Intent(XActivityInitiatingApp.this, XActivityInitiatingApp.class);
                    startActivity(myIntent);
                    finish(); // terminate XActivityInitiatingApp
                }
            }
        });


        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        // The level check comes first so an outdated app is blocked even on first start. LastVC ==
        // 0 is tested before < 52 because 0 would also match the update branch.
        if (52 < SLVokabelTrainer.glMinApplevel) {
            bt_exit.setVisibility(View.GONE); // don't allow user to exit here (because we need to force user to upgrade)
            tv_msg.setText(Html.fromHtml(AppLevelNotSupported));
        } else if (XSLPreferences.LastVC == 0) { // first time we are called
            tv_msg.setText(Html.fromHtml(WelcomeMsg));
        } else if (XSLPreferences.LastVC < 52) {
            tv_msg.setText(Html.fromHtml(UpdateMsg));
        } else { // last executed version is up to date

            // Check if Internet connection is available - WLAN, mobile internet
            if (XSLPreferences.SomeID == 0) {
                // Online status is checked before starting the task. When offline, the message is
                // shown and OK restarts the activity, so the check repeats.
                AppStatus appStatus = AppStatus.getInstance(this); // SomeAsyncTask needs Internet connection

                if (appStatus.isOnline()) {
                    // download and parse the XML
                    new getSomeAsyncTask().execute();
                } else {
                    tv_msg.setText(Html.fromHtml(NoInternetMsg));
                }
            } else {
                // no source set yet (SourceID == "" or "0"): load the essentials
                if (XSLPreferences.SourceID.isEmpty() || XSLPreferences.SourceID.contentEquals("0")) {
                    // call XActivityLoadEssentials
                    Intent myIntent = new Intent(this, XActivityLoadEssentials.class);
                    // Finishing after each forward keeps back navigation from returning to this
                    // gate.
                    startActivity(myIntent);
                    finish();
                } else {
                    Intent myIntent = new Intent(this, XActivityLoadDetails.class);
                    startActivity(myIntent);
                    finish();
                }
            }

        }
    }//onCreate


    //************************************************************
    // getSomeAsyncTask
    //************************************************************
    private class getSomeAsyncTask extends AsyncTask<String ,Integer,Double> {
        /**
         * Set in doInBackground and read in onPostExecute; a non-null value marks failure of
         * either phase.
         */
        private XErrorItem errorItem = null;

        @Override
        protected Double doInBackground(String... params) {
            // return: error messages are returned as part of result -> no need for publishProgress()
            synchronized (XSome.class) {
                // Holding the lock on XSome.class serializes this download and parse with any
                // other code that synchronizes on the same class.
                XDataDownload dataDownload = new XDataDownload();
                dataDownload.callingClassFunction = "XActivityInitiatingApp.getSomeAsyncTask"; // track database downloads

                // Parsing runs only if the download returned no error, so the first error stops
                // the sequence.
                errorItem = dataDownload.getSomeXML();

                if (errorItem == null) {  // first phase o loading done
                    errorItem = dataDownload.parseSomeXML();
                }
            }
            // The return value is ignored; success or failure is carried only by errorItem.
            return 0.0;
        }

        protected void onPostExecute(Double result){
            super.onPostExecute(result);

            if (errorItem != null){
                tv_msg.setText(Html.fromHtml(SomeIDError));
                // Queued error reports are sent only when the cache holds at least one entry.
                if (XError.errCache.size() > 0) XError.sendUnsent(XActivityInitiatingApp.this);
            } else {
                // After SomeID is stored, the restart re-enters onCreate. A non-zero SomeID there
                // forwards to the load screens, while 0 starts the download again.
                XSLPreferences.putSomeID(XSLPreferences.SomeID); // write SomeID to SharedPrefs (DetailIDs later)
                Intent myIntent = new Intent(XActivityInitiatingApp.this, XActivityInitiatingApp.class);
                startActivity(myIntent);
                finish();
            }
        }
    }

}
