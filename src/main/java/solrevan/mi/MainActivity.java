/*
 * Connects a Unity game to the MiCommplatform login SDK. onCreate initializes the SDK with the
 * app's settings, and UserLogin then starts a login with this activity as the listener. The SDK
 * reports back through finishLoginProcess, which turns the result code into a JSON string sent to
 * the OnLoginResult method of the Unity object SDKManager.
 */
package solrevan.mi;

import android.content.Context;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity  implements OnLoginProcessListener,OnPayProcessListener
{
	Context mContext =null;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        mContext=this;
        
  		 MiAppInfo appInfo = new MiAppInfo();
  		 appInfo.setAppId("YOUR_MI_APP_ID");
  		 appInfo.setAppKey("YOUR_MI_APP_KEY");
  		 appInfo.setAppType(MiAppType.online);
  		 
  		 appInfo.setOrientation(ScreenOrientation.horizontal);//设置横屏
  		 // The platform is initialized here, before UserLogin can call getInstance.
  		 MiCommplatform.Init(this, appInfo);
    }
    
    public void UserLogin()
    {
    	// This activity serves as both the host and the login listener, so the outcome arrives in
    	// finishLoginProcess.
    	MiCommplatform.getInstance().miLogin(this, this);
    }

    /**
     * Failures and successes go to the same Unity method, which tells them apart by "code": -1
     * here, 0 in sendLoginSucc.
     */
    void sendErrorMessage(String errorMes)
	{
		
		try {
			JSONObject result = new JSONObject();
			result.put("Error Message", errorMes);
			result.put("code", -1);
			
			UnityPlayer.UnitySendMessage("SDKManager", "OnLoginResult", result.toString()); 
		} catch (JSONException e) {
			 
		}
	}
    
    void sendLoginSucc(MiAccountInfo accountInfo){
		 
    	try {
			JSONObject result = new JSONObject();
			// The platform prefix keeps IDs distinct, so a uid of 12345 becomes "XM_12345".
			result.put("ID", "XM_"+accountInfo.getUid());
			result.put("nickName",accountInfo.getNikename());
			result.put("code", 0);
			result.put("platform","XM");
			
			UnityPlayer.UnitySendMessage("SDKManager","OnLoginResult", result.toString()); 
		} catch (JSONException e) {
			 
		}
	}

	@Override
	public void finishLoginProcess(int resultCode, MiAccountInfo accountInfo) {
		 
		// Only 0 counts as success; the listed negative codes report an error with the code
		// appended. Any other code sends nothing, so Unity gets no reply.
		switch (resultCode) {
			case 0:
				// 登陆成功
				sendLoginSucc(accountInfo);
				break;
			case -12:
			case -18004:
			case -18003:
				sendErrorMessage("OnPayResultFailed： " + resultCode);
				break;
				
			case -18005:
				sendErrorMessage("OnPayResultFailed" + resultCode);
				break;
			case -18006:
				sendErrorMessage("OnPayResultFailed" + resultCode);
				break;
			case -102:
				sendErrorMessage("OnPayResultFailed" + resultCode);
				break;
			default:
				// other result codes are not reported
				break;
		}
	}

	/**
	 * Pay results are received here but nothing is forwarded to Unity.
	 */
	@Override
	public void finishPayProcess(int resultCode) {
		
	}
}
