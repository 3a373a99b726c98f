/*
 * Drives the translation trainer. openTrainer sets the ad interval and opens a chapter with a
 * chosen trainer button, type fills the input, and answerRight types each unsolved translation and
 * waits. The tests cover a wrong answer and its repetition, typo tolerance, and Enter during the
 * success pause. They also cover the reverse Latin direction, the ad counter, and the reload
 * screen when no ad can load.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TrainerTransTest extends AppTestBase {

    /**
     * glVocAdCnt is set before the trainer starts. In the interstitial test, a value of 2 makes
     * the toast come after the second word.
     */
    static XActivityTrainerTrans openTrainer(int chapterRow, int trainerButton, int vocAdCnt) {
        XActivityChapter chapters = openChapters(0);
        SLVokabelTrainer.glVocAdCnt = vocAdCnt;
        tapRow((ListView) chapters.findViewById(R.id.lv_chapter), chapterRow);
        chapters.findViewById(trainerButton).performClick();
        return follow(chapters, XActivityTrainerTrans.class);
    }

    static void type(XActivityTrainerTrans trainer, String answer) {
        ((EditText) trainer.findViewById(R.id.et_trans_input)).setText(answer);
    }

    /** Types every translation of the word asked and waits for the next word. */
    static void answerRight(XActivityTrainerTrans trainer) {
        VocItem voc = trainer.CurrVoc;
        // Translations already marked correct are skipped, so a word partly answered with a typo
        // is finished without retyping it.
        for (int i = 0; i < voc.nofTrans; i++) if (!voc.TransList.get(i).bCorrect) type(trainer, voc.TransList.get(i).Text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, at (1,1), stamped with the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void translationTrainerTakesTyposAsksWrongWordsAgainAndEnds() {
        XActivityTrainerTrans trainer = openTrainer(1, R.id.bt_trainer_normal, 7);
        assertEquals("0/5 korrekt", text(trainer, R.id.tvSecLineLeft));

        VocItem wrong = trainer.CurrVoc;
        // "Apfelbaum" matches no translation here, so next shows the word as a result to memorise.
        type(trainer, "Apfelbaum");
        trainer.findViewById(R.id.ib_next).performClick();
        assertEquals("Präge Dir Folgendes gut ein!", text(trainer, R.id.successText));
        assertEquals(View.VISIBLE, trainer.findViewById(R.id.gv_result).getVisibility());
        tap(trainer.findViewById(R.id.gv_result));
        // Touching the result moves on to a different word.
        assertFalse(wrong == trainer.CurrVoc);

        int typos = 0;
        while (trainer.CurrVoc != wrong) {
            String first = trainer.CurrVoc.TransList.get(0).Text;
            // Tries one typo only, in a first translation of five letters or more, by swapping its
            // first two letters. For example, "Freund" is typed as "rFeund" and must still count
            // as correct.
            if (typos == 0 && first.length() >= 5) {
                VocItem voc = trainer.CurrVoc;
                type(trainer, first.charAt(1) + "" + first.charAt(0) + first.substring(2));
                assertTrue(voc.TransList.get(0).bCorrect);
                typos++;
            }
            answerRight(trainer);
        }
        // The wrong word comes back last, after the four others have been counted right.
        assertEquals("4/5 korrekt", text(trainer, R.id.tvSecLineLeft));
        answerRight(trainer);
        assertEquals("5/5 korrekt", text(trainer, R.id.tvSecLineLeft));
        follow(trainer, XActivityEnd.class);
    }

    @Test
    public void enterDuringTheSuccessPauseDoesNotSkipTheNextWord() {
        XActivityTrainerTrans trainer = openTrainer(1, R.id.bt_trainer_normal, 7);
        VocItem voc = trainer.CurrVoc;
        // Enter is pressed after all translations are typed, during the success pause. After the
        // idle second only this one word may be counted, leaving four remaining.
        for (int i = 0; i < voc.nofTrans; i++) type(trainer, voc.TransList.get(i).Text);
        trainer.findViewById(R.id.et_trans_input).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1/5 korrekt", text(trainer, R.id.tvSecLineLeft));
        assertEquals(4, trainer.RestOfVocs);
    }

    @Test
    public void reverseTrainerAsksLatinWithEqualTranslationsMerged() {
        ownLicence();
        XActivityTrainerTrans trainer = openTrainer(0, R.id.bt_trainer_reverse, 7);
        // The reverse direction asks the German word and expects Latin. "Mädchen" gathers both
        // Latin words as its translations, in list order.
        assertEquals("Reverse", XSLPreferences.LangDir);
        assertEquals(5, XActivityTrainerTrans.Vocs.nofVocs);
        VocItem girl = null;
        for (VocItem voc : XActivityTrainerTrans.Vocs.VocList) if (voc.Text.equals("Mädchen")) girl = voc;
        assertEquals("puella", girl.TransList.get(0).Text);
        assertEquals("virgo", girl.TransList.get(1).Text);

        VocItem voc = trainer.CurrVoc;
        type(trainer, voc.TransList.get(0).Text);
        assertTrue(voc.TransList.get(0).bCorrect);
    }

    @Test
    public void interstitialComesEveryVocAdCntWords() {
        XActivityTrainerTrans trainer = openTrainer(1, R.id.bt_trainer_normal, 2);
        answerRight(trainer);
        // With an interval of 2 the counter stands at 1 after the first word. After the second
        // word it is back at 0 and the premium toast is shown.
        assertEquals(1, XSLPreferences.AdVocCnt);
        answerRight(trainer);
        assertEquals("Werde die Werbung jetzt los! Kauf Dir ein Premiumlizenz!", ShadowToast.getTextOfLatestToast().trim());
        assertEquals(0, XSLPreferences.AdVocCnt);
        assertFalse(trainer.isFinishing());
    }

    @Test
    public void reloadScreenComesWhenNoAdCouldBeLoaded() {
        // The counter starts at one and the interval is one, so an ad is due at once. Being
        // offline, no ad loads and the reload screen follows the trainer.
        XSLPreferences.incrementAdVocCnt();
        XActivityChapter chapters = openChapters(0);
        SLVokabelTrainer.glVocAdCnt = 1;
        tapRow((ListView) chapters.findViewById(R.id.lv_chapter), 0);
        setOffline();
        chapters.findViewById(R.id.bt_trainer_normal).performClick();
        XActivityTrainerTrans trainer = follow(chapters, XActivityTrainerTrans.class);
        XActivityReloadAd reload = follow(trainer, XActivityReloadAd.class);
        assertTrue(text(reload, R.id.tv_errordescription).startsWith("Der Werbeserver meldet sich nicht"));

        // After four seconds of looper time OK retries. Still offline, the message now reports no
        // internet connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        reload.findViewById(R.id.bt_ok).performClick();
        assertTrue(text(reload, R.id.tv_errordescription).startsWith("Du hast keine Internetverbindung"));

        // Exit finishes the trainer and leads back to the chapter list.
        reload.findViewById(R.id.bt_exit).performClick();
        assertTrue(trainer.isFinishing());
        follow(reload, XActivityChapter.class);
    }
}
