package solrevan.mi;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Starts the Xiaomi login bridge and does Unity's part: UserLogin(); the Unity stand-in prints the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XiaomiLoginRun {
    @Test
    public void run() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        UnityPlayer.messages.clear();
        activity.UserLogin();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
