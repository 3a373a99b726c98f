/*
 * Static helpers shared by the screens, each independent of the others.
 * processOnOptionsItemSelected handles the menu items help, support mail and change of book.
 * AppLevelSupported compares the app's fixed level 52 with the minimum level the server sent.
 * executeBackgroundActivities flushes the send queues and repeats each daily refresh whose stored
 * date stamp differs from today. The stored-details methods keep the chosen book's data in one
 * file per book under the app's files directory, named after XSLPreferences.SourceID, so that ID
 * must be set before put, get or isThere is called.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers shared by the screens: menu actions, background work, the stored copy of the chosen
 * book, the app-level check and the keyboard.
 */
public class XSLUtils {

    static final String SupportMail = "support@trainer.example";

    /**
     * Returns true when the calling screen is to finish.
     */
    public static boolean processOnOptionsItemSelected(Activity activity, String localClassName, MenuItem item) {
        int id = item.getItemId();
        // Help receives the caller's class name in the extra "Activity", so the help screen can
        // show text for that screen.
        if (id == R.id.action_help) {
            Intent intent = new Intent(activity, XActivityHelp.class);
            intent.putExtra("Activity", localClassName);
            activity.startActivity(intent);
        } else if (id == R.id.action_support) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SupportMail));
            // The subject carries the calling screen and the device's SomeID, so a support mail
            // can be matched to a device.
            intent.putExtra(Intent.EXTRA_SUBJECT, "Support " + localClassName + " (SomeID " + XSLPreferences.SomeID + ")");
            activity.startActivity(Intent.createChooser(intent, "Support"));
        } else if (id == R.id.action_change_book) {
            // The in-memory details are cleared as well as the stored copies, so no screen keeps
            // working on the old book; returning true lets the caller finish behind the essentials
            // screen.
            SLVokabelTrainer.detailsXML = "";
            deleteStoredDetails(activity);
            activity.startActivity(new Intent(activity, XActivityLoadEssentials.class));
            return true;
        }
        return false;
    }

    /**
     * False when the server's minimum app level is above this app's level; XActivityInitiatingApp
     * then shows the forced-upgrade text.
     */
    public static boolean AppLevelSupported(Activity activity) {
        // 52 is this app's own level: a server minimum of 53 starts the launcher screen and
        // returns false, while 40 returns true.
        if (52 < SLVokabelTrainer.glMinApplevel) {
            activity.startActivity(new Intent(activity, XActivityInitiatingApp.class));
            return false;
        }
        return true;
    }

    /**
     * Sends the queued items and refreshes settings, server texts and fraud status once a day.
     */
    public static void executeBackgroundActivities(Activity activity, String caller) {
        // The queues are sent on every call, whatever the date; only the three refreshes below are
        // limited to once a day.
        XError.sendUnsent(activity);
        XBookCnt.sendUnsent(activity);
        XChapterCnt.sendUnsent(activity);
        XBought.sendUnsent(activity);
        XFraud.sendUnsent(activity);

        // the same stamp as XSLPreferences writes after each refresh
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date(System.currentTimeMillis()));
        // Each refresh runs only when its own stamp differs from today's; a stamp of
        // "01-Jan-2000", for example, makes getMisc run again on the next call.
        if (!today.equals(XSLPreferences.lastMiscUpdate)) XMisc.getMisc(activity, caller);
        // The server texts are fetched only when online; because no stamp is written here, an
        // offline day leaves the stamp old and the next call tries again.
        if (!today.equals(XSLPreferences.lastVarMsgUpdate) && AppStatus.getInstance(activity).isOnline())
            new getVarMsgAsyncTask().execute(caller);
        if (!today.equals(XSLPreferences.lastFraudStatusUpdate)) XFraud.getFraudStatus(activity, caller);
    }

    private static class getVarMsgAsyncTask extends AsyncTask<String, Integer, Double> {
        @Override
        protected Double doInBackground(String... params) {
            XDataDownload dataDownload = new XDataDownload();
            dataDownload.callingClassFunction = params[0] + ".getVarMsgAsyncTask";
            // Parsing runs only when getVarMsgXML returns null; any other result skips it.
            if (dataDownload.getVarMsgXML() == null) dataDownload.parseVarMsgXML();
            return 0.0;
        }
    }

    /**
     * The stored copy of the chosen book's details; its name carries the book's SourceID.
     */
    private static File storedDetailsFile(Context context) {
        // For SourceID "2" the file is any_2.xml; deleteStoredDetails finds every such file by the
        // "any_" prefix.
        return new File(context.getFilesDir(), "any_" + XSLPreferences.SourceID + ".xml");
    }

    public static void putStoredDetails(Context context, String caller, String xml) {
        // Deleting first leaves at most one stored book on the device, whatever book was stored
        // before.
        deleteStoredDetails(context);
        try (FileOutputStream out = new FileOutputStream(storedDetailsFile(context))) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure is only queued as an error item; the caller gets no signal and the
            // file may be missing afterwards.
            XError.createErrorItem(caller, "XSLUtils.putStoredDetails", XError.ErrorType.ProgrammApp,
                    "IOException", e.getMessage(), "", null, null);
        }
    }

    /**
     * Never null: an empty string when there is no readable copy.
     */
    public static String getStoredDetails(Context context, String caller) {
        try (FileInputStream in = new FileInputStream(storedDetailsFile(context))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            XError.createErrorItem(caller, "XSLUtils.getStoredDetails", XError.ErrorType.ProgrammApp,
                    "IOException", e.getMessage(), "", null, null);
            // A missing file throws FileNotFoundException, an IOException, so asking for a book
            // that was never stored also queues an error item.
            return "";
        }
    }

    public static boolean isThereStoredDetails(Context context) {
        // Only the current SourceID's file counts; a stored copy of another book gives false.
        return storedDetailsFile(context).exists();
    }

    /**
     * Drops every stored copy, whichever book it belongs to.
     */
    public static void deleteStoredDetails(Context context) {
        File[] files = context.getFilesDir().listFiles();
        // listFiles gives null when the directory can't be listed, and then nothing is deleted.
        if (files == null) return;
        for (File file : files) {
            if (file.getName().startsWith("any_")) file.delete();
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
