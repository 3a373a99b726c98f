/*
 * Posts XML payloads to server-side PHP scripts as form name/value pairs through XBaseNetworking.
 * Each post method sends the same three pairs (AppID, AppLevel and the given XML string) and
 * differs only in the script name, so a caller builds the XML, sets callingClassFunction, then
 * calls one method. A null return means the request succeeded and result holds the response text;
 * otherwise the XErrorItem from the networking layer is returned untouched. postFraud also parses
 * the response as XML and reads a Msg attribute from its root.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class XDataUpload {

    /**
     * Label of the caller, copied into each XBaseNetworking instance so errors raised there name
     * the origin; set it before calling a post method.
     */
    public String callingClassFunction = "";
    /**
     * Name of the post method last started, assigned on entry before any request is made.
     */
    String executingFunction = "";
    /**
     * Response text of the last successful post; a failed request leaves the previous value in
     * place.
     */
    String result = "";
    Context context;

    /**
     * Sends a serialized error report to inserterror.php; XError's background task uses it to
     * flush its error cache.
     */
    public XErrorItem postError(String XMLString) {

        executingFunction = "postError";

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        nvps.add(new BasicNameValuePair("AppLevel", String.valueOf(52)));
        nvps.add(new BasicNameValuePair("XMLString", XMLString));

        XBaseNetworking upload = new XBaseNetworking(nvps, "inserterror.php");

        upload.callingClassFunction = callingClassFunction;
        // A non-null item means the request failed, so the response is never read and result keeps
        // its old value.
        XErrorItem errorItem = upload.runHttp(null);
        if(errorItem != null) {
            return errorItem;
        }

        result = upload.getResult();
        return null;
    }

    public XErrorItem postBookCnt(String XMLString) {

        executingFunction = "postBookCnt";

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        nvps.add(new BasicNameValuePair("AppLevel", String.valueOf(52)));
        nvps.add(new BasicNameValuePair("XMLString", XMLString));

        XBaseNetworking upload = new XBaseNetworking(nvps, "insertbookcnt.php");

        upload.callingClassFunction = callingClassFunction;
        XErrorItem errorItem = upload.runHttp(null);
        if(errorItem != null) {
            return errorItem;
        }

        result = upload.getResult();
        return null;
    }

    public XErrorItem postChapterCnt(String XMLString) {

        executingFunction = "postChapterCnt";

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        nvps.add(new BasicNameValuePair("AppLevel", String.valueOf(52)));
        nvps.add(new BasicNameValuePair("XMLString", XMLString));

        XBaseNetworking upload = new XBaseNetworking(nvps, "insertchaptercnt.php");

       upload.callingClassFunction = callingClassFunction;
        XErrorItem errorItem = upload.runHttp(null);
        if(errorItem != null) {
            return errorItem;
        }

        result = upload.getResult();
        return null;
    }

    public XErrorItem postBought(String XMLString) {

        executingFunction = "postBought";

        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        nvps.add(new BasicNameValuePair("AppLevel", String.valueOf(52)));
        nvps.add(new BasicNameValuePair("XMLString", XMLString));

        XBaseNetworking upload = new XBaseNetworking(nvps, "insertbought.php");

        upload.callingClassFunction = callingClassFunction;
        XErrorItem errorItem = upload.runHttp(null);
        if(errorItem != null) {
            return errorItem;
        }

        result = upload.getResult();
        return null;
    }

    public XErrorItem postFraud(String XMLString) {

        executingFunction = "postFraud";

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("AppID", String.valueOf(SLVokabelTrainer.AppID)));
        nvps.add(new BasicNameValuePair("AppLevel", String.valueOf(52)));
        nvps.add(new BasicNameValuePair("XMLString", XMLString));

        XBaseNetworking upload = new XBaseNetworking(nvps, "insertfraud.php");

        upload.callingClassFunction = callingClassFunction;
        XErrorItem errorItem = upload.runHttp(null);
        if(errorItem != null) {
            return errorItem;
        }

        result = upload.getResult();

        // The response must be well-formed XML: it is encoded as UTF-8 bytes and parsed by JDOM,
        // and a parse failure is returned as a JDom error carrying the raw response as errorMsg2.
        // No return activity or context is passed, so no error screen opens.
        Document doc;
        try {
            SAXBuilder builder = new SAXBuilder();
            doc = builder.build(new ByteArrayInputStream(result.getBytes("UTF-8")));
        } catch (JDOMException jDOMException) {
            return XError.createErrorItem(callingClassFunction, "XDataUpload.postFraud", XError.ErrorType.JDom,
                    "JDOMException", jDOMException.getMessage(),
                    result, null, null);
        } catch (IOException iOException) {
            return XError.createErrorItem(callingClassFunction, "XDataUpload.postFraud", XError.ErrorType.JDom,
                    "IOException", iOException.getMessage(),
                    result, null, null);
        }

        Element root = doc.getRootElement();
        // Msg holds the SomeIDs the server did not update, as the message text below states; an
        // empty value means all were accepted.
        String msg = root.getAttributeValue("Msg");

        // A non-empty Msg is only recorded in the error cache as UpdateSomeFailed, which
        // XErrorItem files as Internal; the method still returns null, so the caller treats the
        // post as successful and removes its queued items.
        if(!msg.isEmpty()){
            XError.createErrorItem(callingClassFunction, "XDataUpload.postFraud", XError.ErrorType.UpdateSomeFailed,
                    "Update of Some failed", "Kein Update für folgende SomeIDs: " + msg,
                    "", null, null);
        }

        return null;
    }

}
