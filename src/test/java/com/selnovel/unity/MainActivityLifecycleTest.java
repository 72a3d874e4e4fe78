package com.selnovel.unity;

import android.app.Activity;
import android.content.Intent;

import com.selnovel.stub.BackendServer;
import com.valrelix.unity.AthenaHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity is never destroyed here: its onDestroy ends the process (System.exit).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLifecycleTest {

    @Test
    public void lifecycleReachesThePlugInWhoseStatsArriveAtTheBackend() throws Exception {
        BackendServer.start();
        // Count of "/other" requests before this test, so that events from earlier tests in the
        // same process are skipped by the subList below.
        int from = BackendServer.requests("/other").size();
        ActivityController<MainActivity> controller = AthenaHost.start();
        AthenaHost.tap("成功");
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("athena.test.NEW"));
        Intent request = new Intent("athena.test.PICK");
        controller.get().startActivityForResult(request, 7);
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        // setup starts and resumes once, restart starts again
        List<String> expected = Arrays.asList("mubao_onPauseGame", "mubao_onStopGame", "mubao_onRestartGame",
                "mubao_onStartGame", "mubao_onStartGame", "mubao_onResumeGame", "mubao_onResumeGame",
                "mubao_onNewIntent", "mubao_onActivityResult");
        // The list is rebuilt from expected on each pass, and List.remove drops only the first
        // match. So the duplicated onStartGame and onResumeGame entries each need two separate
        // events.
        List<String> missing = expected;
        // At most 200 passes, each advancing the looper 50 ms and sleeping 20 ms, which is about 4
        // s of wall time before the assertion reports what is still missing.
        for (int i = 0; i < 200 && !missing.isEmpty(); i++) {
            AthenaHost.idle();
            Thread.sleep(20);
            missing = new ArrayList<String>(expected);
            List<Map<String, String>> requests = BackendServer.requests("/other");
            for (Map<String, String> event : requests.subList(from, requests.size())) {
                missing.remove(event.get("event_id"));
            }
        }
        assertTrue("not at the backend: " + missing, missing.isEmpty());
    }
}
