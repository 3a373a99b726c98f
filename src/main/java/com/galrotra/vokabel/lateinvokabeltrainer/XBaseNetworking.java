/*
 * Sends one form-encoded POST per runHttp call and reduces every outcome to either null or an
 * XErrorItem naming where it failed. runHttp builds the URL from the property or default base plus
 * file, streams the reply while pushing percentage progress to the calling AsyncTask, and stores
 * the body in result. It then checks, in turn, the HTTP status, an empty body, the XML prolog,
 * parsing, the root element and its Status attribute. The first failing check returns its item, so
 * later checks only see a 200 reply that parses. callingClassFunction is public so the caller can
 * fill it before runHttp, and it is copied into each error item.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamCorruptedException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Posts the form pairs to a script under the fixed base URL, or under the one that the system
 * property vokabel.server gives, and checks the XML reply. The raw reply body is kept for
 * getResult().
 */
public class XBaseNetworking {
    /**
     * Form fields, URL-encoded into the request body by runHttp.
     */
    private List<NameValuePair> pairs;
    /**
     * Script name appended to the base. runHttp also picks the progress receiver by whether this
     * contains getessentials or getdetails.
     */
    private String file = "";
    public String callingClassFunction = "";
    String executingClassFunction = "";
    /**
     * Body of the last reply, set even for non-200 and error replies. It stays as it was if
     * runHttp fails before reading a body.
     */
    private String result = "";
    /**
     * Base used when the vokabel.server system property is unset. file is appended with no
     * separator, so the base keeps its trailing slash.
     */
    private static final String cfgOnline = "https://api.trainer.example/SLPhpApplCalls47android/";
    XBaseNetworking(List<NameValuePair> pairs, String inFile){
        this.pairs = pairs;
        this.file = inFile;
    } //constructor
    /**
     * Blocking network call, so it belongs off the main thread, as in an AsyncTask's
     * doInBackground. aTask may be null, which turns progress off. Returns null for Status OK, and
     * also through the final return when Status is any value other than OK or Error.
     */
    public XErrorItem runHttp(AsyncTask aTask){
        // getClass() gives the runtime class, so a subclass reports its own name here.
        executingClassFunction = this.getClass().getSimpleName() + ".runHttp";
        XErrorItem errorItem = null;
        HttpClient httpclient = null;
        httpclient = new DefaultHttpClient();
        // these parameters are never handed to the client
        HttpParams httpParameters = new BasicHttpParams();
        httpParameters.setParameter(ClientPNames.HANDLE_REDIRECTS, false);
        // The property is read on every call, so changing it redirects later requests. An empty
        // file posts to the base itself.
        HttpPost httppost = new HttpPost(System.getProperty("vokabel.server", cfgOnline) + file);
        try {
            //set data in httppost
            httppost.setEntity(new UrlEncodedFormEntity(pairs));
        } catch (UnsupportedEncodingException e) {
            // Failing here returns before any request is sent, so result keeps its earlier value.
            errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.ProgrammLoad, "UnsupportedEncodingException" , e.getMessage(), "", null,null);
            return errorItem;
        }

        try {
            HttpResponse response;
            // Non-2xx statuses do not throw; they are checked only after the body has been read
            // into result. Transport failures jump to the catch blocks at the end.
            response = httpclient.execute(httppost); //execute post command
            int statusCode = response.getStatusLine().getStatusCode();

            HttpEntity resEntity = response.getEntity();
            InputStream content = null;
             // Open an input stream from the http response's entity.
            content =resEntity.getContent();
            // The body is decoded as UTF-8 whatever charset the reply declares.
            BufferedReader reader = new BufferedReader(new InputStreamReader(content, Charset.forName("UTF-8")));
             // Read the server response line by line, reporting download progress to the calling task.
            String readLine;
            String responseBody = "";
            // This is -1 when the server sends no length, and then no progress is reported.
            long len = resEntity.getContentLength();
            while ((readLine = reader.readLine()) != null) {
                // readLine drops line ends, so lines are rejoined with a single newline. For
                // example, the body a CR LF b LF comes out as a LF b, with no trailing newline.
                responseBody += (responseBody.isEmpty() ? "" : "\n") + readLine;
                // Counts decoded characters, not bytes, so the percentage can end below 100. For
                // example, 600 characters decoded from a 1000 byte body report 60.
                long soFar = responseBody.length();
                if (aTask != null && len > 0) {
                    // Percent of the declared length. For example, 500 characters read of a 2000
                    // byte body gives 25. Each line break between lines counts as one character.
                    int downloadProgress = (int) (soFar * 100 / len);
                    // aTask must be the task type that matches the file name, or the cast throws
                    // ClassCastException, which no catch here handles. Any other file name gets no
                    // progress updates.
                    if (this.file.contains("getessentials")) {
                        XActivityLoadEssentials.getEssentialsAsyncTask thisTask = (XActivityLoadEssentials.getEssentialsAsyncTask) aTask;
                        thisTask.onProgressUpdate(downloadProgress);
                    }else if (this.file.contains("getdetails")) {
                                XActivityLoadDetails.getDetailsAsyncTask thisTask = (XActivityLoadDetails.getDetailsAsyncTask) aTask;
                                thisTask.onProgressUpdate(downloadProgress);
                            }
                    }
            }

            result = responseBody;
            // Any status but 200 fails, with the body attached. For example, 301 or 302 give
            // HttpStatusRedirection, while 201, 404 or 500 give HttpStatus.
            if (statusCode != 200) {
                if (statusCode >= 300 && statusCode <= 399) {
                    errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.HttpStatusRedirection, String.valueOf(statusCode), "Request redirected", result, null,null);
                } else {
                    errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.HttpStatus, String.valueOf(statusCode), "", result, null, null);
                }
                return errorItem;
            }
            // A 200 reply with no lines at all ends here.
            if (result.isEmpty()) {
                errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.ProgrammLoad, "Unknown Error result is empty", "",  "", null,null);
                return errorItem;
            }
            // The check is literal and case-sensitive, so leading whitespace or a byte order mark
            // before the prolog also fails.
            if (!result.startsWith("<?xml")) {
                errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.IllegalDocType, "", "",  result, null,null);
                return errorItem;
            }
            Document doc;
            try {
                SAXBuilder builder = new SAXBuilder();
                // never load external entities or DTDs referenced by the response
                builder.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        // Each external reference resolves to empty input, so replies that declare
                        // a DTD still parse without it.
                        return new InputSource(new StringReader(""));
                    }
                });
                // The decoded string is encoded back to UTF-8 bytes for the parser.
                doc = builder.build(new ByteArrayInputStream(result.getBytes("UTF-8")));
            } catch (org.jdom2.JDOMException e) {
                errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.JDom, "JDOMException", e.getMessage(), result, null,null);
                return errorItem;
            } catch (IOException e) {
                errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.JDom, "IOException", e.getMessage(), result, null,null);
                return errorItem;
            }
            if (doc == null) { // this should never happen, but no harm in being safe...
                errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.ProgrammLoad, "Unknown Error document is null", "",  "", null,null);
                return errorItem;
            }
            Element root = doc.getRootElement();
            if (root == null) { // this should never happen, but no harm in being safe...
                errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.ProgrammLoad, "Unknown Error root is null", "",  result, null,null);
                return errorItem;
            }
            // Status decides the outcome by exact, case-sensitive matching against OK and Error.
            String statusText = root.getAttributeValue("Status");
            if (statusText == null) { // this should never happen, but no harm in being safe...
                errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.ProgrammLoad, "statusText is null", "",  result, null,null);
                return errorItem;
            }
            if (statusText.contentEquals("OK")) {
                return null;
            } else if (statusText.contentEquals("Error")) {
                String vResultErrorType = root.getAttributeValue("ErrorType");
                String vResultErrorTextPhp = root.getAttributeValue("ErrorTextPhp");
                String vResultErrorTextSystem = root.getAttributeValue("ErrorTextSystem");
                // A missing attribute is passed on as null. The system text goes before the PHP
                // text in the argument order.
                errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.Server, vResultErrorType, vResultErrorTextSystem,  vResultErrorTextPhp, null,null);
                return errorItem;
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException and StreamCorruptedException both extend IOException, so
            // their handlers must stay ahead of the general one. None of the three attaches the
            // reply text.
            errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.ProgrammLoad, "ClientProtocolException", e.getMessage(), "", null,null);
            return errorItem;
        }
        catch (StreamCorruptedException e) {
            errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.ProgrammLoad, "StreamCorruptedException", e.getMessage(), "", null,null);
            return errorItem;
        }
        catch (IOException e) {
            errorItem = XError.createErrorItem(callingClassFunction, executingClassFunction, XError.ErrorType.ProgrammLoad, "IOException", e.getMessage(), "", null,null);
            return errorItem;
        }
        return null;

    } //runHttp
    /**
     * Only meaningful after runHttp. It holds the raw body whether or not that call returned an
     * error.
     */
    public String getResult(){
        return this.result;

    }
} //end class
