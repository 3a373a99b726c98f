/*
 * Walks the launcher screen through a first start and through its other texts. OK on the welcome
 * text stores the current version, then the launcher registers the device and restarts itself. An
 * older stored version, a missing connection and a server minimum above 52 each choose a different
 * text.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

public class FirstStartTest extends AppTestBase {

    @Test
    public void firstStartShowsWelcomeThenRegistersTheDevice() {
        XActivityInitiatingApp welcome = start(XActivityInitiatingApp.class);
        assertTrue(text(welcome, R.id.tv_msg).startsWith("Willkommen beim Lingua Nova Vokabeltrainer"));

        welcome.findViewById(R.id.bt_ok).performClick();
        // OK stores the current version 52, so the next start skips the welcome.
        assertEquals(52, XSLPreferences.LastVC);
        XActivityInitiatingApp registering = follow(welcome, XActivityInitiatingApp.class);

        // Registration gives the device an ID above 1000, and the launcher starts itself once more
        // before it opens the essentials screen.
        assertTrue(XSLPreferences.SomeID > 1000);
        XActivityInitiatingApp registered = follow(registering, XActivityInitiatingApp.class);
        follow(registered, XActivityLoadEssentials.class);
    }

    @Test
    public void launcherTextsFollowStoredVersionConnectionAndServerLevel() {
        // A stored version of 40, older than 52, leads to the update text.
        app().getSharedPreferences(XSLPreferences.FILENAME, 0).edit().putInt("LastVC", 40).commit();
        XSLPreferences.setStaticVars();
        assertTrue(text(start(XActivityInitiatingApp.class), R.id.tv_msg).startsWith("Update auf Version 1.66"));

        XSLPreferences.putCurrentVC();
        setOffline();
        assertTrue(text(start(XActivityInitiatingApp.class), R.id.tv_msg).startsWith("Du hast keine Internetverbindung"));

        // 53 is above the app's level 52, so any screen that checks the level finishes and opens
        // the launcher.
        SLVokabelTrainer.glMinApplevel = 53;
        XActivityChapter chapters = start(XActivityChapter.class);
        assertTrue(chapters.isFinishing());
        XActivityInitiatingApp outdated = follow(chapters, XActivityInitiatingApp.class);
        assertTrue(text(outdated, R.id.tv_msg).startsWith("Die Version deines Vokabeltrainers wird nicht mehr unterstützt"));
        // The unsupported-version text hides the exit button, so OK is the only way out and it
        // finishes the screen.
        assertEquals(View.GONE, outdated.findViewById(R.id.bt_exit).getVisibility());
        outdated.findViewById(R.id.bt_ok).performClick();
        assertTrue(outdated.isFinishing());
    }
}
