/*
 * Shows a full-screen ad when the shared ad state reports success, and otherwise explains the ad
 * error in HTML with a retry button and an exit button. onCreate starts a new ad request, checks
 * the in-app purchase components, and sets the subscription status if the service is bound. It
 * then builds the views, decides what to show in showReloadView, and requests another ad. Leaving
 * by exit or back sends result code 1 to the ResultReceiver passed in the "finisher" extra, opens
 * the chapter screen and finishes this activity. The bOnCreate flag stops onResume from repeating
 * the purchase check that onCreate has just done.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class XActivityReloadAd extends AppCompatActivity {

    TextView tv_errordescription;
    Button bt_ok, bt_exit;
    public String callingClassFunction = ""; // Name der aufrufenden Klassenfunktion
    String executingClassFunction = ""; // Name der gerade ausgeführten Klassenfunktion

    XSLPurchases slPurchases = new XSLPurchases();

    SLToolbar slToolbar = null;

    /**
     * Set in onCreate and cleared by the first onResume, so only later resumes run the purchase
     * check again.
     */
    boolean bOnCreate = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_book, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the shared handler returns true for this item, the activity finishes; the super
        // call still runs in both cases.
        if (XSLUtils.processOnOptionsItemSelected(this, this.getLocalClassName(), item)) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Works only on the current adBlockCode and ad state at call time, using substring matches; it
     * does not wait for a load that is still running.
     */
    private void showReloadView() {
        //---------------------------------------------
        // wenn eine Werbeeinblendung in Aussicht ist:
        //---------------------------------------------

        if (SLVokabelTrainer.adBlockCode.contains("OK")) {

            // einblenden, nachdem Werbung geladen wurde:
            if (SLVokabelTrainer.mInterstitialAd.isLoaded()) {

                // zeige den Werbetext an
                if (SLVokabelTrainer.glAdText != null) {
                    // Html.fromHtml turns the ad text's markup into styled text; the toast is
                    // skipped when there is no ad text.
                    Toast.makeText(this, Html.fromHtml(SLVokabelTrainer.glAdText),
                            Toast.LENGTH_LONG).show();
                }

                SLVokabelTrainer.mInterstitialAd.show();

            }

            // Runs on every "OK" path, so an ad that has not finished loading simply closes this
            // screen without showing anything.
            finish();

        } else {
            //---------------------------------------
            // bei Fehlern:
            //---------------------------------------

            String errordescription = "";

            // Only the first matching code adds a cause paragraph; a code matching none of them
            // gets only the general note. For example, "NETWORK_ERROR" yields the network
            // paragraph followed by the note.
            if (SLVokabelTrainer.adBlockCode.contains("NETWORK_ERROR")) {
                errordescription += "<p>Du hast keine Internetverbindung. Sobald du wieder über eine Internetverbindung verfügst, " +
                        "versuche es erneut, indem du auf <i>Laden wiederholen</i> tippst. Du musst es ggf. mehrfach versuchen, da der Ladevorgang einen Moment dauern kann.</p>";
            } else if (SLVokabelTrainer.adBlockCode.contains("INTERNAL_ERROR")) {
                errordescription += "<p>Der Werbeserver meldet einen internen Fehler. Ursachen können sein:<br>" +
                        " * fehlerhafte Konfiguration deines Handys<br>" +
                        "Sobald du das Problem beseitigt hast, versuche es erneut, indem du auf OK tippst.</p>";
            } else if (SLVokabelTrainer.adBlockCode.contains("NONE")) {
                errordescription += "<p>Der Werbeserver meldet sich nicht. Ursachen können sein:<br>" +
                        " * fehlerhafte Konfiguration deines Handys<br>" +
                        "Sobald du das Problem beseitigt hast, versuche es erneut, indem du auf <i>Laden wiederholen</i> tippst.</p>";
            }

            // Appended in every error case, after any cause paragraph.
            errordescription += "<html><p>Bitte beachte, dass die Verwendung der kostenfreien Version meiner App nur gestattet ist, wenn du Werbung " +
                    "zulässt. Wenn du keine Werbung möchtest, kannst du dir eine Premiumversion kaufen oder zu einem anderen App-Anbieter wechseln, der keine Werbung einblendet. " +
                    "Ich bitte um Verständnis.</p></html>";

            // The error text and both buttons are only made visible here, on the error path.
            tv_errordescription.setVisibility(View.VISIBLE);
            tv_errordescription.setText(Html.fromHtml(errordescription));
            bt_ok.setVisibility(View.VISIBLE);
            bt_exit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bOnCreate = true;

        executingClassFunction = this.getClass().getSimpleName() + ".onCreate";

        SLVokabelTrainer.requestNewInterstitial();

        // Prüfe den Zustand der Komponenten für In-App-Käufe:
        XSLPurchases.checkBillingComponentsState(this, "XActivityLoadEssentials");

        // setze den Kaufstatus für ein Abonnement:
        if (SLVokabelTrainer.serviceBound) slPurchases.setSubscriptionStatus(this);


        setContentView(R.layout.activity_reloadads);

        tv_errordescription = findViewById(R.id.tv_errordescription);
        tv_errordescription.setMovementMethod(ScrollingMovementMethod.getInstance());  // macht den Text scrollbar
        bt_ok = findViewById(R.id.bt_ok);
        bt_exit = findViewById(R.id.bt_exit);

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   // "Laden wiederholen"
                // showReloadView runs before the new request, so it reflects the outcome of the
                // previous load; a new result shows on the next tap.
                showReloadView();
                SLVokabelTrainer.requestNewInterstitial();  // Ladevorgang wiederholen
            }
        });

        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller must put a ResultReceiver under "finisher"; code 1 with an empty
                // bundle tells it to close.
                ResultReceiver rec = getIntent().getParcelableExtra("finisher");
                Bundle b = new Bundle();
                rec.send(1, b);

                Intent intent = new Intent(XActivityReloadAd.this, XActivityChapter.class);
                startActivity(intent);
                finish();
            }
        });

        showReloadView();
        // Same order as the retry button: check the current state first, then start a fresh load.
        SLVokabelTrainer.requestNewInterstitial();  // Ladevorgang wiederholen


        // lege die Toolbar fest:
        createToolbar();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skips the purchase check on the resume that directly follows onCreate, which already ran
        // it.
        if (!bOnCreate) {
            // Prüfe den Zustand der Komponenten für In-App-Käufe:
            XSLPurchases.checkBillingComponentsState(this, "XActivityLoadEssentials");
        } else {
            bOnCreate = false;
        }

    }   // onResume


    @Override
    public void onBackPressed() {
        // After the default back handling, it does the same as the exit button: it signals the
        // caller, opens chapter selection and finishes.
        super.onBackPressed();

        // gebe an die aufrufende Activity das Kommando zum Beenden:
        ResultReceiver rec = getIntent().getParcelableExtra("finisher");
        Bundle b = new Bundle();
        rec.send(1, b);
        // --------------------------------------------
        Intent intent = new Intent(this, XActivityChapter.class);
        startActivity(intent);
        finish();

    }


    private void createToolbar() {
        // lege die Kopfzeile fest:
        slToolbar = new SLToolbar(this);
        String head = "";
        // The header stays empty when AppID matches neither app constant.
        if (SLVokabelTrainer.AppID == SLVokabelTrainer.Latin_App) head = "Latein Vokabeltrainer";
        else if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) head = "Englisch Vokabeltrainer";

        slToolbar.setTvFirstLineLeft(head);
        slToolbar.setTvSecLineLeft("Werbung laden");
    }


}
