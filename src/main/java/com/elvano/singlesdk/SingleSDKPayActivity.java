/*
 * Hosts the Play purchase screen for SingleSDKPay.pay: onCreate gets a buy intent from the shared
 * billing service and launches it, and onActivityResult hands the outcome to SingleSDKPay before
 * finishing. onResume finishes on its second call, when the user returns, and a timer finishes it
 * unless onPause cancels it first.
 */
package com.elvano.singlesdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class SingleSDKPayActivity extends Activity {
 /**
  * False until the first onResume; any later onResume closes the activity.
  */
 private boolean isExist = false;
 private Timer timer = null;
 
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the billing call, so the activity still closes if the buy intent fails.
        setMyTimer();
        try {
        	String productId = getIntent().getStringExtra("productId");
        	String developerPayload = getIntent().getStringExtra("developerPayload");
        	 
        	Bundle buyIntentBundle = SingleSDKPay.getInstance().mService.getBuyIntent(3, getPackageName(),
        			productId, "inapp", developerPayload);
        	PendingIntent pendingIntent = (PendingIntent) buyIntentBundle
        			.getParcelable("BUY_INTENT");
        	// Request code 1001 must match the check in SingleSDKPay.onActivityResult.
        	startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
        			new Intent(), Integer.valueOf(0), Integer.valueOf(0),
        			Integer.valueOf(0));
		} catch (Exception e) {
			 Log.e("SingleSDK", "payException:"+e.getLocalizedMessage());
			 runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SingleSDKPayActivity.this, "Google Play service Error!", Toast.LENGTH_LONG).show();
					}
				});
			e.printStackTrace();
		}
    }
    // closes this activity after about five seconds unless paused first
    private void setMyTimer(){
    	timer = new Timer();
    	timer.schedule(new TimerTask() {
        	// Ticks each second after a one-second delay, reaching 0 on the fifth tick.
        	int time=5;
			@Override
			public void run() {
			time-=1;
				Log.e("result", "time==>"+time);
				if(time==0){
					timer.cancel();
					finish();
				}
			}
		}, 1000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("result", "onResume");
            if (!isExist) {
                isExist = true;
            } else {
                finish();
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("result", "onPause");
        // The countdown is not restarted on resume.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("result", "onDestroy");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	SingleSDKPay.getInstance().onActivityResult(requestCode, resultCode, data);
    	 finish();
    }
}
