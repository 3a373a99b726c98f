package com.galrotra.vokabel.lateinvokabeltrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.IabException;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.IabHelper;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Inventory;
import com.galrotra.vokabel.lateinvokabeltrainer.IabUtil.Purchase;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.ContentServer;

/**
 * Runs the app under Robolectric against the content server stand-in, with each AsyncTask's
 * background work done at once on the calling thread. The app keeps its state in static fields,
 * which live as long as the process: each test starts them as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static String serverUrl;

    @Before
    public void startAppState() throws Exception {
        if (serverUrl == null) {
            HttpServer server = ContentServer.start(0, Paths.get("stubs/server/books.xml"));
            serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + ContentServer.PATH;
        }
        System.setProperty("vokabel.server", serverUrl);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        SLVokabelTrainer.mHelper = null;
        SLVokabelTrainer.serviceBound = false;
        SLVokabelTrainer.isSubscriber = false;
        SLVokabelTrainer.licenseExpired = false;
        SLVokabelTrainer.detailsXML = "";
        SLVokabelTrainer.VarMsgArray = null;
        SLVokabelTrainer.glMinApplevel = 0;
        SLVokabelTrainer.glVocAdCnt = 7;
        SLVokabelTrainer.adBlockCode = "None";
        SLVokabelTrainer.mInterstitialAd = null;
        SLVokabelTrainer.currEndPageLicence = 1;
        SLVokabelTrainer.currEndPageNoLicence = 1;
        XActivityBook.SourceArray = null;
        XActivityChapter.ChapterArray = null;
        XActivityTrainerTrans.VocDomStringList = null;
        XActivityTrainerTrans.Vocs = null;
        XActivityHelp.HelpArray = null;
        XActivityHelp.nofHelp = 0;
        XError.errCache.clear();
        XBookCnt.bookCntCache.clear();
        XChapterCnt.chapterCntCache.clear();
        XBought.boughtCache.clear();
        XFraud.fraudCache.clear();
        XSLPurchases.checkBillingComponentsState(app(), "AppTestBase");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setOffline() {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** The base URL of a port on this machine where nothing listens. */
    static String closedServerUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return launch(Robolectric.buildActivity(screen));
    }

    /** As Android does, a screen that finishes in onCreate is neither started nor resumed. */
    static <T extends Activity> T launch(ActivityController<T> controller) {
        controller.create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started by " + from.getLocalClassName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(Robolectric.buildActivity(screen, intent));
    }

    static void tapRow(ListView list, int position) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The billing stand-in owns this purchase from now on, as the store would after a sale. */
    static void ownPurchase(final Purchase purchase) {
        SLVokabelTrainer.mHelper = new IabHelper(app(), SLVokabelTrainer.DetroitCity) {
            @Override
            public Inventory queryInventory(boolean querySkuDetails, List<String> items, List<String> subs) throws IabException {
                Inventory inventory = super.queryInventory(querySkuDetails, items, subs);
                inventory.mPurchaseMap.put(purchase.getSku(), purchase);
                return inventory;
            }
        };
        SLVokabelTrainer.serviceBound = false;
        XSLPurchases.checkBillingComponentsState(app(), "AppTestBase");
    }

    static void ownLicence() {
        ownPurchase(new Purchase("liz.183t", "GPA.1234-5678", System.currentTimeMillis()));
    }

    /** A registered device on its second start: from the launcher screen to the book list. */
    static XActivityBook openBookList() {
        XSLPreferences.putCurrentVC();
        XSLPreferences.putSomeID(4711);
        XActivityInitiatingApp launcher = start(XActivityInitiatingApp.class);
        XActivityLoadEssentials essentials = follow(launcher, XActivityLoadEssentials.class);
        return follow(essentials, XActivityBook.class);
    }

    /** Chooses the book at the given row and opens its chapters. */
    static XActivityChapter openChapters(int bookRow) {
        XActivityBook book = openBookList();
        tapRow((ListView) book.findViewById(R.id.lv_sources), bookRow);
        XActivityLoadDetails details = follow(book, XActivityLoadDetails.class);
        return follow(details, XActivityChapter.class);
    }
}
