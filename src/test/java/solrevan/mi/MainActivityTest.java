/*
 * Tests the Xiaomi login bridge. Each test builds MainActivity under Robolectric, clears Unity's
 * messages, then calls UserLogin or finishLoginProcess directly and checks the single
 * SDKManager.OnLoginResult message, if any.
 */
package solrevan.mi;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Clearing after setup keeps messages sent while the activity starts out of the counts.
        UnityPlayer.messages.clear();
    }

    /**
     * Fails unless exactly one message came and it is a login result; it returns the JSON after
     * the prefix.
     */
    private JSONObject onlyLoginResult() throws Exception {
        assertEquals(1, UnityPlayer.messages.size());
        String prefix = "SDKManager.OnLoginResult: ";
        String line = UnityPlayer.messages.get(0);
        assertTrue(line, line.startsWith(prefix));
        return new JSONObject(line.substring(prefix.length()));
    }

    @Test
    public void startInitsThePlatform() {
        assertNotNull(MiCommplatform.getInstance());
    }

    @Test
    public void userLoginSendsTheAccountToUnity() throws Exception {
        activity.UserLogin();
        // The login result reaches Unity only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject result = onlyLoginResult();
        assertTrue(result.getString("ID").matches("XM_\\d+"));
        // The nickname reuses the ID's digits: an ID of "XM_42" must come with the nickname
        // "guest42".
        assertEquals("guest" + result.getString("ID").substring(3), result.getString("nickName"));
        assertEquals(0, result.getInt("code"));
        assertEquals("XM", result.getString("platform"));
    }

    @Test
    public void listedFailureCodesSendCodeMinusOneWithTheirMessage() throws Exception {
        for (int code : new int[] {-12, -18003, -18004, -18005, -18006, -102}) {
            // Cleared on each round because onlyLoginResult demands exactly one message; for
            // -18003, code must be -1 and the message must end in "-18003".
            UnityPlayer.messages.clear();
            activity.finishLoginProcess(code, null);
            JSONObject result = onlyLoginResult();
            assertEquals(-1, result.getInt("code"));
            assertTrue(result.getString("Error Message").endsWith(String.valueOf(code)));
        }
    }

    @Test
    public void otherCodesSendNothing() {
        // finishLoginProcess sends its message without the looper running, as the test above
        // shows, so an empty list means codes outside the listed ones send nothing.
        activity.finishLoginProcess(-1, null);
        activity.finishLoginProcess(1, null);
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
