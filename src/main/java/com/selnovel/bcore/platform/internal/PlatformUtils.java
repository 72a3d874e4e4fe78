/*
 * Platform helpers that show an asset image as a full-screen splash through a Toast, map the SIM's
 * operator code to a PlatformConst operator type, and rewrite a jar name by swapping one
 * Base64-decoded name for another. The methods keep no state and do not depend on each other.
 * showLogo does its view work on the activity's UI thread, and the other two run on the caller's
 * thread.
 */
package com.selnovel.bcore.platform.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.EncryptUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

//******** 请勿编辑 ********//
public class PlatformUtils {
  /**
   * Both names are stored Base64-encoded, and EncryptUtils decodes them again on every
   * replaceJarName call.
   */
  private static final String OLD_JAR_NAME = "c3VwZXJzZGs=";
  private static final String NEW_JAR_NAME = "YXRoZW5h";
  
  /**
   * 显示启动提示
   */
  public static void showLogo(final Activity act, final String fileName, boolean isShow) {
    // When isShow is false nothing is built and only a log line is written; otherwise all Toast
    // work is posted to the UI thread, so the method returns before the splash appears.
    if (isShow) {
      act.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          BCoreLog.d("showLogo: " + fileName);
          
          // The toast's view is a blank View sized to match its parent, and Gravity.FILL with zero
          // offsets stretches it, so the drawable later set as that view's background covers the
          // screen.
          final Toast toast = new Toast(act.getApplicationContext());
          View toastView = new View(act.getApplicationContext());
          toastView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          toast.setView(toastView);
          toast.setGravity(Gravity.FILL, 0, 0);
          toast.setDuration(2000);
          
          Drawable drawable = null;
          // A missing or unreadable asset throws IOException, which is swallowed here and leaves
          // drawable null; try-with-resources closes the stream either way.
          try (InputStream is = act.getAssets().open(fileName)) {
            drawable = Drawable.createFromResourceStream(act.getResources(), null, is, fileName);
          } catch (IOException e) {
          }
          
          if (null == drawable) {
            BCoreLog.d("showLogo: the splash screen image does not exist");
          } else {
            try {
              // Reaches the toast's internal TN object and its window LayoutParams by reflection
              // and replaces all of their flags with FLAG_LAYOUT_IN_SCREEN; any of the four caught
              // reflection failures is only printed, and the toast is still shown.
              Field tnField = Toast.class.getDeclaredField("mTN");
              tnField.setAccessible(true);
              
              Field paramsField = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
              paramsField.setAccessible(true);
              
              WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)paramsField.get(tnField.get(toast));
              layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            } catch (IllegalArgumentException e) {
              e.printStackTrace();
            } catch (NoSuchFieldException e) {
              e.printStackTrace();
            } catch (ClassNotFoundException e) {
              e.printStackTrace();
            }
            BCoreLog.d("showLogo: start show");
            toast.getView().setBackgroundDrawable(drawable);
            toast.show();
          }
        }
      });
    } else {
      BCoreLog.d("do not display the splash screen");
    }
  }
  
  /**
   * 获取运营商类型<br>
   * 1 - 移动<br>
   * 2 - 联通<br>
   * 3 - 电信<br>
   * -1 - 获取运营商类型失败或其他<br>
   */
  public static int getOperatorByMnc(Context context) {
    String simOperator = "";
    TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    int simState = telManager.getSimState();
    // The operator code is read only when the SIM reports READY; any other state, or a null
    // result, leaves the string empty and the method returns OP_UNKNOW.
    if (simState == TelephonyManager.SIM_STATE_READY) {
      simOperator = telManager.getSimOperator();
      simOperator = simOperator == null ? "" : simOperator;
    }
    
    int type = PlatformConst.OP_UNKNOW;
    if (TextUtils.isEmpty(simOperator)) {
      return type;
    }
    
    // A non-numeric code is printed and leaves 0, which falls to the default branch: "46001"
    // parses to 46001 and yields OP_CUCC, while "abc" yields OP_UNKNOW.
    int simOperatorInt = 0;
    try {
      simOperatorInt = Integer.parseInt(simOperator);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    
    switch (simOperatorInt) {
      case 46000: //中国移动 46000
      case 46002: //中国移动 46002
      case 46007: //中国移动
      case 46020: {//中国铁通
        type = PlatformConst.OP_CMCC;
        break;
      }
      case 46001: //中国联通 46001
      case 46006: {//中国联通
        type = PlatformConst.OP_CUCC;
        break;
      }
      case 46003: //中国电信 46003
      case 46005: //中国电信
      case 46011: {//中国电信
        type = PlatformConst.OP_CTCC;
        break;
      }
      default: {
        break;
      }
    }
    
    return type;
  }
  
  public static String replaceJarName(String originalName) {
    // replaceFirst treats the decoded old name as a regular expression and replaces only its first
    // match; a null originalName throws NullPointerException.
    return originalName.replaceFirst(EncryptUtils.deBase64fromString(OLD_JAR_NAME), EncryptUtils.deBase64fromString(NEW_JAR_NAME));
  }
}
