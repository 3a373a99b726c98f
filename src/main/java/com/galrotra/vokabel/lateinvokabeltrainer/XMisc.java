/*
 * Fetches miscellaneous settings from the server on a background thread when the device is online,
 * downloading via XDataDownload.getMiscXML and parsing only if that succeeded. setGlobals copies
 * the parsed minimum app level and ad count from an XMiscItem into static fields of
 * SLVokabelTrainer.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.os.AsyncTask;

public class XMisc {

    /**
     * Caller label set by getMisc and read later by the task on its worker thread to tag download
     * errors.
     */
    public static String callingClassFunction = "";

    public static void getMisc(Context context, String caller) {
        callingClassFunction = caller;
        if (AppStatus.getInstance(context).isOnline()) {       //if internet available
            synchronized (XMisc.class) {
                new getMiscAsyncTask().execute();
            }
        }
    }

    /**
     * misc must be non-null, since its fields are read directly.
     */
    public static void setGlobals(XMiscItem misc){
        SLVokabelTrainer.glVocAdCnt = misc.vocAdCnt;
        SLVokabelTrainer.glMinApplevel = misc.minAppLevel;
    }

//---------------------------------------------------------------
    private static class getMiscAsyncTask extends AsyncTask<String, Integer, Double> {

        private XErrorItem errorItem = null;


        @Override
        protected Double doInBackground(String... params) {
            synchronized (XMisc.class) {

                //get misc settings from webserver
                XDataDownload helpDownload = new XDataDownload();
                helpDownload.callingClassFunction = callingClassFunction + ".getMiscAsyncTask";

                errorItem = helpDownload.getMiscXML();      //get Misc XML-String from webserver

                if (errorItem == null) {
                    errorItem = helpDownload.parseMiscXML();
                }

            }
            return 0.0;
        }

        @Override
        protected void onPostExecute(Double val) {
            super.onPostExecute(val);
        }

    }

}
