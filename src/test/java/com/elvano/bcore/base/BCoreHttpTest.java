/*
 * Exercises BCoreHttp's fallback over several URLs against BackendServer. The synchronous call
 * returns the first body it gets and tries no further URL. The asynchronous call reports on the
 * main looper, with an empty string when no URL answers.
 */
package com.elvano.bcore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnovel.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BCoreHttpTest {

    @Test
    public void triesTheUrlsInOrderAndGivesEmptyWhenNoneAnswers() throws Exception {
        BackendServer.start();
        // the config's backend, on another port where nothing listens, and a path it does not serve
        String otherUrl = BCoreUrls.getInstance().getOtherUrl();
        String refusedUrl = otherUrl.replace(":" + BackendServer.PORT, ":1");
        String missingUrl = otherUrl.replace("/other", "/missing");
        Map<String, String> params = Collections.singletonMap("event_id", "e1");
        // Baseline count, so that only this test's requests to /missing are compared.
        int missing = BackendServer.requests("/missing").size();

        // A path the server does not serve counts as a failure, like a refused connection; the
        // trailing missing URL shows whether the walk stopped.
        String body = new BCoreHttp().sendSync(BCoreHttp.BCoreHttpMethod.POST, new String[] { refusedUrl, missingUrl, otherUrl, missingUrl }, null, params);
        assertEquals("{\"status\":1,\"msg\":\"received e1\"}", body);
        // the url after the one that answered is not tried
        assertEquals(missing + 1, BackendServer.requests("/missing").size());

        final String[] result = { null };
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, new String[] { refusedUrl, missingUrl }, params, new BCoreHttp.BCoreHttpListener() {
            @Override
            public void onResult(String text) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result[0] = text;
            }
        });
        // The result is posted to the main looper, so the looper is idled every 50 ms for up to
        // 100 rounds, about 5 s in all.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", result[0]);
    }
}
