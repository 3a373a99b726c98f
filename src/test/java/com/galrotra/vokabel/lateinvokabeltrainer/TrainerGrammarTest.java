/*
 * Plays through the grammar trainer on the second chapter, as a licence holder. One word is
 * skipped so that it counts as wrong, and the others are answered correctly through answer. The
 * test checks that the wrong word comes back, that the score reaches 5/5, and that repeating from
 * the end screen starts a new five-word round.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;

public class TrainerGrammarTest extends AppTestBase {

    /** Answers the attribute asked: typed, or picked from the list of its values. */
    static void answer(XActivityTrainerGrammar trainer) {
        VocItem voc = trainer.CurrVoc;
        // VocAttrTestPos picks the attribute currently asked from the word's attribute list.
        VocAttrItem attr = voc.VocAttrList.get(voc.VocAttrTestPos);
        if (attr.isLong) {
            ArrayList<CAttrValItem> values = XCustData.getAttrValList(attr.TypeID);
            // List attributes are answered by tapping the row whose value ID equals ValueLong. The
            // row index is the value's position in its type's list, so a third value gives row 2.
            int row = 0;
            while (!values.get(row).ID.equals(attr.ValueLong)) row++;
            tapRow((ListView) trainer.findViewById(R.id.lv_grammar_long), row);
        } else {
            ((EditText) trainer.findViewById(R.id.et_input)).setText(attr.ValueString);
        }
        // The answer is checked as soon as it is typed or tapped, so the attribute is already
        // correct here. The idle second lets the success pause pass.
        assertTrue(attr.bCorrect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void grammarTrainerAsksTypedAndListedAttributesAndRepeatsWrongOnes() {
        ownLicence();
        XActivityChapter chapters = openChapters(0);
        tapRow((ListView) chapters.findViewById(R.id.lv_chapter), 1);
        chapters.findViewById(R.id.bt_trainer_grammar).performClick();
        XActivityTrainerGrammar trainer = follow(chapters, XActivityTrainerGrammar.class);
        assertEquals(XSLPreferences.TestMode.GRAMMAR_ONLY, XSLPreferences.testMode);

        VocItem wrong = trainer.CurrVoc;
        VocAttrItem given = wrong.VocAttrList.get(wrong.VocAttrTestPos);
        // Pressing next with no answer marks the attribute as wrong and displays it.
        trainer.findViewById(R.id.ib_next).performClick();
        assertEquals(VocItem.cAttrAction.DISPLAYFALSE, given.showAction);
        assertFalse(given.bCorrect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (trainer.CurrVoc == wrong && trainer.findViewById(R.id.gv_result) == null) answer(trainer);
        trainer.processResultOnTouch();
        idle();

        while (trainer.CurrVoc != wrong) answer(trainer);
        assertEquals("4/5 korrekt", text(trainer, R.id.tvSecLineLeft));
        while (!trainer.isFinishing()) answer(trainer);
        assertEquals("5/5 korrekt", text(trainer, R.id.tvSecLineLeft));

        XActivityEnd end = follow(trainer, XActivityEnd.class);
        end.findViewById(R.id.bt_repeat).performClick();
        XActivityTrainerGrammar again = follow(end, XActivityTrainerGrammar.class);
        assertFalse(again.isFinishing());
        // Vocs is the static word set on the translation trainer class, filled again with the
        // chapter's five words.
        assertEquals(5, XActivityTrainerTrans.Vocs.VocList.size());
    }
}
