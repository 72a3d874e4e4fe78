package com.selnovel.unity;

import android.app.Activity;
import android.content.Intent;

import com.selnovel.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The activity is never destroyed here: its onDestroy ends the process (System.exit).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLifecycleTest {

    @Test
    public void lifecycleReachesThePlugInWhoseStatsArriveAtTheBackend() throws Exception {
        BackendServer.start();
        int from = BackendServer.requests("/other").size();
        ActivityController<MainActivity> controller = AthenaStart.start();
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("athena.test.NEW"));
        Intent request = new Intent("athena.test.PICK");
        controller.get().startActivityForResult(request, 7);
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        // setup starts and resumes once, restart starts again
        AthenaStart.awaitEvents(from, "mubao_onPauseGame", "mubao_onStopGame", "mubao_onRestartGame",
                "mubao_onStartGame", "mubao_onStartGame", "mubao_onResumeGame", "mubao_onResumeGame",
                "mubao_onNewIntent", "mubao_onActivityResult");
    }
}
