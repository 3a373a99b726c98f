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
        assertEquals(52, XSLPreferences.LastVC);
        XActivityInitiatingApp registering = follow(welcome, XActivityInitiatingApp.class);

        assertTrue(XSLPreferences.SomeID > 1000);
        XActivityInitiatingApp registered = follow(registering, XActivityInitiatingApp.class);
        follow(registered, XActivityLoadEssentials.class);
    }
}
