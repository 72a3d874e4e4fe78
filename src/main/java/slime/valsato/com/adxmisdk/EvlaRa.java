/*
 * Forwards Evlara SDK interstitial and video ad events to a Unity object as JSON strings. The
 * static Init stores the Unity target names and creates the shared instance. The instance Init
 * then starts the SDK and builds a main-looper Handler. The load and show methods post their SDK
 * calls through that Handler, so it must run before any of them. Every listener callback builds
 * {"FunctionName":X,"Data":{"ADType":...,"Status":X}} and passes it to SendMessage, which reads
 * the stored target names; those names should therefore be set before any ad event fires.
 */
package slime.valsato.com.adxmisdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraInterstitial;
import com.evlara.android.EvlaraInterstitialListener;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.EvlaraVideoAd;
import com.evlara.android.EvlaraVideoAdListener;
import com.evlara.android.VideoReward;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the Evlara SDK and Unity. Every SDK callback becomes a JSON string sent to the
 * Unity object and method stored by the static Init.
 */
public class EvlaRa {

    /**
     * Set only by the static Init, and only when still null, so repeated Init calls keep the same
     * object.
     */
    public static EvlaRa instance;
    /**
     * Read by SendMessage on every callback as the Unity object name; the static Init overwrites
     * it on each call, so later events go to the newest target.
     */
    public static String CallBackObjectName;
    public static String CallBackFunctionName;

    /**
     * Overwritten by the instance Init before being handed to EvlaraSdk.init, together with
     * sAppSecret.
     */
    private static String sAppId = "YOUR_APP_ID";
    private static String sAppSecret = "YOUR_APP_SECRET";

    /**
     * Replaced by each loadInterstitialAd call; the show and Dispose methods act on whichever
     * interstitial was created last.
     */
    private EvlaraInterstitial mEvlaraInterstitialAd;
    /**
     * One listener object is attached to every interstitial this class creates. FunctionName and
     * Status carry the same string in each callback; for example, a close sends
     * {"FunctionName":"Close","Data":{"ADType":"Interstitial","Status":"Close"}}.
     */
    private EvlaraInterstitialListener mEvlaraInterstitialListener = new EvlaraInterstitialListener() {

        @Override
        public void onClick(EvlaraInterstitial ad) {

            ULog("Interstitial-->onClick");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "Click");

                dataObj.put("ADType","Interstitial");
                dataObj.put("Status","Click");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClose(EvlaraInterstitial ad) {

            ULog("Interstitial-->onClose");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "Close");

                dataObj.put("ADType","Interstitial");
                dataObj.put("Status","Close");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadFail(EvlaraInterstitial ad, AdError adError) {

            // Only the error message is forwarded here, while the video failure also includes the
            // error code.
            ULog("Interstitial-->onLoadFail-->" + adError.getMessage());

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "LoadFailed");

                dataObj.put("ADType","Interstitial");
                dataObj.put("Status","LoadFailed");
                dataObj.put("Message" , adError.getMessage());
                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadSuccess(EvlaraInterstitial ad) {

            ULog("Interstitial-->onLoadSuccess");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "LoadSuccess");

                dataObj.put("ADType","Interstitial");
                dataObj.put("Status","LoadSuccess");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowSuccess(EvlaraInterstitial ad) {

            ULog("Interstitial-->onShowSuccess");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "ShowSuccess");

                dataObj.put("ADType","Interstitial");
                dataObj.put("Status","ShowSuccess");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Null until the instance Init runs; every load and show call posts to it, so calling them
     * earlier throws a NullPointerException.
     */
    private Handler mHandler;

    private EvlaraVideoAd mEvlaraVideoAd;
    /**
     * Uses the same FunctionName values as the interstitial listener (LoadSuccess, Click, Close,
     * ShowSuccess, LoadFailed), so Unity must read Data.ADType to tell video events apart.
     */
    EvlaraVideoAdListener mEvlaraVideoAdListener = new EvlaraVideoAdListener() {
        @Override
        public void onVideoLoaded(EvlaraVideoAd ad) {
            ULog("video-->onVideoLoaded");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "LoadSuccess");

                dataObj.put("ADType","Video");
                dataObj.put("Status","LoadSuccess");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoLoadFailed(EvlaraVideoAd ad, AdError error) {
            ULog("video-->onVideoLoadFailed:" + error.getCode() + error.getMessage());

            try {

                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "LoadFailed");

                dataObj.put("ADType","Video");
                dataObj.put("Status","LoadFailed");
                // Joins both error fields into one string, e.g. an error with code 3 and message
                // "no fill" becomes "Code:3 Message:no fill".
                dataObj.put("Message","Code:" + error.getCode() + " Message:" + error.getMessage());

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoStarted(EvlaraVideoAd ad) {
            ULog("video-->onVideoStarted");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "VideoStart");

                dataObj.put("ADType","Video");
                dataObj.put("Status","VideoStart");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoClick(EvlaraVideoAd ad) {
            ULog("video-->onVideoClick");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "Click");

                dataObj.put("ADType","Video");
                dataObj.put("Status","Click");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The VideoReward argument is not read, so Unity learns only that a reward happened, not
        // its currency or amount.
        @Override
        public void onVideoRewarded(EvlaraVideoAd ad, VideoReward videoReward) {
            ULog("video -->  onRewarded! currency: amount:");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "VideoRewarded");

                dataObj.put("ADType","Video");
                dataObj.put("Status","VideoRewarded");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoShow(EvlaraVideoAd ad) {
            ULog("video-->onVideoShow");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "ShowSuccess");

                dataObj.put("ADType","Video");
                dataObj.put("Status","ShowSuccess");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoClosed(EvlaraVideoAd ad) {
            ULog("video-->onVideoClosed");

            try {
                JSONObject retObj = new JSONObject();
                JSONObject dataObj = new JSONObject();
                retObj.put("FunctionName" , "Close");

                dataObj.put("ADType","Video");
                dataObj.put("Status","Close");

                retObj.put("Data" , dataObj);
                SendMessage(retObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Registers where callbacks go and lazily creates the shared instance; Unity then calls the
     * instance methods on EvlaRa.instance.
     */
    public static void Init(String objectName ,String functionName)
    {
        Log.d("Unity", "Recevice static Init! ObjName ->" + objectName + "<- functionName ->" + functionName + "<-");
        CallBackObjectName = objectName;
        CallBackFunctionName = functionName;
        if (EvlaRa.instance == null)
            EvlaRa.instance = new EvlaRa();
    }

    /**
     * Single exit point for all callback payloads; UnitySendMessage invokes the stored method on
     * the stored GameObject with msg as its one string argument.
     */
    private static void SendMessage(String msg) {
        Log.d("Unity", "SendMessage ->" + msg + "<-");
        UnityPlayer.UnitySendMessage(CallBackObjectName ,CallBackFunctionName ,msg);
    }

    /**
     * Logs at error level under the "Unity" tag, which is the same tag used by the static Log.d
     * calls.
     */
    private void ULog(String msg) {
        Log.e("Unity" ,msg);
    }

    /**
     * Destroys whichever ads have been loaded.
     */
    public void Dispose()
    {
        // Each ad is checked separately because either may never have been loaded; the
        // interstitial uses destroy() while the video ad uses onDestroy().
        if (mEvlaraInterstitialAd != null)
            mEvlaraInterstitialAd.destroy();
        if (mEvlaraVideoAd != null)
            mEvlaraVideoAd.onDestroy();
    }

    /**
     * Must run after the static Init, since it is an instance method, and before any load or show
     * call, since it creates mHandler.
     */
    public void Init(String appID , String appSecret , boolean isDebug) {

        Log.d("Unity", "Recevice Init! appID ->" + appID + "<- isDebug " + isDebug);
        sAppId = appID;
        sAppSecret = appSecret;

        // Looper.prepare throws if the calling thread already has a Looper; the empty catch lets
        // Init continue in that case.
        try {
            UnityPlayer.currentActivity.getMainLooper();
            Looper.prepare();
        }catch (Exception ex)
        {

        }
        // Bound to the activity's main looper, so the posted load and show runnables run on the UI
        // thread whichever thread Unity calls from.
        mHandler = new Handler(UnityPlayer.currentActivity.getMainLooper());
        // 初始化
        EvlaraSdk.init(UnityPlayer.currentActivity, sAppId, sAppSecret);
        // 是否开启debug日志信息 上线后请关闭
        EvlaraSdk.setDebugLogEnable(isDebug);
    }

    public void loadInterstitialAd(String interstitialID)
    {
        // The ad object is built and given its listener on the calling thread; only load() is
        // deferred to the main thread.
        mEvlaraInterstitialAd = new EvlaraInterstitial(UnityPlayer.currentActivity, interstitialID);
        mEvlaraInterstitialAd.setListener(mEvlaraInterstitialListener);

        ULog("Recevice loadInterstitialAd! InterstitialID ->" + interstitialID + "<-  ");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable runs, so if another loadInterstitialAd
                // replaced the ad in the meantime, the newer ad is the one loaded.
                if (mEvlaraInterstitialAd != null)
                    mEvlaraInterstitialAd.load();
            }
        });
    }

    public void loadVideoAd(String videoID)
    {
        // Like the interstitial, this is replaced on each call and the post below loads whichever
        // video ad the field holds at run time.
        mEvlaraVideoAd = new EvlaraVideoAd(UnityPlayer.currentActivity, videoID);
        mEvlaraVideoAd.setListener(mEvlaraVideoAdListener);
        ULog("loadVideoAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEvlaraVideoAd != null) {
                    mEvlaraVideoAd.load();
                    ULog("mEvlaraVideoAd ==> load");
                }
                else
                {
                    ULog("mEvlaraVideoAd == null");
                }
            }
        });
    }

    public void showInterstitialAd()
    {
        ULog("showInterstitialAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // When the ad is missing or not ready, nothing is shown and no message reaches
                // Unity; only a log line is written.
                if (mEvlaraInterstitialAd != null && mEvlaraInterstitialAd.isReady()) {
                    mEvlaraInterstitialAd.show();
                    ULog("showInterstitialAd ==> show()");
                }
                else
                {
                    ULog("mEvlaraInterstitialAd != null && mEvlaraInterstitialAd.isReady()");
                }
            }
        });
    }

    public void showVideoAd()
    {
        ULog("showVideoAd");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing or unready video ad is skipped without any log or Unity message, so
                // the caller should wait for a LoadSuccess event with ADType "Video" first.
                if (mEvlaraVideoAd != null && mEvlaraVideoAd.isReady())
                    mEvlaraVideoAd.show();
            }
        });
    }

}
