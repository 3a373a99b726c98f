/*
 * Mirrors app settings held in SharedPreferences as public static fields, so other code can read
 * them without touching storage. The constructor stores the SharedPreferences handle in a static
 * field and loads every field through setStaticVars. Each put method then commits one key and
 * updates the matching field, so memory and storage agree after each call. Every static method
 * goes through prefs, so one instance must be constructed before any of them runs.
 * clearSelectPrefs resets the selection-related keys by calling several put methods in turn.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XSLPreferences {
    /**
     * Assigned only by the constructor; constructing again with another SharedPreferences sends
     * every later read and write to that store.
     */
    private static SharedPreferences prefs;
    public static int AppLevel;
    public static int minAppLevel;
    public static boolean UnblockFraud;
    public static boolean PurchaseFraud;
    public static String lastMiscUpdate = "";
    public static String lastVarMsgUpdate = "";
    public static String lastFraudStatusUpdate = "";
    public static int SomeID;
    public static int VocIdVon;
    public static String VocTxtVon;
    public static int VocIdBis;
    public static String VocTxtBis;
    public static int RestraintCID;
    public static String LangDir;
    public static int LastVC;
    public static int AdVocCnt;
    public static String chapterID = "0";
    public static String SourceID = "";
    public static String SourceText = "";
    public static String ChapterText = "";
    public static String FILENAME = "SLPreferences";
    /**
     * setStaticVars never produces NOT_SET. putTestMode stores it as an empty string, which
     * setStaticVars reads back as TRANS_ONLY.
     */
    enum TestMode {
        TRANS_ONLY, GRAMMAR_ONLY, BOTH, NOT_SET
    }
    public static TestMode testMode;

    XSLPreferences(SharedPreferences SP) {
        prefs = SP;
        setStaticVars();
    }

    public static void setStaticVars() {
        String s;
        SourceID = prefs.getString("sourceID", "0");
        // An empty stored value becomes "0", so callers see "0" both for a missing key and for one
        // saved as "".
        if (SourceID.isEmpty()) SourceID = "0";
        chapterID = prefs.getString("CID", "0");
        if (chapterID.isEmpty()) chapterID = "0";
        SourceText = prefs.getString("SourceText", "");
        ChapterText = prefs.getString("ChapterText", "");
        // A missing key and an empty string both map to TRANS_ONLY. Any other unknown string
        // matches no case and leaves testMode as it was before the call.
        s = prefs.getString("TestMode", "");
        switch (s) {
            case "" :
            case "TRANS_ONLY" :
                testMode = TestMode.TRANS_ONLY;
                break;
            case "GRAMMAR_ONLY" :
                testMode = TestMode.GRAMMAR_ONLY;
                break;
            case "BOTH" :
                testMode = TestMode.BOTH;
                break;
        }
        LastVC = prefs.getInt("LastVC", 0);
        AdVocCnt = prefs.getInt("AdVocCnt", 0);
        VocIdVon = prefs.getInt("VocIdVon", 0);
        VocTxtVon = prefs.getString("VocTxtVon", "");
        VocIdBis = prefs.getInt("VocIdBis", 0);
        VocTxtBis = prefs.getString("VocTxtBis", "");
        RestraintCID = prefs.getInt("RestraintCID", 0);
        LangDir = prefs.getString("LangDir", "Normal");
        PurchaseFraud = prefs.getBoolean("PurchaseFraud", false);
        UnblockFraud = prefs.getBoolean("UnblockFraud", false);
        SomeID = prefs.getInt("SomeID", 0);
        AppLevel = prefs.getInt("AppLevel", 0);
        lastMiscUpdate = prefs.getString("LastMiscUpdate", "");
        lastVarMsgUpdate = prefs.getString("LastVarMsgUpdate", "");
        lastFraudStatusUpdate = prefs.getString("LastFraudStatusUpdate", "");
        minAppLevel = prefs.getInt("MinAppLevel", 0);
    }

    public static void clearSelectPrefs() {
        // Resets only the selection keys; AppLevel, the fraud flags, LastVC, AdVocCnt and the
        // update stamps keep their values. Each put commits on its own, so this makes eleven
        // separate synchronous writes.
        putSourceID("0");
        putCID("0");
        putSourceText("");
        putChapterText("");
        putTestMode(TestMode.TRANS_ONLY);
        putVocIdVon(0);
        putVocTxtVon("");
        putVocIdBis(0);
        putVocTxtBis("");
        putRestraintCID(0);
        putLangDir("Normal");
    }

    public static void putLastFraudStatusUpdateToday() {
        SharedPreferences.Editor editor = prefs.edit();
        long today = System.currentTimeMillis();
        // MMM uses the default locale, so the month abbreviation depends on the device language.
        // The assignment inside putString puts the same string in the field and in storage.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String updToday = sdf.format(new Date(today));
        editor.putString("LastFraudStatusUpdate", lastFraudStatusUpdate = updToday);
        editor.commit();
    }

    public static void putLastVarMsgUpdateToday() {
        SharedPreferences.Editor editor = prefs.edit();
        long today = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String updToday = sdf.format(new Date(today));
        editor.putString("LastVarMsgUpdate", lastVarMsgUpdate = updToday);
        editor.commit();
    }

    public static void putLastMiscUpdateToday() {
        SharedPreferences.Editor editor = prefs.edit();
        long today = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String updToday = sdf.format(new Date(today));
        editor.putString("LastMiscUpdate", lastMiscUpdate = updToday);
        editor.commit();
    }

    public static void putAppLevel(int appLevel) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("AppLevel", appLevel);
        // commit writes synchronously before returning, and the field is assigned only afterwards;
        // the other put methods that take a value follow the same order.
        editor.commit();
        AppLevel = appLevel;
    }

    public static void putSomeID(int someID) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("SomeID", someID);
        editor.commit();
        SomeID = someID;
    }

    public static void putPurchaseFraud(boolean unblock) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PurchaseFraud", unblock);
        editor.commit();
        PurchaseFraud = unblock;
    }

    public static void putUnblockFraud(boolean unblock) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("UnblockFraud", unblock);
        editor.commit();
        UnblockFraud = unblock;
    }

    public static void putLangDir(String s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LangDir", s);
        editor.commit();
        LangDir = s;
    }

    public static void putVocIdVon(int s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("VocIdVon", s);
        editor.commit();
        VocIdVon = s;
    }

    public static void putVocTxtVon(String s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("VocTxtVon", s);
        editor.commit();
        VocTxtVon = s;
    }

    public static void putVocIdBis(int s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("VocIdBis", s);
        editor.commit();
        VocIdBis = s;
    }

    public static void putVocTxtBis(String s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("VocTxtBis", s);
        editor.commit();
        VocTxtBis = s;
    }

    public static void putRestraintCID(int s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RestraintCID", s);
        editor.commit();
        RestraintCID = s;
    }

    /**
     * Stores the fixed value 52 in both LastVC and storage, whatever LastVC held before.
     */
    public static void putCurrentVC() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("LastVC", 52);
        editor.commit();
        LastVC = 52;
    }

    public static void incrementAdVocCnt() {
        SharedPreferences.Editor editor = prefs.edit();
        // The prefix increment changes the field first and then stores the new value, e.g. 4
        // becomes 5 in both; no upper bound is applied.
        editor.putInt("AdVocCnt", ++AdVocCnt);
        editor.commit();
    }

    public static void decrementAdVocCnt() {
        SharedPreferences.Editor editor = prefs.edit();
        // No lower bound applies: decrementing from 0 stores -1.
        editor.putInt("AdVocCnt", --AdVocCnt);
        editor.commit();
    }

    public static void initAdVocCnt() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("AdVocCnt", AdVocCnt = 0);
        editor.commit();
    }

    /**
     * The key is "sourceID" with a lowercase s, matching the key setStaticVars reads.
     */
    public static void putSourceID(String s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sourceID", s);
        editor.commit();
        SourceID = s;
    }

    public static void putSourceText(String s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SourceText", s);
        editor.commit();
        SourceText = s;
    }

    public static void putCID(String s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CID", s);
        editor.commit();
        chapterID = s;
    }

    public static void putChapterText(String s) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ChapterText", s);
        editor.commit();
        ChapterText = s;
    }

    public static void putTestMode(TestMode tm) {
        SharedPreferences.Editor editor = prefs.edit();
        // NOT_SET matches no case, so an empty string is stored. testMode still holds NOT_SET in
        // memory until the next setStaticVars reads it back as TRANS_ONLY.
        String s = "";
        switch (tm) {
            case TRANS_ONLY: s = "TRANS_ONLY"; break;
            case GRAMMAR_ONLY: s = "GRAMMAR_ONLY"; break;
            case BOTH: s = "BOTH"; break;
        }
        editor.putString("TestMode", s);
        editor.commit();
        testMode = tm;
    }

}
