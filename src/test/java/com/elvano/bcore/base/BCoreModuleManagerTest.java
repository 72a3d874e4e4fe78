/*
 * Checks that BCoreModuleManager.invoke answers null for a module that is uninitialised, forbidden
 * or unknown, and otherwise returns the module's own result.
 */
package com.elvano.bcore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.elvano.bcore.module.stat.StatsModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BCoreModuleManagerTest {

    @Test
    public void invokeAnswersNullForUnknownForbiddenOrUninitialisedModules() {
        BCoreModuleManager manager = BCoreModuleManager.getInstance();
        Map<String, Object> event = new HashMap<String, Object>();
        event.put("event_id", "e1");
        // as in a fresh process: the stats module is not initialised yet (module state is static)
        ReflectionHelpers.setField(StatsModule.getInstance(), "mInit", false);
        // Stats is neither forbidden nor unknown here, so this null can only come from the module
        // not being initialised.
        assertNull(manager.invoke("stats", "report", event));

        // Forbidding platform before init keeps it answering null afterwards; stats is forbidden
        // only after init, which shows that a later ban also takes effect.
        manager.setModuleForbid("platform");
        // Init with a fully set-up activity and null for the other two arguments initialises
        // stats, which then reports true.
        manager.init(Robolectric.buildActivity(Activity.class).setup().get(), null, null);
        assertEquals(Boolean.TRUE, manager.invoke("stats", "report", event));
        assertNull(manager.invoke("platform", "isPureSingle", event));
        assertNull(manager.invoke("nosuch", "report", event));
        manager.setModuleForbid("stats");
        assertNull(manager.invoke("stats", "report", event));
    }
}
