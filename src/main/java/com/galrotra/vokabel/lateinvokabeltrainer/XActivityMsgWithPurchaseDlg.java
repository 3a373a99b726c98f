/*
 * Shows an information message chosen by the "Purpose" extra of the starting intent, with one
 * button that leads to the purchase dialog and one that closes the screen. The Purpose string sets
 * the toolbar title and selects the text fetched from SLVokabelTrainer.getTextArray. For four of
 * the purposes, the licence advantages text is appended. Both buttons reset
 * SLVokabelTrainer.licenseExpired before finishing, and the buy button does nothing while billing
 * is not included.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class XActivityMsgWithPurchaseDlg extends AppCompatActivity {
    private TextView tvInfo,tvCaption;
    private Button btKaufen,btBack;
    public ArrayList<String> TextArray;
    private int currPage,nofPages;

    String Purpose = "";


    SLToolbar slToolbar = null;
    boolean bOnCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry Purpose, since the contains checks below call it directly.
        Purpose = getIntent().getStringExtra("Purpose");
        setContentView(R.layout.activity_msgwithpurchasedlg);

        tvInfo = (TextView) findViewById(R.id.tv_info);
        btKaufen = (Button) findViewById(R.id.btKaufen);
        btBack = (Button) findViewById(R.id.btBack);
        tvCaption = (TextView) findViewById(R.id.tvCaption);

        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        // setMovementMethod keeps a single method, so this scrolling method is the one in effect.
        tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());




        slToolbar = new SLToolbar(XActivityMsgWithPurchaseDlg.this);
        slToolbar.setTvFirstLineStatus("");
        // With no chapter text the first line shows a placeholder, and the Purpose checks below
        // can overwrite it.
        if (XSLPreferences.ChapterText.isEmpty()) slToolbar.setTvFirstLineLeft("keine Lektion gewählt");
        else slToolbar.setTvFirstLineLeft(XSLPreferences.ChapterText);
        slToolbar.setTvSecLineRestraint("");
        // The range line appears only when the restriction belongs to the current chapter and both
        // word ids are positive; chapterID must parse as an integer or parseInt throws. Example:
        // RestraintCID 5, chapterID "5", VocIdVon 3 and VocIdBis 12 show "VocTxtVon -> VocTxtBis".
        if ((XSLPreferences.RestraintCID == Integer.parseInt(XSLPreferences.chapterID)) && (XSLPreferences.VocIdVon > 0) && (XSLPreferences.VocIdBis > 0))
        {
            slToolbar.setTvSecLineRestraint(XSLPreferences.VocTxtVon+" -> "+XSLPreferences.VocTxtBis);
        }
        // Substring checks run in this order and the first match wins: currrestraint,
        // offlinenolicence, currreverse, currmode, expired. Only expired also sets the caption,
        // and a Purpose matching none keeps the chapter title.
        if (Purpose.contains("currrestraint"))
        {
            slToolbar.setTvFirstLineLeft("Info zur Lektionseinschränkung");
        }
        else
            if(Purpose.contains("offlinenolicence"))
            {slToolbar.setTvFirstLineLeft("Info zum Offlinebetrieb");}
            else
                if(Purpose.contains("currreverse"))
                {
                    // AppID is compared with the numbers 1 and 2 directly; any other value leaves
                    // the title unchanged.
                    if (SLVokabelTrainer.AppID == 1) slToolbar.setTvFirstLineLeft("Info zu Deutsch - Latein");
                    else
                    if (SLVokabelTrainer.AppID == 2) slToolbar.setTvFirstLineLeft("Info zu Deutsch - Englisch");
                }
                else
                    if(Purpose.contains("currmode"))
                    {slToolbar.setTvFirstLineLeft("Info zur Grammatikabfrage");}
                    else
                if (Purpose.contains("expired"))
                {
                    slToolbar.setTvFirstLineLeft("Info zum Lizenzablauf");
                    tvCaption.setText(Html.fromHtml("Deine Premiumlizenz ist abgelaufen."));}


        btKaufen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without billing the click has no effect and the screen stays open.
                if (SLVokabelTrainer.includeBilling) {
                    Intent mIntent = new Intent(XActivityMsgWithPurchaseDlg.this, XActivityPurchaseDlg.class);
                    XActivityMsgWithPurchaseDlg.this.startActivity(mIntent);
                    SLVokabelTrainer.licenseExpired = false;
                    XActivityMsgWithPurchaseDlg.this.finish();
                }
            }
        });

        btBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SLVokabelTrainer.licenseExpired = false;
                XActivityMsgWithPurchaseDlg.this.finish();
            }
        });

        // nofPages is capped at 1, and when VarMsgArray is set the text shown is the first entry
        // of TextArray, which must therefore hold at least one element.
        currPage = 1;
        nofPages = 0;
        if (SLVokabelTrainer.VarMsgArray == null) {tvInfo.setText("");}
        else
        {
            TextArray = SLVokabelTrainer.getTextArray(Purpose);
            nofPages = TextArray.size();
            if (nofPages > 1) nofPages = 1;
            currPage = 1;
            // Example: Purpose "currmode" shows its own first text, then a paragraph break, then
            // the first text of "licence_advantages", which must also hold at least one element.
            if ((Purpose.contains("offlinenolicence")) || (Purpose.contains("currrestraint")) || (Purpose.contains("currmode")) || (Purpose.contains("currreverse")))
            {
                ArrayList<String> TextArrayLA = SLVokabelTrainer.getTextArray("licence_advantages");
                tvInfo.setText(Html.fromHtml(TextArray.get(0)+"<p></<p>"+TextArrayLA.get(0)));
            }
            else
                tvInfo.setText(Html.fromHtml(TextArray.get(0)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Billing state is checked on every resume, including the first one after onCreate, with
        // "Chapter" as the caller label.
        XSLPurchases.checkBillingComponentsState(XActivityMsgWithPurchaseDlg.this, "Chapter");
    }

    /**
     * Only delegates to the default back handling, which closes the screen without the
     * licenseExpired reset that both buttons perform.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
