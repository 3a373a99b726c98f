/*
 * Batches chapter usage records the same way. addItem fills a static queue, and a background task
 * empties it; sendUnsent starts that task only when AppStatus reports the device online and the
 * queue has items. The task builds an xml root with one ChapterCntItem child per queued item and
 * posts the serialised document through XDataUpload.postChapterCnt. It drops the posted items only
 * when that call returns null. The XChapterCnt class lock guards the queue in addItem, in
 * sendUnsent and throughout the task, including its network call.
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
public class XChapterCnt {
    public static ArrayList<XChapterCntItem> chapterCntCache = new ArrayList<>();
    private static ArrayList<XChapterCntItem> processedChapterCntItems = new ArrayList<>();
    /**
     * Returns false in every case; null is skipped rather than queued.
     */
    public static boolean addItem(XChapterCntItem item){
        if (item != null) synchronized (XChapterCnt.class) {
            chapterCntCache.add(item);
        }
        return false;
    }
    public static void sendUnsent(Context context) { //send from cache and remove from cache all items which were succesfully sent to the server
        if (AppStatus.getInstance(context).isOnline()) {
            synchronized (XChapterCnt.class) {
                if (chapterCntCache.size() > 0)
                    new postChapterCntAsyncTask().execute();
            }
        }
    }
    private static class postChapterCntAsyncTask extends AsyncTask<String, Integer, Double> {
        Context context;
        @Override
        protected Double doInBackground(String... params) {
            synchronized (XChapterCnt.class) {
                Element root = new Element("xml");
                // If the queue is empty when the task runs, a bare xml root is still posted.
                Document doc = new Document(root);
                for (XChapterCntItem item : chapterCntCache) {
                    Element itemElement = new Element("ChapterCntItem");
                    item.createXMLString(itemElement);
                    root.addContent(itemElement);
                    // Recorded so that only items actually serialised into this request are
                    // removed on success.
                    processedChapterCntItems.add(item);
                }
                XDataUpload dataUpload = null;
                dataUpload = new XDataUpload();
                dataUpload.callingClassFunction += ".XChapterCnt.postChapterCntAsyncTask";
                XMLOutputter mXMLOutputter = new XMLOutputter();
                String XMLrequest = mXMLOutputter.outputString(doc);
                XErrorItem eItem = dataUpload.postChapterCnt(XMLrequest);
                // On an error item nothing is removed, and every queued item is sent again next
                // time.
                if (eItem == null) {
                    for (XChapterCntItem item : processedChapterCntItems) {
                        chapterCntCache.remove(item); //remove this item from the array
                    }
                }
                // Cleared whatever the outcome, so the next run starts with an empty list.
                processedChapterCntItems.clear();
                return 0.0;
            } //synchronized
        } //doInBackground
    } //postChapterCntAsyncTask

}
