/*
 * Checks the toolbar options menu under Robolectric. The help entry opens a help screen titled
 * after the screen it came from. The support entry starts a mail intent. Changing the book
 * finishes the chapter screen, clears the loaded book and leads back to loading. Screen helpers
 * such as openChapters, follow, start and text are inherited from AppTestBase.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;

public class MenuTest extends AppTestBase {

    /**
     * Builds a throwaway PopupMenu anchored on the toolbar and lets the activity fill it through
     * onCreateOptionsMenu. A test can then inspect which items a screen offers without opening the
     * action bar.
     */
    static Menu optionsMenu(Activity activity) {
        PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.sl_toolbar));
        activity.onCreateOptionsMenu(popup.getMenu());
        return popup.getMenu();
    }

    @Test
    public void helpShowsTheHelpTextOfTheScreenItWasOpenedFrom() {
        XActivityChapter chapters = openChapters(0);
        shadowOf(chapters).clickMenuItem(R.id.action_help);
        XActivityHelp help = follow(chapters, XActivityHelp.class);
        assertEquals("Hilfe zu Lektionsauswahl", text(help, R.id.tvSecLineLeft));
        assertTrue(text(help, R.id.tv_help).startsWith("Wähle eine Lektion und dann den Trainer"));
        // The help screen leaves out its own help entry but keeps support.
        assertNull(optionsMenu(help).findItem(R.id.action_help));
        assertNotNull(optionsMenu(help).findItem(R.id.action_support));
    }

    @Test
    public void menuOffersSupportMailAndChangingTheBook() {
        XActivityChapter chapters = openChapters(0);
        Menu menu = optionsMenu(chapters);
        // The chapter screen holds three entries; help, support and change book are the ones
        // clicked in this class.
        assertEquals(3, menu.size());

        shadowOf(chapters).clickMenuItem(R.id.action_support);
        // The mail intent is carried inside EXTRA_INTENT of the started intent, the way a chooser
        // wraps it.
        Intent mail = shadowOf(chapters).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@trainer.example", mail.getDataString());

        shadowOf(chapters).clickMenuItem(R.id.action_change_book);
        assertTrue(chapters.isFinishing());
        // Changing the book empties the in-memory details and deletes the stored copy, and the
        // load screen then resets the source ID to "0".
        assertEquals("", SLVokabelTrainer.detailsXML);
        assertFalse(XSLUtils.isThereStoredDetails(chapters));
        follow(chapters, XActivityLoadEssentials.class);
        assertEquals("0", XSLPreferences.SourceID);
        // The end screen offers no change-book entry.
        assertNull(optionsMenu(start(XActivityEnd.class)).findItem(R.id.action_change_book));
    }
}
