package slime.valsato.com.adxmisdk;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Static entry point on the activity class. It passes the Unity callback target to EvlaRa and
     * creates EvlaRa's shared instance.
     */
    public static void Init(String objectName ,String functionName)
    {
        EvlaRa.Init(objectName ,functionName);
    }

    public void Test(String Name)
    {
        Log.d("Unity", "Test: " + Name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
