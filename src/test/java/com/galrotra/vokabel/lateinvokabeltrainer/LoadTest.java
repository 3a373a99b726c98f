/*
 * Loads the essentials and the book details from the local content server and checks how failures
 * are shown. serve starts a throwaway server and points the app at it. The app reads its server
 * base URL from the system property "vokabel.server", so each test that changes the property
 * relies on @Before of AppTestBase resetting it. Failure cases cover no internet, an error reply,
 * a non-XML reply and a closed port, each with its own text in the error view.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LoadTest extends AppTestBase {

    @Test
    public void essentialsBringTheBooksOfTheLanguagePair() {
        XSLPreferences.putSomeID(4711);
        XActivityLoadEssentials loading = start(XActivityLoadEssentials.class);
        // AsyncTasks run on the calling thread, so loading has ended by the time onCreate returns.
        assertTrue(((ProgressBar) loading.findViewById(R.id.pb_loadprogress)).getProgress() > 90);
        XActivityBook books = follow(loading, XActivityBook.class);

        assertEquals(2, XActivityBook.SourceArray.size());
        assertEquals(2, XActivityBook.SeriesArray.size());
        assertEquals("Schulbuchverlag Nord", XActivityBook.PublisherArray.get(0).text);
        assertEquals(8, XActivityHelp.nofHelp);
        ListView list = books.findViewById(R.id.lv_sources);
        shadowOf(list).populateItems();
        assertEquals("Lateinbuch Süd, Band 1", ((SourceItem) list.getItemAtPosition(1)).text);
    }

    @Test
    public void detailsBringChaptersWordClassesAttributesAndWords() {
        XActivityChapter chapters = openChapters(0);
        assertEquals("Lateinbuch Nord, Band 1", XSLPreferences.SourceText);
        assertEquals(2, XActivityChapter.ChapterArray.size());
        assertEquals("Substantiv", XCustData.retrieveWAText(1));
        assertEquals("o-Dekl.", XCustData.retrieveWASubText(2));
        assertEquals(4, XCustData.nofAttrType);
        assertEquals("feminin", XCustData.getAttrValList(2).get(1).LText);
        assertEquals(2, XActivityTrainerTrans.VocDomStringList.size());
        assertTrue(XActivityTrainerTrans.VocDomStringList.get(0).DomString.contains("<Text>amicus</Text>"));
        assertFalse(SLVokabelTrainer.detailsXML.isEmpty());
        // Loading the details also stores them, which isThereStoredDetails confirms.
        assertTrue(XSLUtils.isThereStoredDetails(chapters));

        XSLUtils.deleteStoredDetails(chapters);
        setOffline();
        // Even with the stored copy removed and no network, the details screen reached in the same
        // run still leads to the chapter list.
        follow(start(XActivityLoadDetails.class), XActivityChapter.class);
    }

    @Test
    public void noInternetShowsTheErrorViewWithRepeatAndExit() {
        setOffline();
        XActivityLoadEssentials loading = start(XActivityLoadEssentials.class);
        assertEquals(View.VISIBLE, loading.findViewById(R.id.tv_errordescription).getVisibility());
        assertTrue(text(loading, R.id.tv_errordescription).startsWith("Kein Internet"));
        assertEquals(View.GONE, loading.findViewById(R.id.pb_loadprogress).getVisibility());

        loading.findViewById(R.id.bt_repeat).performClick();
        // Repeat finishes this screen and starts a new essentials screen, which loads everything
        // again.
        assertTrue(loading.isFinishing());
        assertEquals(XActivityLoadEssentials.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anErrorReplyOfTheServerShowsTheServerError() {
        // For SourceID "99" the content server sends an error reply, which shows as a server error
        // with an exit button.
        XSLPreferences.putSourceID("99");
        XActivityLoadDetails loading = start(XActivityLoadDetails.class);
        assertTrue(text(loading, R.id.tv_errordescription).startsWith("Serverfehler"));
        assertEquals(View.VISIBLE, loading.findViewById(R.id.bt_exit).getVisibility());
        loading.findViewById(R.id.bt_exit).performClick();
        assertTrue(loading.isFinishing());
    }

    interface Reply {
        String to(HttpExchange exchange) throws IOException;
    }

    /** A server that answers each call with the given reply; the app is pointed at it. */
    static HttpServer serve(Reply reply) throws IOException {
        // Port 0 lets the system pick a free port, bound to loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = reply.to(exchange).getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 text, not its character count, since
            // umlauts take two bytes.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        System.setProperty("vokabel.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    @Test
    public void aReplyThatIsNotXmlShowsTheWrongFormat() throws Exception {
        // A login page in HTML instead of XML is reported as a wrong file format.
        HttpServer portal = serve(exchange -> "<html><body>Bitte anmelden</body></html>");
        try {
            XActivityLoadEssentials loading = start(XActivityLoadEssentials.class);
            assertTrue(text(loading, R.id.tv_errordescription).startsWith("Falsches Dateiformat"));
        } finally {
            // The server is stopped in finally, so its port is freed even when the assertion
            // fails.
            portal.stop(0);
        }
    }

    @Test
    public void aReplyOverSeveralLinesIsReadWhole() throws Exception {
        HttpServer server = serve(exchange -> {
            // The request is passed on to the content server with the same path, minus its leading
            // slash, and the same body.
            HttpURLConnection call = (HttpURLConnection) new URL(serverUrl + exchange.getRequestURI().getPath().substring(1)).openConnection();
            call.setDoOutput(true);
            call.getOutputStream().write(exchange.getRequestBody().readAllBytes());
            // the stand-in's reply with each attribute on a line of its own
            return new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replace("\" ", "\"\n");
        });
        try {
            XSLPreferences.putSomeID(4711);
            follow(start(XActivityLoadEssentials.class), XActivityBook.class);
            assertEquals(2, XActivityBook.SourceArray.size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noConnectionShowsTheLoadError() throws Exception {
        // The connection to a closed port is refused; this shows as a program error and is queued
        // as a ProgrammLoad error.
        System.setProperty("vokabel.server", closedServerUrl());
        XActivityLoadEssentials loading = start(XActivityLoadEssentials.class);
        assertTrue(text(loading, R.id.tv_errordescription).startsWith("Programmfehler"));
        assertEquals(XError.ErrorType.ProgrammLoad, XError.errCache.get(0).errorType);
    }
}
