/*
 * Shows the list of sources held in the static SourceArray. When one is tapped, it saves that
 * source's ID and text through XSLPreferences, records an XBookCntItem, opens XActivityLoadDetails
 * and closes itself. SourceArray must be filled before this activity starts; a null or empty array
 * creates an error item and finishes the activity. The billing state is checked once on creation
 * and again on every later resume, and bOnCreate keeps the first resume from repeating the check.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class XActivityBook extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ListView lv_sources;
    TextView tv_descr;

    /**
     * Static counts and lists shared across the app's activities; this class reads only
     * SourceArray.
     */
    public static int nofPublisher;
    public static ArrayList<PublisherItem> PublisherArray = null;

    public static int nofSeries;
    public static ArrayList<SeriesItem> SeriesArray = null;

    public static int nofSource;
    public static ArrayList<SourceItem> SourceArray = null;

    ListAdapter sourceAdapter;

    XSLPurchases slPurchases = new XSLPurchases();
    SLToolbar slToolbar = null;

    boolean bOnCreate = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_book, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the shared menu handler returns true the activity is finished, but the item is
        // still passed on to the superclass.
        if (XSLUtils.processOnOptionsItemSelected(this, getLocalClassName(), item)) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means no views or toolbar exist for an unsupported app
        // level.
        if (!XSLUtils.AppLevelSupported(this)) {
            finish();
            return;
        }
        bOnCreate = true;
        setContentView(R.layout.activity_mainbook);

        XSLPurchases.checkBillingComponentsState(this, "MainBook");

        lv_sources = (ListView)findViewById(R.id.lv_sources);
        tv_descr = (TextView)findViewById(R.id.tv_descr);

        createToolbar();

        initListView();
    }

    /**
     * onResume runs right after onCreate, so the first resume only clears the flag; later resumes,
     * such as returning from another screen, repeat the billing check.
     */
    protected void onResume() {
        super.onResume();
        if (!bOnCreate) // onCreate will do it anyway
            XSLPurchases.checkBillingComponentsState(this, "MainBook");
        else
            bOnCreate = false;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        SourceItem AI =  null;
        // The adapter holds SourceItem objects, so the row item is cast back; its numeric ID is
        // stored as a string.
        AI = (SourceItem)lv_sources.getItemAtPosition(position);
        XSLPreferences.putSourceID(String.valueOf(AI.ID));
        XSLPreferences.putSourceText(AI.text);
        XBookCnt.addItem(new XBookCntItem());

        Intent intent = new Intent(this, XActivityLoadDetails.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the next screen
        // does not land here.
        finish();
    }



    private void createToolbar() {
        slToolbar = new SLToolbar(this);
        String trainerName = "";
        // trainerName stays empty when AppID matches neither known app.
        if (SLVokabelTrainer.AppID == SLVokabelTrainer.Latin_App) // Lateing
            trainerName = "Latein Vokabeltrainer";
        else if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) // English
            trainerName = "Englisch Vokabeltrainer";
        slToolbar.setTvFirstLineLeft("Superior Language");
        slToolbar.setTvSecLineLeft(trainerName);
    }

    private void initListView() {
        // Null and empty are reported with different error types; both name
        // XActivityLoadEssentials in the error item.
        if (SourceArray == null) {
            XError.createErrorItem("XActivityBook", "initListView", XError.ErrorType.UnexpectedNull,
                    "SourceArray is null", "", "",
                    XActivityLoadEssentials.class, this );
            finish();
            return;
        }
        else if (SourceArray.isEmpty()) {
            XError.createErrorItem("XActivityBook", "initListView", XError.ErrorType.UnexpectedEmptyArray,
                    "SourceArray is empty", "", "",
                    XActivityLoadEssentials.class, this );
            finish();
            return;
        }

        sourceAdapter = new XSourceRowAdapter(this,SourceArray);
        if (sourceAdapter == null) {
            XError.createErrorItem("XActivityBook", "initListView", XError.ErrorType.UnexpectedNull,
                    "sourceAdapter is null", "", "",
                    XActivityLoadEssentials.class, this );
            finish();
            return;
        }
        lv_sources.setAdapter(sourceAdapter);
        lv_sources.setOnItemClickListener(this);

    }


}
