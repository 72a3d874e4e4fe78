package com.elvano.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;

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

    @Test
    public void sdkListIsWalkedAndNestedObjectsStayJson() {
        JSONObject config = JsonUtils.parseObject("{\"sdk_list\":[{\"sdk_id\":\"7\"},{\"sdk_id\":\"8\"}]}");
        JSONArray list = config.getJSONArray("sdk_list");
        StringBuilder ids = new StringBuilder();
        for (Object sdk : list) {
            ids.append(JsonUtils.parseObject(sdk.toString()).getString("sdk_id"));
        }
        assertEquals(2, list.size());
        assertEquals("78", ids.toString());

        JSONObject result = new JSONObject();
        result.put("code", 1);
        result.put("data", list.getJSONObject(0));
        assertEquals("{\"code\":1,\"data\":{\"sdk_id\":\"7\"}}", result.toJSONString());
    }
}
