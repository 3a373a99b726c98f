/*
 * Queues book usage records in memory and uploads them in one batch per run. addItem appends under
 * the class lock. When the device is online and the queue is not empty, sendUnsent starts
 * postBookCntAsyncTask. That task's doInBackground holds the same lock while it writes each queued
 * item as a BookCntItem child of an xml root and posts it through XDataUpload.postBookCnt. It
 * removes the sent items only when no error item comes back, so failed items stay queued for the
 * next sendUnsent.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

//don't implement gobal datastructure statically.
//This will persist for ever until the application is killed, which may never happen!
public class XBookCnt {
    public static ArrayList<XBookCntItem> bookCntCache = new ArrayList<XBookCntItem>();
    /**
     * Items included in the request being built. It is cleared after every run, so a failed upload
     * leaves them only in the cache.
     */
    private static ArrayList<XBookCntItem> processedBookCntItems = new ArrayList<XBookCntItem>();
    /**
     * Returns false in every case; a null item is ignored.
     */
    public static boolean addItem(XBookCntItem item){
        if (item != null) synchronized (XBookCnt.class) {
            bookCntCache.add(item);
        }
        return false;
    }
    public static void sendUnsent(Context context) { //send from cache and remove from cache all items which were succesfully sent to the server
        if (AppStatus.getInstance(context).isOnline()) {
            synchronized (XBookCnt.class) {
                // The size is checked only when scheduling; the task reads the cache again when it
                // runs.
                if (bookCntCache.size() > 0)
                    new postBookCntAsyncTask().execute();
            }
        }
    }
    private static class postBookCntAsyncTask extends AsyncTask<String, Integer, Double> {
        Context context;
        @Override
        protected Double doInBackground(String... params) {
            // The lock is held through the network call, so addItem blocks until the upload ends,
            // and its item waits for a later run.
            synchronized (XBookCnt.class) {
                Element root = new Element("xml");
                Document doc = new Document(root);
                for (XBookCntItem item : bookCntCache) {
                    Element itemElement = new Element("BookCntItem");
                    item.createXMLString(itemElement);
                    root.addContent(itemElement);
                    processedBookCntItems.add(item);
                }
                XDataUpload dataUpload = null;
                dataUpload = new XDataUpload();
                dataUpload.callingClassFunction += ".XBookCnt.postBookCntAsyncTask";
                XMLOutputter mXMLOutputter = new XMLOutputter();
                String XMLrequest = mXMLOutputter.outputString(doc);
                XErrorItem eItem = dataUpload.postBookCnt(XMLrequest);
                if (eItem == null) {
                    for (XBookCntItem item : processedBookCntItems) {
                        // ArrayList.remove matches by equals, which XBookCntItem does not
                        // override, so exactly the queued objects that were sent are removed.
                        bookCntCache.remove(item); //remove this item from the array
                    }
                }
                processedBookCntItems.clear();
                return 0.0;
            } //synchronized
        } //doInBackground
    } //postBookCntAsyncTask

}
