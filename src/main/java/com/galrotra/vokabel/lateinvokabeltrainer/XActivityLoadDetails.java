/*
 * Loads the book details into memory before the chapter screen opens. It uses the first source
 * that is available: the copy held in SLVokabelTrainer.detailsXML, then the copy stored on the
 * device, then a download through getDetailsAsyncTask when the device is online. Each source goes
 * to an XDataDownload and is parsed with parseDetailsXML. A null XErrorItem means success and
 * leads to XActivityChapter, while any error item ends in showReloadView. The repeat button
 * restarts this activity so the whole choice runs again, and a source that failed to parse is
 * cleared first so the restart moves on to the next source.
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

public class XActivityLoadDetails extends AppCompatActivity {
TextView tv_progresslabel,tv_errordescription;
Button bt_repeat,bt_exit;
ProgressBar pb_loadprogress;
/**
 * Caller label written into NoInternet error items and put in front of the downloader's
 * callingClassFunction; executingClassFunction is filled in onCreate with the simple class name
 * plus ".onCreate".
 */
public String callingClassFunction = "";
String executingClassFunction = "";

XSLPurchases slPurchases = new XSLPurchases();
SLToolbar slToolbar = null;
/**
 * Set in onCreate and cleared by the first onResume, so the billing check that onCreate already
 * ran is not repeated when the activity first comes to the front.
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
        // A true result from XSLUtils.processOnOptionsItemSelected finishes this activity; the
        // item is still passed on to the superclass either way.
        if (XSLUtils.processOnOptionsItemSelected(this,getLocalClassName(),item))
        {this.finish();}
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches the screen from loading to error mode: the progress views are hidden, the XError
     * text is rendered as HTML, and the repeat and exit buttons appear. It also starts
     * XSLUtils.executeBackgroundActivities, so each failed load path runs them, while the success
     * paths in this class do not.
     */
    private void showReloadView(XErrorItem errorItem)
{
    tv_progresslabel.setVisibility(View.GONE);
    pb_loadprogress.setVisibility(View.GONE);
    tv_errordescription.setVisibility(View.VISIBLE);
    tv_errordescription.setText(Html.fromHtml(XError.getErrorText(errorItem)));
    bt_repeat.setVisibility(View.VISIBLE);
    bt_exit.setVisibility(View.VISIBLE);
    XSLUtils.executeBackgroundActivities(XActivityLoadDetails.this,"XActivityLoadDetails");
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        executingClassFunction = this.getClass().getSimpleName()+".onCreate";

        bOnCreate = true;
        // Runs before the layout is set; bOnCreate then makes the next onResume skip the same
        // check.
        XSLPurchases.checkBillingComponentsState(XActivityLoadDetails.this,"XActivityLoadDetails");

        setContentView(R.layout.activity_loadessentials);
        tv_progresslabel = (TextView) findViewById(R.id.tv_progresslabel);
        tv_errordescription = (TextView) findViewById(R.id.tv_errordescription);

        // Lets long error texts scroll inside the TextView.
        tv_errordescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        bt_repeat = (Button) findViewById(R.id.bt_repeat);
        // Both buttons start hidden and only become visible through showReloadView when a load
        // fails.
        bt_repeat.setVisibility(View.GONE);
        bt_exit = (Button) findViewById(R.id.bt_exit);
        bt_exit.setVisibility(View.GONE);
        pb_loadprogress = (ProgressBar) findViewById(R.id.pb_loadprogress);

        bt_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh instance of this activity and finishes the current one, so
                // onCreate runs the source selection again with whatever copies were cleared after
                // the failure.
                Intent mainChapter = new Intent(XActivityLoadDetails.this, XActivityLoadDetails.class);
                XActivityLoadDetails.this.startActivity(mainChapter);
                XActivityLoadDetails.this.finish();
            }
        });

        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XActivityLoadDetails.this.finish();
            }
        });

        createToolbar();

        // First choice is the details already held in memory; on success neither storage nor
        // network is touched.
        if (!(SLVokabelTrainer.detailsXML.isEmpty()))
        {
            XDataDownload xDataDownload = new XDataDownload();
            xDataDownload.setResult(SLVokabelTrainer.detailsXML);
            xDataDownload.callingClassFunction = XActivityLoadDetails.class.getSimpleName();
            XErrorItem errorItem = xDataDownload.parseDetailsXML();
            if (errorItem == null) {
                Intent chapter = new Intent(XActivityLoadDetails.this, XActivityChapter.class);
                XActivityLoadDetails.this.startActivity(chapter);
                XActivityLoadDetails.this.finish();
            }
            else
            {SLVokabelTrainer.detailsXML = "";
            showReloadView(errorItem);}
        }
        else if (XSLUtils.isThereStoredDetails(XActivityLoadDetails.this)) {
            // Second choice is the copy stored on the device; a stored entry that reads back empty
            // is treated like no entry and goes on to the online check.
            String storedDetails = XSLUtils.getStoredDetails(XActivityLoadDetails.this,"XActivityLoadDetails.onCreate");
            if (!(storedDetails.isEmpty())) {
                XDataDownload xDataDownload = new XDataDownload();
                xDataDownload.setResult(storedDetails);
                xDataDownload.callingClassFunction = XActivityLoadDetails.class.getSimpleName();
                XErrorItem errorItem = xDataDownload.parseDetailsXML();
                if (errorItem == null) {
                    Intent chapter = new Intent(XActivityLoadDetails.this, XActivityChapter.class);
                    XActivityLoadDetails.this.startActivity(chapter);
                    XActivityLoadDetails.this.finish();
                }
                else
                    {SLVokabelTrainer.detailsXML = "";
                    // A stored copy that fails to parse is deleted together with the memory copy,
                    // so a repeat goes on to the download path.
                    XSLUtils.deleteStoredDetails(XActivityLoadDetails.this);
                    showReloadView(errorItem);}
            }
            else if (AppStatus.getInstance(XActivityLoadDetails.this).isOnline()) {
                getDetailsAsyncTask getDetails = new getDetailsAsyncTask();
                getDetails.execute();
            } else {
                XErrorItem errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.NoInternet,
                        "", "","", null, null);
                showReloadView(errorItem);
            }
        } else if (AppStatus.getInstance(XActivityLoadDetails.this).isOnline())
        {
            // No copy in memory and none stored: download when online, otherwise show a NoInternet
            // error item with empty detail strings and the repeat button.
            getDetailsAsyncTask getDetails = new getDetailsAsyncTask();
            getDetails.execute();
        }
        else
        {
            XErrorItem errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.NoInternet,
                    "", "","", null, null);
            showReloadView(errorItem);
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate only clears the flag; every later resume, such as
        // returning from another activity, repeats the billing check.
        if (!bOnCreate) {
            XSLPurchases.checkBillingComponentsState(XActivityLoadDetails.this, "XActivityLoadDetails");
        }
        else
            bOnCreate = false;
        }

    private void createToolbar()
{

    slToolbar = new SLToolbar(XActivityLoadDetails.this);
    String sLine1 = "";
    // If AppID matches neither app constant, the first toolbar line stays empty.
    if (SLVokabelTrainer.AppID == SLVokabelTrainer.Latin_App) sLine1 = "Latein Vokabeltrainer";
    if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) sLine1 = "Englisch Vokabeltrainer";
    slToolbar.setTvFirstLineLeft(sLine1);
    String sLine2 = "Buchdaten laden";
    slToolbar.setTvSecLineLeft(sLine2);
}






/**
 * Downloads the details on a background thread while the progress bar shows, then parses, saves
 * and opens the chapter screen in onPostExecute on the main thread. The fields errorItem and
 * loadData carry the outcome of doInBackground to onPostExecute, which AsyncTask runs after it.
 */
public class getDetailsAsyncTask extends AsyncTask<String, Integer, Double> {

    private XErrorItem errorItem = null;
    XDataDownload loadData = new XDataDownload();

    @Override
    protected Double doInBackground(String... params) {
        loadData.callingClassFunction = callingClassFunction+".XActivityLoadDetails.doInBackground";
        // The task passes itself to the downloader, and a null return means the download
        // succeeded. The returned Double is the length of the downloaded text; onPostExecute hands
        // it to super and does not use it.
        errorItem = loadData.getDetailsXML(this);
        return (double) (loadData.result.length());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        tv_progresslabel.setVisibility(View.VISIBLE);
        pb_loadprogress.setVisibility(View.VISIBLE);
        // The bar starts at 0 of 100, and onProgressUpdate moves it with published values.
        pb_loadprogress.setProgress(0);
        pb_loadprogress.setMax(100);
    }

    @Override
    protected void onPostExecute(Double result) {
        super.onPostExecute(result);

        // The parse runs only if the download gave no error. The stored and the in-memory copy are
        // written only when both steps succeed.
        if (errorItem == null) errorItem = loadData.parseDetailsXML();
        // Both copies receive loadData.result, the raw downloaded text, so a later onCreate can
        // parse it without downloading again.
        if (errorItem == null)
        {   XSLUtils.putStoredDetails(XActivityLoadDetails.this, "getDetailsAsyncTask", loadData.result);
            SLVokabelTrainer.detailsXML = loadData.result;
        }

        // Even after a clean parse, the chapter screen opens only if XActivityChapter.ChapterArray
        // is non-null and non-empty; otherwise an UnexpectedNull or UnexpectedEmptyArray error is
        // shown. The text was already saved by then, so a repeat starts from the saved copy
        // instead of downloading.
        if (errorItem != null) showReloadView(errorItem);
        else
        if (XActivityChapter.ChapterArray == null)
        {errorItem = XError.createErrorItem("XActivityLoadDetails","onPostExecute", XError.ErrorType.UnexpectedNull,
                "ChapterArray is null","","", null, null);
            showReloadView(errorItem);}
        else
            if (XActivityChapter.ChapterArray.isEmpty())
            {errorItem = XError.createErrorItem("XActivityLoadDetails","onPostExecute", XError.ErrorType.UnexpectedEmptyArray,
                    "ChapterArray is empty","","", null, null);
                showReloadView(errorItem);}
                else
        if (errorItem == null) {
            Intent chapter = new Intent(XActivityLoadDetails.this, XActivityChapter.class);
            XActivityLoadDetails.this.startActivity(chapter);
            XActivityLoadDetails.this.finish();}
           else
        {showReloadView(errorItem);}
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Runs on the main thread for each publish, and only the first value of the batch is
        // applied to the bar.
        pb_loadprogress.setProgress(progress[0].intValue());
    }


    }

    }
