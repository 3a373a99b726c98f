/*
 * Without a loaded book list, the book screen finishes and starts the error screen. Its OK button
 * sends the queued error reports and returns to the essentials screen.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ErrorTest extends AppTestBase {

    @Test
    public void errorScreenShowsTheErrorAndTheReportIsSent() {
        XActivityBook books = start(XActivityBook.class);
        assertTrue(books.isFinishing());
        XActivityAppError error = follow(books, XActivityAppError.class);
        assertTrue(text(error, R.id.tv_errordescription).startsWith("Programmfehler"));
        // The queued error names the missing list.
        assertEquals("SourceArray is null", XError.errCache.get(0).errorExceptionName);

        error.findViewById(R.id.bt_ok).performClick();
        assertTrue(error.isFinishing());
        follow(error, XActivityLoadEssentials.class);
        // The cache is empty once OK has sent the report.
        assertEquals(0, XError.errCache.size());
    }
}
