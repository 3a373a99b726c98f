package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Offline mode for licence holders: tells whether the chosen book is stored on this device, so
 * that XActivityLoadDetails opens it without internet, and stores it from the loaded book data.
 * It returns to the chapter screen that opened it.
 */
public class XActivityOffline extends AppCompatActivity {

    TextView tv_info;
    Button bt_store;
    Button bt_chapter;

    SLToolbar slToolbar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);

        slToolbar = new SLToolbar(this);
        slToolbar.setTvFirstLineLeft("Offlinebetrieb");
        slToolbar.setTvSecLineLeft(XSLPreferences.SourceText);

        tv_info = (TextView) findViewById(R.id.tv_info);
        bt_store = (Button) findViewById(R.id.bt_store);
        bt_chapter = (Button) findViewById(R.id.bt_chapter);
        showStatus();

        // Only book data that has been loaded in this run can be stored.
        bt_store.setEnabled(!SLVokabelTrainer.detailsXML.isEmpty());
        bt_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XSLUtils.putStoredDetails(XActivityOffline.this, "XActivityOffline", SLVokabelTrainer.detailsXML);
                showStatus();
            }
        });

        bt_chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showStatus() {
        if (XSLUtils.isThereStoredDetails(this))
            tv_info.setText(Html.fromHtml("<p>Dein Lehrwerk <i>" + XSLPreferences.SourceText + "</i> ist auf diesem Gerät gespeichert. " +
                    "Du kannst es auch ohne Internetverbindung benutzen.</p>"));
        else
            tv_info.setText(Html.fromHtml("<p>Dein Lehrwerk <i>" + XSLPreferences.SourceText + "</i> ist nicht auf diesem Gerät gespeichert. " +
                    "Tippe auf <i>Lehrwerk speichern</i>, um es auch ohne Internetverbindung zu benutzen.</p>"));
    }
}
