/*
 * Follows a trainer run to the end screen and checks both of its texts. After all answers are
 * right, the end screen praises the run and shows the buy button. Repeat leads back into the
 * trainer. A second end screen started on its own shows the other text and leads to the purchase
 * dialog and to the chapter list.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class EndTest extends AppTestBase {

    @Test
    public void endScreenPagesServerTextsAndLeadsOn() {
        XActivityTrainerTrans trainer = TrainerTransTest.openTrainer(1, R.id.bt_trainer_normal, 7);
        while (!trainer.isFinishing()) TrainerTransTest.answerRight(trainer);
        XActivityEnd end = follow(trainer, XActivityEnd.class);
        assertTrue(text(end, R.id.tv_info).startsWith("Super!"));
        assertEquals(View.VISIBLE, end.findViewById(R.id.bt_kaufen).getVisibility());

        end.findViewById(R.id.bt_repeat).performClick();
        follow(end, XActivityTrainerTrans.class);

        // Started without a finished run, the end screen shows the "Gut gemacht!" text.
        XActivityEnd second = start(XActivityEnd.class);
        assertTrue(text(second, R.id.tv_info).startsWith("Gut gemacht!"));
        second.findViewById(R.id.bt_kaufen).performClick();
        Intent buy = shadowOf(second).getNextStartedActivity();
        assertEquals(XActivityPurchaseDlg.class.getName(), buy.getComponent().getClassName());
        second.findViewById(R.id.bt_chapter).performClick();
        follow(second, XActivityChapter.class);
    }
}
