/*
 * Hosts the Unity player and relays Android lifecycle events to AthenaSDK.lifecycle, each after
 * the UnityPlayerActivity superclass has handled it. onCreate hands this activity to
 * AthenaSDKForUnity.init, which registers the listener that sends SDK callbacks back into Unity,
 * so the SDK is set up before the later start, resume and other events reach it.
 */
package com.selnovel.unity;

import android.content.Intent;
import android.os.Bundle;

import com.selnovel.openapi.AthenaSDK;
import com.valrelix.unity.AthenaSDKForUnity;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the SDK after Unity has seen it.
        AthenaSDK.lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AthenaSDKForUnity.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AthenaSDK.lifecycle.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AthenaSDK.lifecycle.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AthenaSDK.lifecycle.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AthenaSDK.lifecycle.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AthenaSDK.lifecycle.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AthenaSDK.lifecycle.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AthenaSDK.lifecycle.onStop();
    }
}
