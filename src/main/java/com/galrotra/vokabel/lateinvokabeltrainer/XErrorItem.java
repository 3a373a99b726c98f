/*
 * Holds one error report together with context captured when it is created: the Android release, a
 * local timestamp, a category derived from XError's category sets and the current SomeID.
 * createXMLString writes all fields as attributes onto an element that XError's upload task places
 * under its xml root.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jdom2.Element;

public class XErrorItem {

    String callingClassFunction = "";
    String executingClassFunction = "";
    XError.ErrorType errorType;
    String errorExceptionName = "";
    String errorMsg1 = "";
    String errorMsg2 = "";
    String androidVersion;
    String timestamp;
    String errorCategory;
    String someID;
    /**
     * Screen the error was raised from; it is kept in memory only and is not written by
     * createXMLString.
     */
    Class returnActivity;

    XErrorItem(String callingClassFunction, String executingClassFunction, XError.ErrorType errorType,
               String errorExceptionName, String errorMsg1, String errorMsg2, Class returnActivity) {

        this.callingClassFunction = callingClassFunction;
        this.executingClassFunction = executingClassFunction;
        this.errorType = errorType;
        this.errorExceptionName = errorExceptionName;
        this.errorMsg1 = errorMsg1;
        this.errorMsg2 = errorMsg2;
        this.returnActivity = returnActivity;

        androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        androidVersion = String.valueOf(Build.VERSION.RELEASE);

        Date d=new Date(System.currentTimeMillis());
        // Uses the device's default time zone and the pattern year/month/day hours:minutes:seconds
        // in 24-hour form.
        SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        timestamp = s.format(d);

        if(XError.categoryCrucial.contains(errorType)) {
            errorCategory = "Crucial";
        } else if(XError.categoryOthers.contains(errorType)) {
            errorCategory = "Others";
        } else if(XError.categoryNoInternet.contains(errorType)) {
            errorCategory = "NoInternet";
        } else if(XError.categoryInternal.contains(errorType)) {
            errorCategory = "Internal";
        } else {
            errorCategory = "Unknown";
        }

        // Copied at creation, so a later change to XSLPreferences.SomeID does not alter items
        // already queued.
        someID = String.valueOf(XSLPreferences.SomeID);
    }


    /**
     * The test flag is read when this runs, not when the item was created.
     */
    public void createXMLString(Element e) {
        e.setAttribute("callingClassFunction", callingClassFunction);
        e.setAttribute("executingClassFunction", executingClassFunction);
        e.setAttribute("errorType", errorType.name());
        e.setAttribute("errorExceptionName", errorExceptionName);
        e.setAttribute("errorMsg1", errorMsg1);
        e.setAttribute("errorMsg2", errorMsg2);
        e.setAttribute("OSVersion", androidVersion);
        e.setAttribute("timestamp", timestamp);
        e.setAttribute("errorCategory", errorCategory);
        e.setAttribute("someID", someID);
        e.setAttribute("test", SLVokabelTrainer.Testing ? "1" : "0");
    }
}
