/*
 * Downloads and parses the essential base data, then opens XActivityBook, or shows an error with
 * repeat and exit buttons. onCreate clears the selection preferences, builds the toolbar and
 * starts getEssentialsAsyncTask only when the device is online; offline it goes straight to a
 * NoInternet error. Every start of the activity downloads again, because no memory or stored copy
 * is consulted first. Download and parse both run on the background thread, and the result is
 * checked on the main thread in onPostExecute.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class XActivityLoadEssentials extends AppCompatActivity {

TextView tv_progresslabel,tv_errordescription;
Button bt_repeat,bt_exit;
ProgressBar pb_loadprogress;
public String callingClassFunction = "";
String executingClassFunction = "";

    XSLPurchases slPurchases = new XSLPurchases();
    SLToolbar slToolbar = null;
    /**
     * Set in onCreate and cleared by the first onResume, so the billing check already run in
     * onCreate is not repeated on the first resume.
     */
    boolean bOnCreate = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_book, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (XSLUtils.processOnOptionsItemSelected(this,getLocalClassName(),item))
        {this.finish();}
        return super.onOptionsItemSelected(item);
    }

/**
 * Switches from loading to error mode: the progress views are hidden, the XError text is rendered
 * as HTML in a scrollable view, and the repeat and exit buttons are shown.
 */
private void showReloadView(XErrorItem errorItem)
{
    tv_progresslabel.setVisibility(View.GONE);
    pb_loadprogress.setVisibility(View.GONE);
    tv_errordescription.setVisibility(View.VISIBLE);
    tv_errordescription.setText(Html.fromHtml(XError.getErrorText(errorItem)));
    bt_repeat.setVisibility(View.VISIBLE);
    bt_exit.setVisibility(View.VISIBLE);
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        executingClassFunction = this.getClass().getSimpleName()+".onCreate";
        bOnCreate = true;
        XSLPurchases.checkBillingComponentsState(XActivityLoadEssentials.this,"XActivityLoadEssentials");

        // The selection preferences are cleared on every creation, including each restart through
        // the repeat button, before any data is loaded.
        XSLPreferences.clearSelectPrefs();
        setContentView(R.layout.activity_loadessentials);
        tv_progresslabel = (TextView) findViewById(R.id.tv_progresslabel);
        tv_errordescription = (TextView) findViewById(R.id.tv_errordescription);
        tv_errordescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The buttons are not hidden in code here, so their starting visibility comes from the
        // layout.
        bt_repeat = (Button) findViewById(R.id.bt_repeat);
        bt_exit = (Button) findViewById(R.id.bt_exit);
        pb_loadprogress = (ProgressBar) findViewById(R.id.pb_loadprogress);

        bt_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat restarts this activity, which runs the whole sequence again: clearing
                // preferences, the online check and the download.
                Intent mainMenu = new Intent(XActivityLoadEssentials.this, XActivityLoadEssentials.class);
                XActivityLoadEssentials.this.startActivity(mainMenu);
                XActivityLoadEssentials.this.finish();
            }
        });

        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XActivityLoadEssentials.this.finish();
                }
        });

        createToolbar();

        // Only an online device starts the download; offline shows a NoInternet error item with
        // empty detail strings.
        if (AppStatus.getInstance(XActivityLoadEssentials.this).isOnline()) {
            getEssentialsAsyncTask getEssentials = new getEssentialsAsyncTask();
            getEssentials.execute();
        } else {
            XErrorItem errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.NoInternet,
                    "", "","", null, null);
            showReloadView(errorItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Later resumes repeat the billing check, while the first resume after onCreate only
        // clears the flag.
        if (!bOnCreate)
        {
            XSLPurchases.checkBillingComponentsState(XActivityLoadEssentials.this,"XActivityLoadEssentials");
        }
        else bOnCreate = false;
    }

    private void createToolbar()
{

    slToolbar = new SLToolbar(XActivityLoadEssentials.this);
    String sLine1 = "";
    if (SLVokabelTrainer.AppID == SLVokabelTrainer.Latin_App) sLine1 = "Latein Vokabeltrainer";
    if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) sLine1 = "Englisch Vokabeltrainer";
    slToolbar.setTvFirstLineLeft(sLine1);
    String sLine2 = "Basisdaten laden";
    slToolbar.setTvSecLineLeft(sLine2);
}

    /**
     * errorItem carries the outcome from doInBackground to onPostExecute; null at the end means
     * both download and parse succeeded.
     */
    public class getEssentialsAsyncTask extends AsyncTask<String, Integer, Double> {

        private XErrorItem errorItem = null;


        @Override
        protected Double doInBackground(String... params) {
            XDataDownload loadData = new XDataDownload();
            loadData.callingClassFunction = callingClassFunction+".getEssentialsAsyncTask.doInBackground";
            // The parse runs only when the download returned no error item. The returned Double is
            // the length of the downloaded text and is not used afterwards.
            errorItem = loadData.getEssentialsXML(this);
            if ( errorItem == null) {
                errorItem = loadData.parseEssentialsXML();
            }

            return (double) (loadData.result.length());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tv_progresslabel.setVisibility(View.VISIBLE);
            // Progress is reset to 0 of 100 before the bar is made visible.
            pb_loadprogress.setProgress(0);
            pb_loadprogress.setMax(100);
            pb_loadprogress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
            // Background activities start after every finished task, successful or not, before the
            // result is checked.
            XSLUtils.executeBackgroundActivities(XActivityLoadEssentials.this,"XActivityLoadEssentials");
            // Success needs a null error item and a non-null, non-empty XActivityBook.SourceArray.
            // A null or empty array is reported as UnexpectedNull or UnexpectedEmptyArray instead
            // of opening the book screen.
            if (errorItem != null) showReloadView(errorItem);
            else
                if (XActivityBook.SourceArray == null)
                {errorItem = XError.createErrorItem("XActivityLoadEssentials","onPostExecute", XError.ErrorType.UnexpectedNull,
                        "SourceArray is null","","", null, null);
                    showReloadView(errorItem);}
                else
                    if (XActivityBook.SourceArray.isEmpty())
                    {errorItem = XError.createErrorItem("XActivityLoadEssentials","onPostExecute", XError.ErrorType.UnexpectedEmptyArray,
                            "SourceArray is empty","","", null, null);
                        showReloadView(errorItem);}
                    else
            if (errorItem == null) {
                // Finishing this loader after starting XActivityBook takes it off the back stack,
                // so Back from the book screen does not return here.
                Intent mainChapter = new Intent(XActivityLoadEssentials.this, XActivityBook.class);
                XActivityLoadEssentials.this.startActivity(mainChapter);
                XActivityLoadEssentials.this.finish();}
            else
                {showReloadView(errorItem);}
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Only the first published value of each batch is applied to the bar.
            pb_loadprogress.setProgress(progress[0].intValue());
        }
    }
}
