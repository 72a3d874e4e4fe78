/*
 * Demo payment screen that shows a dialog of labelled order fields and reports the user's choice
 * through IPlugPayCallBack. showPayView builds one row per field with createItem, keeps each row's
 * EditText in instance fields and hands the layout to DialogUtil; the confirm listener reads the
 * order id and price back from those fields when it is clicked. On confirm the callback is told of
 * success at once, and the POST that follows only logs the server's reply. The instance is a
 * lazily created singleton, so its view fields hold the rows of the most recently shown dialog.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.demo.platform.sdk.utils.DialogUtil;
import com.selnovel.demo.platform.sdk.utils.OtherUtils;
import com.selnovel.framework.ErrorCode;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlugPay {
  private static final String sLogTag = PlugPay.class.getName();
  private static PlugPay sPlugPay = null;
  
  public static RelativeLayout sPayView = null;
  public static EditText text1 = null;
  public static TextView text2 = null;
  
  public static AlertDialog sAlertDialog = null;
  
  public static PlugPay getInstance() {
    if (null == sPlugPay) {
      sPlugPay = new PlugPay();
    }
    return sPlugPay;
  }
  
  private EditText mOrderIdView;
  private EditText mAmountView;
  private EditText mProductIdView;
  private EditText mProductNameView;
  private EditText mProductDescView;
  private EditText mPointRateView;
  private EditText mPointNameView;
  private EditText mExtView;
  private int mLayoutWidth;
  
  public void showPayView(Activity act, final Boolean isQa, float amount, String orderId,
      String productId, String productName, String productDesc, String pointRate,
      String pointName, String ext, String roleId, final IPlugPayCallBack callBack) {
    // mLayoutWidth must be set before any createItem call, since every row scales its label width
    // and text size from it.
    mLayoutWidth = OtherUtils.getLayoutWidth(act);
    
    LinearLayout layout = new LinearLayout(act);
    layout.setOrientation(LinearLayout.VERTICAL);
    // Only the order id and price rows are editable; the product and point rows are shown
    // disabled. The price appears as the float's string form, so 6f becomes "6.0", which the
    // confirm listener parses back.
    ItemLayout item1 = createItem(act, "OrderId", orderId, true);
    mOrderIdView = item1.getEditView();
    layout.addView(item1);
    ItemLayout item2 = createItem(act, "price", amount + "", true);
    mAmountView = item2.getEditView();
    layout.addView(item2);
    ItemLayout item3 = createItem(act, "ProductID", productId, false);
    mProductIdView = item3.getEditView();
    layout.addView(item3);
    
    ItemLayout item4 = createItem(act, "ProductName", productName, false);
    mProductNameView = item4.getEditView();
    layout.addView(item4);
    
    ItemLayout item5 = createItem(act, "ProductDesc", productDesc, false);
    mProductDescView = item5.getEditView();
    layout.addView(item5);
    
    ItemLayout item6 = createItem(act, "pointRate", pointRate, false);
    mPointRateView = item6.getEditView();
    layout.addView(item6);
    
    ItemLayout item7 = createItem(act, "pointName", pointName, false);
    mPointNameView = item7.getEditView();
    layout.addView(item7);
    
    Log.e("result", "view=" + mOrderIdView + ", " + mAmountView);
    
    DialogUtil.show(act, ext, layout, new DialogUtil.onDefineListener() {
      @Override
      public void onClick() {
        // A price edited into something non-numeric reports PAY_FAILED and returns here, so no
        // request is sent.
        float amount;
        try {
          amount = Float.parseFloat(mAmountView.getText().toString());
        } catch (NumberFormatException e) {
          callBack.onFinish(ErrorCode.PAY_FAILED, "价格无效");
          return;
        }
        final String orderId = mOrderIdView.getText().toString();
        
        Map<String, String> loginParam = new HashMap<String, String>();
        loginParam.put("username", "demo_user");
        loginParam.put("password", "YOUR_PASSWORD");
        loginParam.put("is_qa", isQa ? "1" : "0");
        loginParam.put("order_id", orderId);
        // The amount is reformatted from the parsed float, so a typed "6" is sent as "6.0".
        loginParam.put("money", amount + "");
        
        // the password is left out of the log
        Map<String, String> logParam = new HashMap<String, String>(loginParam);
        logParam.remove("password");
        BCoreLog.d("loginParam=" + logParam.toString());
        
        //模拟支付成功
        callBack.onFinish(ErrorCode.SUCCESS, "支付成功");
        
        // Success was already reported above, so this request's result never reaches the callback;
        // a reply whose JSON lacks an integer status or a desc string falls into the catch and is
        // logged as a failure with state -123.
        BCoreHttp okHttp = new BCoreHttp();
        okHttp.send(BCoreHttp.BCoreHttpMethod.POST, "http://sandbox.example/sdk/api/pay", loginParam,
            new BCoreHttp.BCoreHttpListener() {
              @Override
              public void onResult(String jsonObj) {
                BCoreLog.d(sLogTag, "AthenaDemoHttpApi callBack jsonObj=" + jsonObj);
                String msg = "";
                int state = -123;
                try {
                  JSONObject json = new JSONObject(jsonObj);
                  state = json.getInt("status");
                  msg = json.getString("desc");
                } catch (Exception e) {
                  e.printStackTrace();
                  msg = e.getMessage();
                  state = -123;
                }
                
                if (state == 0) {
                  BCoreLog.d(sLogTag, "（demo无需关注）服务器支付成功：msg=" + jsonObj);
                } else {
                  BCoreLog.d(sLogTag, "服务器支付失败：msg=" + msg);
                }
              }
            });
      }
    }, new DialogUtil.onCancelListener() {
      @Override
      public void onClick() {
        // The cancel button reports code -10311 with its own message and sends no request.
        callBack.onFinish(-10311, "支付取消");
      }
    });
  }
  
  /**
   * Builds one row: a right-aligned single-line label a quarter of mLayoutWidth wide, then an
   * EditText with a transparent background filling the rest. With mLayoutWidth 900 the label is
   * 900*150/600 = 225 px wide and both texts are 900*30/600 = 45 px, using integer division.
   */
  private ItemLayout createItem(Context act, String name, String value, boolean enabled) {
    LinearLayout.LayoutParams textParams =
        new LinearLayout.LayoutParams(mLayoutWidth * 150 / 600, ViewGroup.LayoutParams.WRAP_CONTENT);
    TextView textView = new TextView(act);
    textView.setText(name + ": ");
    textView.setLayoutParams(textParams);
    textView.setSingleLine();
    textView.setGravity(Gravity.RIGHT);
    textView.setTextColor(Color.BLACK);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
    
    LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    EditText editView = new EditText(act);
    editView.setText(value);
    editView.setBackgroundColor(Color.TRANSPARENT);
    editView.setLayoutParams(editParams);
    editView.setEnabled(enabled);
    editView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
    
    ItemLayout layout = new ItemLayout(act);
    layout.setOrientation(LinearLayout.HORIZONTAL);
    layout.addView(textView);
    layout.addEditView(editView);
    
    return layout;
  }
  
  /**
   * Horizontal row that remembers the EditText added through addEditView, so the caller can read
   * its value without searching the children; getEditView returns null if addEditView was never
   * called.
   */
  private class ItemLayout extends LinearLayout {
    private EditText mEdit;
    
    public ItemLayout(Context context) {
      super(context);
    }
    
    public void addEditView(EditText edit) {
      mEdit = edit;
      addView(edit);
    }
    
    public EditText getEditView() {
      return mEdit;
    }
  }
}
