/*
 * Shows the text of the static errorItem, rendered as HTML by XError.getErrorText, with an OK
 * button that starts errorItem.returnActivity and closes this screen. errorItem must be set before
 * the activity starts, because onCreate reads it at once. The toolbar names the app from
 * SLVokabelTrainer.AppID, and menu choices go to XSLUtils.processOnOptionsItemSelected.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;






public class XActivityAppError extends AppCompatActivity {

    /**
     * Passed through the class rather than the Intent; showError and the OK button both read it.
     */
    public static XErrorItem errorItem;
    public String callingClassFunction = "";
    String executingClassFunction = "";

    SLToolbar slToolbar = null;

    TextView tv_errordescription;
    Button bt_ok;

    boolean bOnCreate = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_book, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the shared handler returns true this screen finishes; the base class still receives
        // the item either way.
        if (XSLUtils.processOnOptionsItemSelected(this, getLocalClassName(), item)) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void showError() {
        tv_errordescription.setVisibility(View.VISIBLE);
        tv_errordescription.setText(Html.fromHtml(XError.getErrorText(errorItem)));
        bt_ok.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        bOnCreate = true;

        executingClassFunction = getClass().getSimpleName() + ".onCreate";

        setContentView(R.layout.activity_apperror);

        tv_errordescription = findViewById(R.id.tv_errordescription);
        // Lets a long error text scroll inside the view.
        tv_errordescription.setMovementMethod(ScrollingMovementMethod.getInstance());

        bt_ok = findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XActivityAppError.this, errorItem.returnActivity);
                startActivity(intent);
                XActivityAppError.this.finish();
            }
        });



        // Runs after the views are looked up, because showError writes to them.
        showError();

        createToolbar();



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void createToolbar() {
        slToolbar = new SLToolbar(this);

        String tvFirstLineLeft = "";

        // Any other AppID leaves the first toolbar line empty.
        if (SLVokabelTrainer.AppID == SLVokabelTrainer.Latin_App) {
            tvFirstLineLeft = "Latein Vokabeltrainer";
        } else if (SLVokabelTrainer.AppID == SLVokabelTrainer.English_App) {
            tvFirstLineLeft = "Englisch Vokabeltrainer";
        }

        slToolbar.setTvFirstLineLeft(tvFirstLineLeft);

        slToolbar.setTvSecLineLeft("Fehlermeldung");

    }
}
