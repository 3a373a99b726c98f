/*
 * Queues purchase-related XFraudItem reports for upload and fetches a fraud status from the
 * server. addItem appends to the static fraudCache. sendUnsent, when the device is online and the
 * cache is non-empty, starts a task that serializes every cached item into one xml document of
 * FraudItem elements, posts it with XDataUpload.postFraud, and removes the sent items only on
 * success. getFraudStatus downloads and then parses the status through XDataDownload in the
 * background. Shared static state is guarded by the XFraud.class lock.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

public class XFraud {

    public static ArrayList<XFraudItem> fraudCache = new ArrayList<>();
    private static ArrayList<XFraudItem> processedFraudItems = new ArrayList<>();
    /**
     * Caller label stored by getFraudStatus and read later by the status task on its worker
     * thread.
     */
    public static String callingClassFunction = "";
    private static XErrorItem errorItem = null;
    private static XDataDownload dataDownload = null;

    public static void getFraudStatus(Context context, String caller) {
        callingClassFunction = caller;
        if (AppStatus.getInstance(context).isOnline()) {       //if internet available
            synchronized (XFraud.class) {
                new getFraudStatusAsyncTask().execute();
            }
        }
    }

    /**
     * A null item is ignored.
     */
    public static boolean addItem(XFraudItem item) {
        if(item != null){
            synchronized (XFraud.class) {
                fraudCache.add(item);
            }
        }
        return false;
    }

    public static void sendUnsent(Context context) {
        if (AppStatus.getInstance(context).isOnline()) {
            synchronized (XFraud.class) {
                if(fraudCache.size() > 0) {
                    new postFraudAsyncTask().execute();
                }
            }
        }
    }

//---------------------------------------------------------------
    private static class getFraudStatusAsyncTask extends AsyncTask<String, Integer, Double> {

        Context context;
        @Override
        protected Double doInBackground(String... params) {
            // Parsing runs only when the download returned no error; the resulting error, if any,
            // is kept in the static errorItem.
            synchronized (XFraud.class) {
                dataDownload = new XDataDownload();
                dataDownload.callingClassFunction = callingClassFunction + ".getFraudStatusAsyncTask";

                errorItem = dataDownload.getFraudStatusXML();      //get Fraud XML-String from webserver
                if (errorItem == null) {
                    errorItem = dataDownload.parseFraudStatusXML();
                }
            }
            return 0.0;
        }

    }

//---------------------------------------------------------------
    private static class postFraudAsyncTask extends AsyncTask<String, Integer, Double> {

        Context context;
        @Override
        protected Double doInBackground(String... params) {

            synchronized (XFraud.class) {
                Element root = new Element("xml");
                Document doc = new Document(root);

                for (XFraudItem item : fraudCache) {
                    Element e = new Element("FraudItem");
                    item.createXMLString(e);
                    root.addContent(e);
                    processedFraudItems.add(item);
                }

                XDataUpload upload = new XDataUpload();
                // The label starts empty, so it becomes .XFraud.postFraudAsyncTask and is passed
                // on to postFraud's error items.
                upload.callingClassFunction += ".XFraud.postFraudAsyncTask";
                XMLOutputter outputter = new XMLOutputter();
                String xmlString = outputter.outputString(doc);
                XErrorItem errorItem = upload.postFraud(xmlString);

                // On failure the items stay in fraudCache and go out again with the next
                // sendUnsent.
                if (errorItem == null) {
                    for (XFraudItem item : processedFraudItems) {
                        fraudCache.remove(item);
                    }
                }
            }

            return 0.0;
        }

    }

}
