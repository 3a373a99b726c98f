/*
 * Drives the app from the command line and prints what it shows, asserting nothing. start opens
 * the launcher, and for each step it finds a matching view in the current window and acts on it.
 * It then lets the main looper run and follows any activity the screen started. open walks a
 * controller through the lifecycle and prints the screen, while tap and find search the view tree
 * depth first.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start command (README): starts the launcher screen under Robolectric, with the Application
 * of the manifest, against the content server stand-in started beforehand, and prints what the
 * screen shows. The property "taps" goes on as a user would, step by step, separated by ";": a
 * text shown on a button or in a list row taps it ("Weiter" also the arrow), "text:WORDS" types
 * into the input field. Each screen that opens is printed. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // A server URL given as a system property wins; otherwise a local default is set before
        // any screen reads it.
        if (System.getProperty("vokabel.server") == null)
            System.setProperty("vokabel.server", "http://127.0.0.1:8765/SLPhpApplCalls47android/");
        // Runs AsyncTasks inline on the calling thread, so loads finish before the next step
        // instead of waiting on an executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity screen = open(Robolectric.buildActivity(XActivityInitiatingApp.class));
        // An unset property gives one empty step, which is skipped. "a;;b" likewise skips the
        // middle step.
        for (String step : System.getProperty("taps", "").split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("--> " + step);
            View root = screen.getWindow().getDecorView();
            // Types into the first EditText found depth first in the window.
            if (step.startsWith("text:")) {
                ((EditText) find(root, EditText.class, null)).setText(step.substring(5));
            } else if (!tap(root, step)) {
                // Ends the run when no visible button, image button or list row shows the step's
                // text.
                System.out.println("Nothing here shows " + step);
                return;
            }
            // Two seconds of looper time let delayed posts run before started screens are looked
            // for. One example is the pause after a correct answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            screen = follow(screen);
        }
    }

    /** Opens the screens that the given one starts, one after the other, and prints the last. */
    private static Activity follow(Activity screen) {
        Intent next;
        boolean opened = false;
        // Loops because a screen just opened may itself start another during onCreate. An intent
        // without a component ends the chain.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
            try {
                // The started intent is handed to buildActivity so the new screen receives its
                // extras.
                screen = open(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            opened = true;
        }
        // open already printed every screen it opened. Only when nothing new started is the
        // current screen printed again, to show its state after the step.
        if (!opened) print(screen);
        return screen;
    }

    private static Activity open(ActivityController<? extends Activity> controller) {
        controller.create();
        // A screen that finishes during onCreate skips the rest of its lifecycle but is still
        // printed, marked "(closed)".
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        print(controller.get());
        return controller.get();
    }

    private static boolean tap(View view, String text) {
        // Hidden views and everything beneath them cannot be tapped.
        if (view.getVisibility() != View.VISIBLE) return false;
        // Rows are built fresh from the adapter rather than taken from the laid-out children. A
        // row matches when any TextView in it equals the text exactly, and the click passes the
        // position as the id too.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (find(row, TextView.class, text) != null) {
                    list.performItemClick(row, i, i);
                    return true;
                }
            }
            return false;
        }
        // Buttons match their label ignoring case, while image buttons match their content
        // description exactly.
        if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(text)
                || view instanceof ImageButton && text.equals(view.getContentDescription())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static View find(View view, Class<? extends View> type, String text) {
        // A null text matches the first view of the type. Otherwise the type must be a TextView
        // kind for the cast.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        return null;
    }

    private static void print(Activity screen) {
        // The header uses the activity's class name relative to the package.
        System.out.println("=== " + screen.getLocalClassName() + (screen.isFinishing() ? " (closed)" : "") + " ===");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Button is tested before TextView because Button extends it. Empty text views and
        // invisible subtrees print nothing.
        if (view instanceof Button) System.out.println("[" + ((Button) view).getText() + "]");
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
        else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            // Each adapter entry is printed after a dash, through the same view printer.
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.print("- ");
                print(list.getAdapter().getView(i, null, list));
            }
        } else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
