package com.galrotra.vokabel.lateinvokabeltrainer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the launcher screen under Robolectric, with the Application
 * of the manifest, against the content server stand-in started beforehand, and prints what the
 * screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        if (System.getProperty("vokabel.server") == null)
            System.setProperty("vokabel.server", "http://127.0.0.1:8765/SLPhpApplCalls47android/");
        XActivityInitiatingApp screen = Robolectric.buildActivity(XActivityInitiatingApp.class).setup().get();
        System.out.println("=== " + screen.getLocalClassName() + " ===");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) System.out.println("[" + ((Button) view).getText() + "]");
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
