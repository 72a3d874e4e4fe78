/*
 * Tests EvlaraStoreAd and StoreActivity against AdServer, checking: load results, how a wall's ads
 * are split among the banner, featured list and main list, the reports sent for each event, and
 * the ready state around show and close. load() creates a wall, records its listener callback into
 * events and polls until one arrives. show() opens the wall and builds StoreActivity from the
 * intent it started. waitForReport() polls AdServer.reports for a line with a given prefix.
 */
package com.evlara.android;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.stub.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreAdTest {

    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        AdServer.start();
        // AdServer.reports is static and would keep reports from earlier tests, so it is emptied
        // before each test that waits on it.
        AdServer.reports.clear();
        app = RuntimeEnvironment.getApplication();
        EvlaraSdk.init(app, "evlara-demo-app", "evlara-demo-secret");
    }

    @After
    public void tearDown() {
        // The walls under test are local to each test, so a new instance with an empty placement
        // is made just to call onDestroy between tests.
        new EvlaraStoreAd(app, "").onDestroy();
    }

    @Test
    public void loadSuccessReportsLoaded() throws Exception {
        EvlaraStoreAd wall = load("wall_small");
        // One success callback makes the list print as "[success]".
        assertEquals("[success]", events.toString());
        assertTrue(wall.isReady());
        // The trailing space in each prefix keeps it exact: "type=1 " would not match a "type=11 "
        // report.
        waitForReport("type=0 ");
    }

    @Test
    public void loadFailureGivesTheError() throws Exception {
        EvlaraStoreAd wall = load("wall_none");
        // The unknown placement wall_none must fail with code 1002 and a message naming the
        // placement, and leave the wall not ready.
        assertEquals("[failed 1002 unknown placement wall_none]", events.toString());
        assertFalse(wall.isReady());
    }

    @Test
    public void showSmallWallListsAllButTheBanner() throws Exception {
        // An empty title falls back to "AD WALL"; the small wall puts one ad in the banner
        // container, none in the featured list and four in the main list, and hides the more bar.
        StoreActivity activity = show(load("wall_small"), "").get();
        assertEquals("AD WALL", text(activity, StoreResources.ViewIds.toolbarTitle));
        assertEquals(1, ((ViewGroup) activity.findViewById(StoreResources.ViewIds.bannerContainer)).getChildCount());
        assertEquals(0, adapter(activity, StoreResources.ViewIds.featuredList).getItemCount());
        assertEquals(4, adapter(activity, StoreResources.ViewIds.adList).getItemCount());
        assertEquals(View.GONE, activity.findViewById(StoreResources.ViewIds.moreBar).getVisibility());
    }

    @Test
    public void showBigWallSplitsFeaturedAndListReportsOpenShownAndFeaturedClick() throws Exception {
        // The big wall keeps the given title, puts seven ads in the featured list and four in the
        // main list, and shows the more bar.
        StoreActivity activity = show(load("wall_main"), "Games").get();
        assertEquals("Games", text(activity, StoreResources.ViewIds.toolbarTitle));
        assertEquals(7, adapter(activity, StoreResources.ViewIds.featuredList).getItemCount());
        assertEquals(4, adapter(activity, StoreResources.ViewIds.adList).getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(StoreResources.ViewIds.moreBar).getVisibility());
        waitForReport("type=11 ");
        waitForReport("type=2 ");
        ((RecyclerView) activity.findViewById(StoreResources.ViewIds.featuredList)).getChildAt(0).performClick();
        waitForReport("type=4 report_id=wall-m2 ");
    }

    @Test
    public void clickOnRowOrBannerReportsAndOpensTheAd() throws Exception {
        StoreActivity activity = show(load("wall_small"), "").get();
        RecyclerView list = (RecyclerView) activity.findViewById(StoreResources.ViewIds.adList);
        // The second row in the list belongs to wall-s3: its click sends a type 4 report for it
        // and opens its market link.
        list.getChildAt(1).performClick();
        waitForReport("type=4 report_id=wall-s3 ");
        assertEquals("market://details?id=com.example.wall.s3", shadowOf(activity).getNextStartedActivity().getDataString());

        // The banner's click area stands for wall-s1 and behaves like a row.
        activity.findViewById(StoreResources.ViewIds.bannerClickArea).performClick();
        waitForReport("type=4 report_id=wall-s1 ");
        assertEquals("market://details?id=com.example.wall.s1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closeFinishesAndRecyclesUntilTheNextLoad() throws Exception {
        EvlaraStoreAd wall = load("wall_small");
        ActivityController<StoreActivity> controller = show(wall, "");
        // show alone already clears the ready state, before any close.
        assertFalse(wall.isReady());
        controller.get().findViewById(StoreResources.ViewIds.toolbarClose).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // After destroy the static adList is cleared and the wall stays not ready.
        assertNull(EvlaraStoreAd.adList);
        assertFalse(wall.isReady());
        // A load through a new instance makes the old wall ready again, so readiness follows state
        // shared across instances.
        load("wall_small");
        assertTrue(wall.isReady());
    }

    @Test
    public void showWhenNotReadyOrAlreadyShowingDoesNothing() throws Exception {
        // A wall that was never loaded starts nothing when shown.
        new EvlaraStoreAd(app, "wall_small").show();
        assertNull(shadowOf(app).getNextStartedActivity());

        EvlaraStoreAd wall = load("wall_small");
        wall.show();
        assertTrue(shadowOf(app).getNextStartedActivity() != null);
        // The first show cleared the ready state, so a second show starts nothing.
        wall.show();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private EvlaraStoreAd load(String placementId) throws InterruptedException {
        // Cleared so the polling loop below waits for this wall's own callback.
        events.clear();
        EvlaraStoreAd wall = new EvlaraStoreAd(app, placementId);
        wall.setAdListener(new StoreAdLoadListener() {
            @Override
            public void onLoadSuccess() {
                events.add("success");
            }

            @Override
            public void onLoadFailed(AdError error) {
                events.add("failed " + error.getCode() + " " + error.getMessage());
            }
        });
        wall.load();
        // At most 500 rounds of 20 ms, about 10 s, idling the main looper so the listener can run.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return wall;
    }

    private ActivityController<StoreActivity> show(EvlaraStoreAd wall, String title) {
        wall.show(title);
        // The wall starts its activity from the application context, so the intent is recorded on
        // the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(StoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView.Adapter adapter(StoreActivity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /**
     * Polls at most 500 times 20 ms. The list is locked while it is scanned because the server
     * side adds to it from another thread. Fails with every report seen so far.
     */
    private static void waitForReport(String prefix) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            synchronized (AdServer.reports) {
                for (String report : AdServer.reports) {
                    if (report.startsWith(prefix)) {
                        return;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no report " + prefix + " in " + AdServer.reports);
    }
}
