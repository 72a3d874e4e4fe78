/*
 * Walks the ad wall end to end with printed output instead of assertions: start AdServer, init
 * EvlaraSdk, load placement wall_main, show it, click the first listed ad, close the wall and
 * destroy its activity. Loading and reporting run off the main thread, so the run polls with
 * sleeps while idling the main looper. At the end it waits until AdServer holds four reports, so
 * they arrive before the test returns.
 */
package com.evlara.android;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.evlara.stub.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part with the ad wall: load a wall from the ad server stand-in, show it, click an ad,
 * close it. The stand-in prints each report it receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvlaraStoreRun {

    @Test
    public void run() throws Exception {
        // The server must be running before init and load, since the wall is fetched from it.
        AdServer.start();
        Application app = RuntimeEnvironment.getApplication();
        EvlaraSdk.init(app, "evlara-demo-app", "evlara-demo-secret");
        EvlaraStoreAd wall = new EvlaraStoreAd(app, "wall_main");
        wall.setAdListener(new StoreAdLoadListener() {
            @Override
            public void onLoadSuccess() {
                System.out.println("[Game] wall loaded");
            }

            @Override
            public void onLoadFailed(AdError error) {
                System.out.println("[Game] wall failed: " + error.getCode() + " " + error.getMessage());
            }
        });
        wall.load();
        // Waits at most 500 rounds of 20 ms, idling the main looper so the load callback can run.
        for (int i = 0; i < 500 && !wall.isReady(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        wall.show("Games");
        // show starts StoreActivity from the application context, so the intent is taken from the
        // application's shadow and used to build the activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class, intent).setup();
        // Idling here lets work queued during setup fill the lists before a row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        StoreActivity activity = controller.get();
        ((RecyclerView) activity.findViewById(StoreResources.ViewIds.adList)).getChildAt(0).performClick();
        // The click on the first row starts another activity, whose data string is printed.
        System.out.println("[Game] ad opened: " + shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(StoreResources.ViewIds.toolbarClose).performClick();
        // The close button only finishes the activity; driving it on to destroy runs its teardown
        // before isReady is printed.
        controller.pause().stop().destroy();
        System.out.println("[Game] wall closed, ready: " + wall.isReady());

        // Sleeps at most 250 times 20 ms without idling, because the reports go to the server
        // rather than the main looper.
        for (int i = 0; i < 250 && AdServer.reports.size() < 4; i++) {
            Thread.sleep(20);
        }
    }
}
