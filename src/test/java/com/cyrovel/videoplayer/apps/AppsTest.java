/*
 * Drives StartActivity, MoreAppActivity and BackActivity under Robolectric against local HTTP
 * servers that AppListServer starts from tab-separated row files. Each test points Util.BASE_URL
 * at a server through start(). start() builds StartActivity and then waits until a request of its
 * own to the same URL has finished. serve() writes the rows and records the server so tearDown
 * stops it. The tab checks read each page's grid through grid(), which idles the main looper and
 * finds the pager fragment by its tag. The failure checks read the last message logged under the
 * tag "Error".
 */
package com.cyrovel.videoplayer.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.cyrovel.videoplayer.BackActivity;
import com.cyrovel.videoplayer.R;
import com.cyrovel.videoplayer.Utils.Ads;
import com.cyrovel.videoplayer.activities.StartActivity;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppListServer;

/**
 * More apps and the exit screen, from StartActivity, against the stand-in app-list server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    /**
     * Every server started by serve() or by the HTML handler below, stopped in tearDown so no port
     * stays bound between tests.
     */
    private final List<HttpServer> servers = new ArrayList<>();

    @Before
    public void setUp() {
        Ads.AD_TYPE = "admob";
        // Util is a singleton, so the app list left by an earlier test is replaced with an empty
        // one before each test.
        Util.getInstance().setAppData(new ArrayList<AppData>());
    }

    @After
    public void tearDown() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    @Test
    public void moreApps() throws Exception {
        String logo = "android.resource://com.cyrovel.videoplayer/drawable/app_logo";
        // Columns are a number, name, package, logo URI and category; category 1 has two apps, so
        // Latest shows two cells, and the category 5 row, with an empty logo, belongs to none of
        // the four tabs checked.
        StartActivity start = start(serve("1\tOne A\tcom.a.one\t" + logo + "\t1\n2\tOne B\tcom.b.one\t" + logo + "\t1\n"
                + "3\tTwo\tcom.two\t" + logo + "\t2\n4\tThree\tcom.three\t" + logo + "\t3\n5\tFour\tcom.four\t" + logo + "\t4\n"
                + "6\tFive\tcom.five\t\t5\n"));
        start.findViewById(R.id.more).performClick();
        // The click only records an intent in Robolectric, so the activity is built from that
        // intent by hand.
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        TabLayout tabs = more.findViewById(R.id.apps_tabs);
        String[] titles = {"Latest", "Trending", "Popular", "New"};
        String[][] names = {{"One A", "One B"}, {"Two"}, {"Three"}, {"Four"}};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            // Each tab is selected before its grid is looked up, and grid() idles the looper so
            // that page's fragment has a view to search.
            tabs.getTabAt(i).select();
            RecyclerView grid = grid(more, i);
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            assertEquals(names[i].length, grid.getChildCount());
            for (int k = 0; k < names[i].length; k++) {
                assertEquals(names[i][k], ((TextView) grid.getChildAt(k).findViewById(R.id.appname)).getText().toString());
            }
        }
        tabs.getTabAt(0).select();
        RecyclerView latest = grid(more, 0);
        ImageView image = latest.getChildAt(1).findViewById(R.id.logo);
        // The logo arrives later, so this loop idles the main looper until the second cell's image
        // has a drawable, or fails after ten seconds.
        idleUntil(() -> image.getDrawable() != null);
        latest.getChildAt(1).performClick();
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Clicking the second Latest cell, "One B", asks for the market page of its package
        // com.b.one.
        assertEquals("market://details?id=com.b.one", store.getDataString());

        // Without a store app the page opens on the web.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.b.one"));
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        latest.getChildAt(1).performClick();
        assertTrue(web.filterEquals(shadowOf(more).getNextStartedActivity()));
    }

    @Test
    public void exitScreen() throws Exception {
        // An empty row file still gives a running server, so StartActivity loads with an empty
        // list.
        StartActivity start = start(serve(""));
        // Back on StartActivity finishes it and starts BackActivity; that one intent is reused to
        // build a second BackActivity below.
        start.onBackPressed();
        assertTrue(start.isFinishing());
        Intent back = shadowOf(start).getNextStartedActivity();
        BackActivity exit = Robolectric.buildActivity(BackActivity.class, back).setup().get();
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
        // Exit finishes the screen without starting anything else.
        assertNull(shadowOf(exit).getNextStartedActivity());

        BackActivity stay = Robolectric.buildActivity(BackActivity.class, back).setup().get();
        stay.findViewById(R.id.back_to_start).performClick();
        assertTrue(stay.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(stay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedRequestsLeaveTheTabsEmpty() throws Exception {
        // A server started and stopped at once leaves a port that refuses connections.
        HttpServer stopped = AppListServer.start(0, Paths.get("none"));
        stopped.stop(0);
        StartActivity start = start("http://localhost:" + stopped.getAddress().getPort() + "/");
        // The logged message is the assertion message, so a failure shows what was actually
        // logged.
        assertTrue(lastError(), lastError().contains("ANError") && lastError().contains("Connection refused"));
        start.findViewById(R.id.more).performClick();
        MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // A failed request leaves the Latest grid with no adapter at all.
        assertNull(grid(more, 0).getAdapter());

        // serve(null) leaves the server with no data file, and the app is expected to log an HTTP
        // 500.
        start(serve(null));
        assertTrue(lastError(), lastError().contains("HTTP 500"));

        // A bare server that answers six bytes of HTML with status 200, to check a body that is
        // not a JSON array.
        HttpServer html = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        html.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("<html>".getBytes());
            exchange.close();
        });
        html.start();
        servers.add(html);
        start("http://localhost:" + html.getAddress().getPort() + "/");
        assertTrue(lastError(), lastError().contains("not a JSON array"));

        // One entry without "cat" drops the whole list.
        int errors = ShadowLog.getLogsForTag("Error").size();
        // The second row has only four columns, so category one stays empty although the first row
        // is complete, and the unchanged Error count shows nothing new was logged.
        start(serve("1\tA\tcom.a\t\t1\n2\tB\tcom.b\tlogo\n"));
        assertEquals(0, Util.getInstance().getCategoryOne().size());
        assertEquals(errors, ShadowLog.getLogsForTag("Error").size());
    }

    private static String lastError() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Error");
        // An empty string when nothing was logged, so the contains checks fail instead of
        // throwing.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private StartActivity start(String url) throws Exception {
        // BASE_URL is static and set before the activity is built, so its request goes to this
        // server.
        Util.BASE_URL = url;
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Requests are answered one after another, so once this one is, StartActivity's has been too.
        boolean[] done = {false};
        // This request follows StartActivity's own to the same URL; both listener methods set
        // done, so a refused connection or an HTTP error ends the wait too.
        AndroidNetworking.post(url).build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray response) {
                done[0] = true;
            }

            @Override
            public void onError(ANError anError) {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        return activity;
    }

    private String serve(String rows) throws Exception {
        Path data = Files.createTempFile("apps", ".tsv");
        // null stands for no data: the temporary file is created and deleted, so the server is
        // handed a path that does not exist.
        if (rows == null) {
            Files.delete(data);
        } else {
            Files.write(data, rows.getBytes("UTF-8"));
        }
        // Port 0 lets the system choose a free port, read back from the server's address for the
        // URL.
        HttpServer server = AppListServer.start(0, data);
        servers.add(server);
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private static RecyclerView grid(MoreAppActivity more, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the one FragmentPagerAdapter gives its pages, built from the pager id and the
        // position, so position 2 looks for "android:switcher:" plus the apps_pager id plus ":2".
        return more.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.apps_pager + ":" + position)
                .getView().findViewById(R.id.applist);
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to ten seconds, idling the main looper each round so posted
        // callbacks run; once the deadline passes the assertion fails the test.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
