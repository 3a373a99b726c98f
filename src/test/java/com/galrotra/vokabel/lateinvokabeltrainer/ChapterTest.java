/*
 * Drives the book and chapter screens under Robolectric. It checks choosing a book, gating the
 * trainers by licence and picking, using and clearing a word range. background returns the
 * drawable resource a button's background was created from. Blue drawables mark functions that
 * need a licence, and green ones mark functions a licence holder can use.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChapterTest extends AppTestBase {

    static int background(Activity activity, int button) {
        return shadowOf(activity.findViewById(button).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tappingABookStoresAndCountsItAndOpensItsDetails() {
        XActivityBook books = openBookList();
        tapRow((ListView) books.findViewById(R.id.lv_sources), 1);
        // Row 1 is the second book of the server's list, with SourceID "2".
        assertEquals("2", XSLPreferences.SourceID);
        assertEquals("Lateinbuch Süd, Band 1", XSLPreferences.SourceText);
        assertEquals("2", XBookCnt.bookCntCache.get(0).sourceID);
        // The book list finishes itself once a book is chosen, so going back doesn't return to it.
        assertTrue(books.isFinishing());
        follow(books, XActivityLoadDetails.class);
    }

    @Test
    public void chapterListAsksForAChapterFirstAndGatesByLicence() {
        XActivityChapter chapters = openChapters(0);
        assertEquals("keine Lektion gewählt", text(chapters, R.id.tvSecLineLeft));
        assertEquals(R.drawable.buttonstatesblue, background(chapters, R.id.bt_trainer_reverse));
        assertEquals(R.drawable.buttonstatesblue, background(chapters, R.id.bt_offline));

        // With no chapter chosen, the trainer button shows a dialog instead of starting the
        // trainer.
        chapters.findViewById(R.id.bt_trainer_normal).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        ListView list = chapters.findViewById(R.id.lv_chapter);
        tapRow(list, 1);
        assertEquals("Lektion 2", text(chapters, R.id.tvSecLineLeft));
        chapters.findViewById(R.id.bt_trainer_reverse).performClick();
        // Without a licence the reverse trainer leads to the purchase message, with "currreverse"
        // as its purpose.
        Intent info = shadowOf(chapters).getNextStartedActivity();
        assertEquals(XActivityMsgWithPurchaseDlg.class.getName(), info.getComponent().getClassName());
        assertEquals("currreverse", info.getStringExtra("Purpose"));

        chapters.findViewById(R.id.bt_trainer_normal).performClick();
        // Chapter row 1 has the ID "12", and starting the trainer queues one chapter count.
        assertEquals("12", XSLPreferences.chapterID);
        assertEquals(1, XChapterCnt.chapterCntCache.size());
        follow(chapters, XActivityTrainerTrans.class);
    }

    @Test
    public void licenceHolderSeesGreenButtons() {
        ownLicence();
        XActivityChapter chapters = openChapters(0);
        assertTrue(SLVokabelTrainer.isSubscriber);
        assertEquals(R.drawable.buttonstatesgreen, background(chapters, R.id.bt_trainer_grammar));
        assertEquals(R.drawable.buttonstatesgreen, background(chapters, R.id.bt_restrain));
    }

    @Test
    public void restraintIsPickedStoredUsedByTheTrainerAndCleared() {
        ownLicence();
        XActivityChapter chapters = openChapters(0);
        // Row 0 is the chapter with ID 11, as RestraintCID shows below.
        tapRow((ListView) chapters.findViewById(R.id.lv_chapter), 0);
        Button restrain = chapters.findViewById(R.id.bt_restrain);
        restrain.performClick();
        XActivityRestraint restraint = follow(chapters, XActivityRestraint.class);

        EditText input = restraint.findViewById(R.id.et_vonbis);
        ListView suggestions = restraint.findViewById(R.id.lv_suggestion);
        // Typing filters the suggestions; the first tap sets the start of the range and switches
        // the label to "bis", and the second tap sets the end and finishes the screen.
        input.setText("pu");
        assertEquals(1, suggestions.getAdapter().getCount());
        tapRow(suggestions, 0);
        assertEquals("bis", text(restraint, R.id.tv_von_bis));
        input.setText("laud");
        tapRow(suggestions, 0);
        assertTrue(restraint.isFinishing());
        assertEquals(102, XSLPreferences.VocIdVon);
        assertEquals(104, XSLPreferences.VocIdBis);
        assertEquals(11, XSLPreferences.RestraintCID);

        // The chapter screen is not resumed when the restraint screen finishes, so onResume is
        // called by hand to make it reread the stored range.
        new Instrumentation().callActivityOnResume(chapters);
        assertEquals("Einschränkung löschen", restrain.getText().toString());
        assertEquals(View.VISIBLE, chapters.findViewById(R.id.tv_von_bis).getVisibility());

        chapters.findViewById(R.id.bt_trainer_normal).performClick();
        XActivityTrainerTrans trainer = follow(chapters, XActivityTrainerTrans.class);
        // The range 102 to 104 holds three words, so the trainer starts at 0/3.
        assertEquals("0/3 korrekt", text(trainer, R.id.tvSecLineLeft));
        assertEquals("puella -> laudare", text(trainer, R.id.tvFirstLineRestraint));

        // A second tap on the same button clears the range, and its label goes back to the first
        // text.
        restrain.performClick();
        assertEquals(0, XSLPreferences.RestraintCID);
        assertEquals("Lektion einschränken", restrain.getText().toString());
    }
}
