/*
 * Checks the floating ToolBar singleton across show, a tap, hide and a second show on another
 * activity, finding the bar among the views held by Robolectric's window manager shadow.
 */
package com.selnovel.demo.platform.sdk;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ToolBarTest {

    @Test
    public void showAddsTheFloatingViewATapShowsLogoutAndHideHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolBar.getInstance().show(activity);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        ViewGroup bar = null;
        // The bar is recognised as the window view containing a descendant with id 130; if several
        // match, the last one wins.
        for (View view : windows.getViews()) {
            if (view.findViewById(130) != null) {
                bar = (ViewGroup) view;
            }
        }
        assertNotNull(bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The second child is the logout view, hidden until the bar is tapped.
        View logout = bar.getChildAt(1);
        assertEquals(View.GONE, logout.getVisibility());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which is expected to reveal
        // logout.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, logout.getVisibility());

        ToolBar.getInstance().hide();
        assertEquals(View.GONE, bar.getVisibility());

        // shown for the next activity, the bar leaves the first one's window
        ToolBar.getInstance().show(Robolectric.buildActivity(Activity.class).setup().get());
        // Recounted on the first activity's window manager shadow: exactly one bar must remain,
        // and the old bar view must be detached from any parent.
        int bars = 0;
        for (View view : windows.getViews()) {
            if (view.findViewById(130) != null) {
                bars++;
            }
        }
        assertEquals(1, bars);
        assertNull(bar.getParent());
    }
}
