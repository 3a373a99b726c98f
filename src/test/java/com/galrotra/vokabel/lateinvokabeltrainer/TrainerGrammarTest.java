package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;

public class TrainerGrammarTest extends AppTestBase {

    @Test
    public void grammarTrainerAsksTypedAndListedAttributes() {
        ownLicence();
        XActivityChapter chapters = openChapters(0);
        tapRow((ListView) chapters.findViewById(R.id.lv_chapter), 0);
        chapters.findViewById(R.id.bt_trainer_grammar).performClick();
        XActivityTrainerGrammar trainer = follow(chapters, XActivityTrainerGrammar.class);
        assertEquals(XSLPreferences.TestMode.GRAMMAR_ONLY, XSLPreferences.testMode);

        boolean typed = false, listed = false;
        while (!(typed && listed)) {
            VocItem voc = trainer.CurrVoc;
            VocAttrItem attr = voc.VocAttrList.get(voc.VocAttrTestPos);
            if (attr.isLong) {
                ArrayList<CAttrValItem> values = XCustData.getAttrValList(attr.TypeID);
                int row = 0;
                while (!values.get(row).ID.equals(attr.ValueLong)) row++;
                tapRow((ListView) trainer.findViewById(R.id.lv_grammar_long), row);
                listed = true;
            } else {
                ((EditText) trainer.findViewById(R.id.et_input)).setText(attr.ValueString);
                typed = true;
            }
            assertTrue(attr.bCorrect);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(XActivityTrainerTrans.Vocs.nofCorrVocs >= 1);
        assertEquals(XActivityTrainerTrans.Vocs.nofCorrVocs + "/6 korrekt", text(trainer, R.id.tvSecLineLeft));
    }
}
