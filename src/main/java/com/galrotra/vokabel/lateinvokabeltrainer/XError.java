/*
 * Collects runtime errors as XErrorItem objects in a static cache, uploads them in batches and
 * renders user-facing German HTML text for each error type. createErrorItem adds an item to
 * errCache and, when a return activity is given, opens XActivityAppError for it. sendUnsent starts
 * a background task that holds the XError.class lock while it serializes every cached item into
 * one xml document of ErrorItem elements, posts it through XDataUpload.postError, and removes the
 * sent items only if the post succeeded. The category sets drive the errorCategory each XErrorItem
 * records, and getErrorText picks a message body by ErrorType.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.EnumSet;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

public class XError {

    public static enum ErrorType {Server, IllegalDocType, ProgrammLoad, JDom, HttpStatus, NoInternet, IllegalJDomContent, EmptyJDomContent,
        EmptyXMLSendString, IllegalSomeID, HttpStatusRedirection, UnexpectedNull, UnexpectedEmptyArray,
        ActiveAdblocker, NoVocDomForChapter, JDomVoc, ProgrammApp, UpdateSomeFailed, Encryption}
    /**
     * Category sets read by the XErrorItem constructor in the order Crucial, Others, NoInternet,
     * Internal; a type in none of them, such as JDomVoc or NoVocDomForChapter, is filed as
     * Unknown.
     */
    public static EnumSet<ErrorType> categoryCrucial = EnumSet.of(ErrorType.Server, ErrorType.ProgrammLoad, ErrorType.JDom,
            ErrorType.EmptyJDomContent, ErrorType.HttpStatus, ErrorType.ProgrammApp,
            ErrorType.UnexpectedEmptyArray, ErrorType.UnexpectedNull, ErrorType.Encryption);
    public static EnumSet<ErrorType> categoryOthers = EnumSet.of(ErrorType.IllegalDocType, ErrorType.IllegalJDomContent,
            ErrorType.HttpStatusRedirection, ErrorType.ActiveAdblocker);

    public static EnumSet<ErrorType> categoryNoInternet = EnumSet.of(ErrorType.NoInternet);
    public static EnumSet<ErrorType> categoryInternal = EnumSet.of(ErrorType.EmptyXMLSendString,
            ErrorType.IllegalSomeID, ErrorType.UpdateSomeFailed);

    /**
     * Errors waiting for upload; the code here adds and removes entries only while holding the
     * XError.class lock.
     */
    public static ArrayList<XErrorItem> errCache = new ArrayList<XErrorItem>();
    /**
     * Items included in the batch being posted, so that only those are removed from errCache after
     * a successful upload; cleared after every attempt.
     */
    private static ArrayList<XErrorItem> processedErrorItems = new ArrayList<XErrorItem>();

    /**
     * Does nothing when the cache is empty or the device is offline, so errors wait in memory
     * until a later call.
     */
    public static void sendUnsent(Context myContext) {

        if(errCache.size() > 0) {
            if (AppStatus.getInstance(myContext).isOnline()) {
                synchronized (XError.class) {
                    // This lock only covers launching; the task takes the same lock again on its
                    // worker thread.
                    new postErrorAsyncTask().execute();
                }
            }
        }

    }


//---------------------------------------------------------------
    private static class postErrorAsyncTask extends AsyncTask<String, Integer, Double> {

        /**
         * Holds the XError.class lock for the whole build-and-post, so createErrorItem calls on
         * other threads wait until the upload ends and cannot change errCache while it is
         * iterated.
         */
        @Override
        protected Double doInBackground(String... params) {

            synchronized (XError.class) {
                XDataUpload upload = new XDataUpload();
                // Errors created with this caller label are returned by createErrorItem without
                // being cached.
                upload.callingClassFunction = "XError.postErrorAsyncTask";

                Element root = new Element("xml");
                Document doc = new Document(root);

                for (XErrorItem item : errCache) {
                    Element e = new Element("ErrorItem");
                    item.createXMLString(e);
                    root.addContent(e);
                    processedErrorItems.add(item);
                }

                XMLOutputter outputter = new XMLOutputter();
                String XMLString = outputter.outputString(doc);
                // The whole cache goes out in one request; for example, three cached items become
                // one xml root with three ErrorItem children.
                XErrorItem errorItem = upload.postError(XMLString);

                // On failure all items stay cached and are sent again by the next sendUnsent call,
                // together with any newer ones.
                if (errorItem == null) {
                    for (XErrorItem item : processedErrorItems) {
                        errCache.remove(item);
                    }
                }
                processedErrorItems.clear();

            }

            return 0.0;
        }

    }

    /**
     * Builds an item and, unless it comes from the upload task, queues it for the next sendUnsent.
     * Example: a call with returnActivity null and myContext null only caches the item and returns
     * it; both must be non-null to show the error screen.
     */
    public static XErrorItem createErrorItem(String callingClassFunction, String executingClassFunction,
                                             ErrorType errorType, String errorExceptionName, String errorMsg1, String errorMsg2,
                                             Class returnActivity, Context myContext) {

        XErrorItem errorItem = new XErrorItem(callingClassFunction, executingClassFunction, errorType,
                errorExceptionName, errorMsg1, errorMsg2, returnActivity);

        // Matched by substring, so any caller label containing postErrorAsyncTask is kept out of
        // the cache and never opens the error screen.
        if (callingClassFunction.contains("postErrorAsyncTask")) {
            return errorItem;   //otherwhise we run into an endless loop
        }

        synchronized (XError.class) {
            errCache.add(errorItem);
        }

        if (returnActivity != null) {
            // The screen receives the item through this static field, which is set before
            // startActivity; returnActivity itself is not put in the Intent but only stored in the
            // item.
            XActivityAppError.errorItem = errorItem;
            myContext.startActivity(new Intent(myContext, XActivityAppError.class));
        }
        return errorItem;
    }




    /**
     * Returns the HTML shown to the user: a body chosen by errorItem.errorType, wrapped in html
     * tags, plus raw system details when SLVokabelTrainer.Testing is on. A null item yields a
     * plain sentence without html tags. Types whose case only breaks leave the body empty, so with
     * Testing off an Encryption item, for example, yields just <html></html>.
     */
    public static String getErrorText(XErrorItem errorItem) {

        if (errorItem == null) {
            return "kein Fehlertext verfügbar.";
        }

        String errText = "";
        switch (errorItem.errorType) {
            case Server:
                errText = formatServerError(errorItem);
                break;
            case JDom:
                errText = formatJDomError(errorItem);
                break;
            case JDomVoc:
                break;
            case HttpStatus:
                errText = formatHttpStatusError(errorItem);
                break;
            case HttpStatusRedirection:
                errText = formatHttpStatusRedirectionError(errorItem);
                break;
            case NoInternet:
                errText = formatNoInternetError(errorItem);
                break;
            case EmptyJDomContent:
                errText = formatEmptyJDomContentError(errorItem);
                break;
            case IllegalJDomContent:
                break;
            case IllegalSomeID:
                break;
            case ActiveAdblocker:
                errText = formatActiveAdblockerError(errorItem);
                break;
            // These three types share the generic program-error text.
            case ProgrammApp:
            case UnexpectedNull:
            case UnexpectedEmptyArray:
                errText = formatProgrammAppError(errorItem);
                break;
            case ProgrammLoad:
                errText = formatProgrammLoadError(errorItem);
                break;
            case IllegalDocType:
                errText = formatIllegalDocTypeError(errorItem);
                break;
            case EmptyXMLSendString:
                break;
            case UpdateSomeFailed:
                break;
            case Encryption:
                break;
            case NoVocDomForChapter:
                break;
            // Reached only if ErrorType gains a constant not listed above, since every declared
            // constant has its own case.
            default:
                errText = "";
                break;
        }

        errText = "<html>" + errText;
        if(SLVokabelTrainer.Testing) {
            errText += formatSystemError(errorItem);
        }
        errText += "</html>";

        return errText;
    }

    /**
     * Lists the item's fields under labelled paragraphs for testers; values are inserted as they
     * are, so a null field prints as null.
     */
    private static String formatSystemError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Systemmeldung</h2>" + "<p><strong>Type: </strong>" +
                errorItem.errorType.name() + "</p>";
        errText += "<p><strong>Code: </strong>" +
                errorItem.errorExceptionName + "</p>";
        errText += "<p><strong>Msg1: </strong>" +
                errorItem.errorMsg1 + "</p>";
        errText += "<p><strong>Executer: </strong>" +
                errorItem.executingClassFunction + "</p>";
        errText += "<p><strong>Caller: </strong>" +
                errorItem.callingClassFunction + "</p>";
        errText += "<p><strong>Msg2: </strong>" +
                errorItem.errorMsg2 + "</p>";
        return errText;
    }

    /**
     * Like the other format methods below, this returns fixed text and does not read the item's
     * fields.
     */
    private static String formatActiveAdblockerError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Umleitung für Werbeserver</h2>" +
        "<p>Dein Handy ist so konfiguriert, dass der Werbeserver nicht erreicht werden kann.</p>" +
        "<p>Bitte beachte, dass die Verwendung der kostenfreien Version meiner App nur gestattet ist, " +
        "wenn du Werbung zulässt. " +
        "Wenn du keine Werbung möchtest, kannst du dir eine Premiumversion kaufen " +
        "oder zu einem anderen App-Anbieter wechseln, der keine Werbung einblendet.</p>";
        return errText;
    }

    private static String formatEmptyJDomContentError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Fehlende Daten</h2>" +
                "<p>Erwartete Daten wurden nicht geliefert. " +
                "<br>Der App-Hersteller wurde informiert." +
                "<br>Versuche später erneut zu laden." +
                "</p>";
        return errText;
    }

    /**
     * Generic transfer-failure text; redirects have their own text in
     * formatHttpStatusRedirectionError.
     */
    private static String formatHttpStatusError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Übertragungsfehler</h2>" +
                "<p>Die angeforderten Daten konnten nicht" +
                " übertragen werden. Ursachen können sein: " +
                "<br> * instabile Internetverbindung" +
                "<br> * Server vorrübergehend nicht erreichbar" +
                "<br> * Hotspot oder Router läßt die Verbindung nicht zu" +
                "<br> * Hotspot oder Router hat die Anfrage umgeleitet" +
                "</p>" +
                "<p>Versuche später erneut zu laden.</p>";
        return errText;
    }

    private static String formatHttpStatusRedirectionError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Übertragungsfehler</h2>" +
                "<p>Die Datenanfrage wurde umgeleitet. Ursachen sind: " +
                "<br> * Hotspot oder Router läßt die Verbindung nicht zu" +
                "<br> * Hotspot oder Router hat die Anfrage umgeleitet" +
                "</p>" +
                "<p>Versuche später erneut zu laden.</p>";
        return errText;
    }

    private static String formatIllegalDocTypeError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Falsches Dateiformat</h2>" +
                "<p>Es wurde ein falsches Dateiformat geladen. Die wahrscheinlichste Ursache ist, dass" +
                " ein Hotspot oder Router die Anfrage umgeleitet hat.</p>" +
                "<p>Sofern es sich um einen Hotspot handelt, kannst du versuchen dich einzuloggen und" +
                " erneut zu laden.</p>";
        return errText;
    }

    private static String formatJDomError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Datenanalysefehler</h2>" +
                "<p>Empfangene Daten konnten nicht analysiert werden. " +
                "</p>" +
                "<p>Versuche erneut zu laden.</p>";
        return errText;
    }

    private static String formatNoInternetError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Kein Internet</h2>" +
                "<p>Du hast keine Internetverbindung. " +
                "<br>Sobald du über eine stabile Internetverbindung verfügst, kannst" +
                " du versuchen erneut zu laden.</p>";
        return errText;
    }

    private static String formatProgrammAppError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Programmfehler</h2>" +
                "<p>Die App hat einen Fehler gemeldet, der eigentlich nicht auftreten dürfte. " +
                "<br>Der App-Hersteller wurde informiert." +
                "<br>Versuche später erneut zu laden." +
                "</p>";
        return errText;
    }

    private static String formatProgrammLoadError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Programmfehler</h2>" +
                "<p>Das Datenlademodul der App hat einen Fehler gemeldet, der eigentlich nicht auftreten dürfte. " +
                "<br>Der App-Hersteller wurde informiert." +
                "<br>Versuche später erneut zu laden." +
                "</p>";
        return errText;
    }


    private static String formatServerError(XErrorItem errorItem) {
        String errText;
        errText = "<h2>Serverfehler</h2>" +
                "<p>Das Ladeprogramm auf dem Server hat einen Fehler gemeldet, der eigentlich nicht auftreten dürfte. " +
                "<br>Der App-Hersteller wurde informiert." +
                "<br>Versuche später erneut zu laden." +
                "</p>";
        return errText;
    }

}
