package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

//don't implement gobal datastructure statically.
//This will persist for ever until the application is killed, which may never happen!
public class XBought {
    /**
     * Purchase records waiting to be sent. Every access goes through the XBought class lock.
     */
    public static ArrayList<XBoughtItem> boughtCache = new ArrayList<>();
    private static ArrayList<XBoughtItem> processedBoughtItems = new ArrayList<>();
    /**
     * Null items are ignored. Always returns false.
     */
    public static boolean addItem(XBoughtItem item){
        if (item != null) synchronized (XBought.class) {
            boughtCache.add(item);
        }
        return false;
    }
    /**
     * Does nothing when offline or the cache is empty. The upload runs in an AsyncTask.
     */
    public static void sendUnsent(Context context) { //send from cache and remove from cache all items which were succesfully sent to the server
        if (AppStatus.getInstance(context).isOnline()) {
            synchronized (XBought.class) {
                if (boughtCache.size() > 0)
                    new postBoughtAsyncTask().execute();
            }
        }
    }
    private static class postBoughtAsyncTask extends AsyncTask<String, Integer, Double> {
        Context context;
        @Override
        protected Double doInBackground(String... params) {
            // The lock is held for the whole upload, so addItem waits until the request finishes.
            synchronized (XBought.class) {
                Element root = new Element("xml");
                Document doc = new Document(root);
                // only the first cached item is sent per run
                Iterator<XBoughtItem> iterator = boughtCache.iterator();
                if (iterator.hasNext()) {
                    XBoughtItem item = iterator.next();
                    Element itemElement = new Element("BoughtItem");
                    item.createXMLString(itemElement);
                    root.addContent(itemElement);
                    processedBoughtItems.add(item);
                }
                // The request is posted even if the cache turned out empty, with a bare xml root.
                XDataUpload dataUpload = null;
                dataUpload = new XDataUpload();
                dataUpload.callingClassFunction += ".XBought.postBoughtAsyncTask";
                XMLOutputter mXMLOutputter = new XMLOutputter();
                String XMLrequest = mXMLOutputter.outputString(doc);
                XErrorItem eItem = dataUpload.postBought(XMLrequest);
                // Only after an OK answer are items removed. With one item per run, several queued
                // purchases need one sendUnsent each.
                if (eItem == null) {
                    for (XBoughtItem item : processedBoughtItems) {
                        boughtCache.remove(item); //remove this item from the array
                    }
                }
                return 0.0;
            } //synchronized
        } //doInBackground
    } //postBoughtAsyncTask
}
