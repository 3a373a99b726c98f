/*
 * Shows the help text for the screen named in the "Activity" intent extra. The text comes from the
 * static HelpArray, which must be filled, together with nofHelp, before this activity starts. The
 * entry's HTML is rendered into a scrollable TextView, and its title goes on the toolbar's second
 * line.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class XActivityHelp extends AppCompatActivity  {
    /**
     * Shared static data filled outside this class. nofHelp must not exceed HelpArray's size, or
     * get() throws IndexOutOfBoundsException.
     */
    public static ArrayList<XHelpItem> HelpArray;
    public static int nofHelp;

    TextView helpText;

    String ActivityName;

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bFinish = XSLUtils.processOnOptionsItemSelected(this, this.getLocalClassName(), item);

        if (bFinish) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    SLToolbar slToolbar = null;

    boolean bOnCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // The launching intent must carry extras, or getExtras() returns null. A missing
        // "Activity" key yields "", which every entry's activity contains, so the first entry's
        // text is shown.
        ActivityName = extras.getString("Activity","");

        setContentView(R.layout.activity_help);

        // toolbar
        slToolbar = new SLToolbar(this); // must be called after setContentView()
        slToolbar.setTvFirstLineLeft("Lingua Nova");

        helpText = (TextView) findViewById(R.id.tv_help);

        helpText.setMovementMethod(new ScrollingMovementMethod());
         helpText.setText(Html.fromHtml(getHelpText(ActivityName))); // to get rid of all html tags


        slToolbar.setTvSecLineLeft("Hilfe zu " + getHelpTitle(ActivityName));

        //  toolbar
        slToolbar.setTvSecLineStatus("");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private String getHelpText(String anAktivityName) {
        for (int i=0; i<nofHelp;i++) {
            // Text matching is by substring and the first hit wins, while getHelpTitle needs exact
            // equality. So a name like "XActivityEnd" matched by an entry "End" gets that entry's
            // text but an empty title.
            if (anAktivityName.contains(HelpArray.get(i).activity)) return HelpArray.get(i).content;
        }
        // This fallback also runs when nofHelp is 0.
        return "<html><p>Sorry! Keine Hilfe verf\u00fcgbar.</p></html>";
    }


    private String getHelpTitle(String anAktivityName) {
        for (int i=0; i<nofHelp;i++) {
            if (HelpArray.get(i).activity.contentEquals(anAktivityName)) return HelpArray.get(i).title;
        }
        return "";
    }

}
