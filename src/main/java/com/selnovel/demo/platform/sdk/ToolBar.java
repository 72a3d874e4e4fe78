/*
 * Floating, draggable badge drawn over an activity's window: a lettered icon with a hidden logout
 * button beside it, added straight to the WindowManager as an application window. show calls init,
 * which builds the views once per activity and removes the overlay from the previous one, then
 * places the badge at x 0, y 100. Touches pass through a GestureDetector whose listener drags the
 * badge, toggles the logout button on a tap, and snaps the badge to the left edge on release once
 * a drag has happened. All of this state lives in one lazily created singleton.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ToolBar {
  private static final String TAG = ToolBar.class.getSimpleName();
  private static ToolBar sToolBar = null;
  private Activity mActivity = null;
  
  private GestureDetector mGestureDetector;
  private GestureListener mGestureListener;
  
  /**
   * mWindowManager and mLayoutParams stay null until init succeeds; getDisplay and every layout
   * update depend on them.
   */
  private WindowManager mWindowManager;
  private WindowManager.LayoutParams mLayoutParams;
  
  private int mToolbarHeight;
  private int mToolbarMargin;
  private int mListItemWidth;
  private int mListHeight;
  private float mListLines;
  private int mLayoutWidth;
  
  /**
   * Screen size in pixels, -1 until show reads it; the drag and tap handlers clamp against these
   * values.
   */
  private int mScreenWidth = -1;
  private int mScreenHeight = -1;
  
  private RelativeLayout mImageLayout;
  private RelativeLayout mLogoutLayout;
  private TextView iconView = null;
  private Button logoutButton = null;
  private boolean logoutButtonVisible = false;
  
  /**
   * View id given to the icon so the logout button can be placed RIGHT_OF it.
   */
  private static final int TEXT_ID = 130;
  
  public static ToolBar getInstance() {
    if (null == sToolBar) {
      sToolBar = new ToolBar();
    }
    return sToolBar;
  }
  
  private WindowManager.LayoutParams createImageParams(Context context) {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = mToolbarHeight;
    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    params.format = PixelFormat.RGBA_8888;
    // Not touch-modal and not focusable, so touches outside the badge and key input go on to the
    // activity's window beneath.
    params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    params.gravity = Gravity.LEFT | Gravity.TOP;
    return params;
  }
  
  public void onStop() {
  }
  
  public void onStart() {
  }
  
  public void hide() {
    if (null != mImageLayout) {
      mImageLayout.setVisibility(View.GONE);
    }
  }
  
  public Point getDisplay() {
    Display display = mWindowManager.getDefaultDisplay();//获取屏幕分辨率    
    return new Point(display.getWidth(), display.getHeight());
  }
  
  private boolean init(Activity act) {
    if (null == act) {
      return false;
    }
    // Calling show again for the same activity reuses the existing views and only repositions
    // them.
    if (act == mActivity) {
      return true;
    }
    // the overlay on the previous activity's window goes before a new one is built
    if (null != mImageLayout && null != mImageLayout.getParent()) {
      mWindowManager.removeView(mImageLayout);
    }
    mActivity = act;
    mWindowManager = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
    
    DisplayMetrics metrics = act.getResources().getDisplayMetrics();
    // Every size scales from five sixths of the shorter screen side. On 1080x1920 that is 900,
    // which gives a margin of 75, a toolbar height of 900*85/600 = 127 after integer division, a
    // list item width of 165 and a list height of 108.
    mLayoutWidth = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 6;
    mToolbarMargin = mLayoutWidth * 50 / 600;
    mToolbarHeight = mLayoutWidth * 85 / 600;
    mListItemWidth = mLayoutWidth * 110 / 600;
    mListHeight = mLayoutWidth * 72 / 600;
    mListLines = 1.0f;
    
    mImageLayout = new RelativeLayout(act);
    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
        mToolbarHeight, mToolbarHeight);
    textParams.addRule(RelativeLayout.CENTER_VERTICAL);
    
    iconView = new TextView(act);
    iconView.setText("S");
    iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mToolbarHeight / 3);
    iconView.setGravity(Gravity.CENTER);
    iconView.setTextColor(Color.BLUE);
    iconView.setLayoutParams(textParams);
    iconView.setBackgroundColor(Color.WHITE);
    iconView.setId(TEXT_ID);
    
    RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(mToolbarHeight * 3,
        mToolbarHeight);
    btnParams.addRule(RelativeLayout.RIGHT_OF, TEXT_ID);
    
    logoutButton = new Button(act);
    logoutButton.setLayoutParams(btnParams);
    logoutButton.setText("logout");
    logoutButton.setBackgroundColor(Color.WHITE);
    // The logout button starts hidden, and logoutButtonVisible must change together with its
    // visibility, because dragging is allowed only while the flag is false.
    logoutButton.setVisibility(View.GONE);
    logoutButtonVisible = false;
    logoutButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        logoutButton.setVisibility(View.GONE);
        logoutButtonVisible = false;
      }
    });
    
    mImageLayout.addView(iconView, textParams);
    mImageLayout.addView(logoutButton, btnParams);
    
    mLayoutParams = createImageParams(act);
    // ACTION_UP is passed to onUp before the detector sees it, since OnGestureListener has no
    // release callback; the detector and listener exist before addView, so no touch arrives before
    // they do.
    mImageLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          mGestureListener.onUp();
        }
        return mGestureDetector.onTouchEvent(event);
      }
    });
    mGestureDetector = new GestureDetector(act, mGestureListener = new GestureListener());
    
    mWindowManager.addView(mImageLayout, mLayoutParams);
    return true;
  }
  
  public void show(Activity act) {
    if (!init(act)) {
      return;
    }
    
    mScreenWidth = getDisplay().x;
    mScreenHeight = getDisplay().y;
    // Each show moves the badge to x 0, y 100 and restores the default flags, dropping any
    // position left by an earlier drag.
    mLayoutParams.y = 100;
    mLayoutParams.x = 0;
    mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
    mImageLayout.setVisibility(View.VISIBLE);
  }
  
  private class GestureListener implements GestureDetector.OnGestureListener {
    int rawX = -1;
    int rawY = -1;
    int internalX;
    int internalY;
    
    @Override
    public boolean onDown(MotionEvent e) {
      // Records where inside the badge the finger landed, so a drag keeps that point under the
      // finger instead of jumping the badge's corner to it.
      internalX = (int)e.getX();
      internalY = (int)e.getY();
      return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      if (!logoutButtonVisible) {
        rawX = (int)e2.getRawX();
        rawY = (int)e2.getRawY();
        // The new position is the finger's screen point minus that offset; y is clamped to [0,
        // screen height minus toolbar height], for example 1920 - 127 = 1793, while x is left
        // unclamped until a tap or release.
        mLayoutParams.x = rawX - internalX;
        mLayoutParams.y = rawY - internalY;
        if (mLayoutParams.y < 0) {
          mLayoutParams.y = 0;
        } else if (mLayoutParams.y > mScreenHeight - mToolbarHeight) {
          mLayoutParams.y = mScreenHeight - mToolbarHeight;
        }
        mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
      }
      return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      // A tap first pulls x back into [0, screen width minus toolbar height], then toggles the
      // logout button; returning true marks the tap as handled.
      if (mLayoutParams.x < 0) {
        mLayoutParams.x = 0;
      } else if (mLayoutParams.x > mScreenWidth - mToolbarHeight) {
        mLayoutParams.x = mScreenWidth - mToolbarHeight;
      }
      mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
      
      if (logoutButtonVisible) {
        logoutButton.setVisibility(View.GONE);
        logoutButtonVisible = false;
      } else {
        logoutButton.setVisibility(View.VISIBLE);
        logoutButtonVisible = true;
      }
      return true;
    }
    
    public void onUp() {
      // rawX stays -1 until the first drag and is never reset, so from then on every release, taps
      // included, snaps the badge to x 0; the flags assigned after the update take effect only on
      // the next layout update.
      if (rawX >= 0) {
        mLayoutParams.x = 0;
        mWindowManager.updateViewLayout(mImageLayout, mLayoutParams);
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
      }
    }
  }
}
