/*
 * Checks that JsonUtils.parseObject returns null for plain text, for a JSON array and for null
 * input, and that reading a missing key from a parsed object gives null rather than throwing.
 */
package com.elvano.android.framework;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilsTest {

    @Test
    public void parseObjectGivesNullForTextThatIsNotAJsonObject() {
        assertNull(JsonUtils.parseObject("login failed"));
        assertNull(JsonUtils.parseObject("[1,2]"));
        assertNull(JsonUtils.parseObject(null));
        assertNull(JsonUtils.parseObject("{\"a\":1}").getString("user_id"));
    }
}
