package com.lanvidor.aitch.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanvidor.aitch.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageTextFeedTest {

    @Test
    public void givesMessagesInOrderAcrossFilesAndResumesFromTheSavedPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONArray file74 = messages(context, R.raw.messages074);
        JSONArray file75 = messages(context, R.raw.messages075);
        JSONArray file1 = messages(context, R.raw.messages001);
        AppPreferences.setMessageTextFeed(new JSONObject()
                .put("version", 1).put("file", "messages074.json").put("index", file74.length() - 2));

        restart(context);
        assertEquals(file74.getString(file74.length() - 1), MessageTextFeed.getNextMessage());
        assertEquals(file75.getString(0), MessageTextFeed.getNextMessage());

        restart(context);
        assertEquals(file75.getString(1), MessageTextFeed.getNextMessage());

        AppPreferences.setMessageTextFeed(new JSONObject()
                .put("version", 1).put("file", "messages075.json").put("index", file75.length() - 1));
        restart(context);
        assertEquals("the last file wraps to the first", file1.getString(0), MessageTextFeed.getNextMessage());
    }

    /** As after a restart of the app: the feed is created again from what it saved. */
    private static void restart(Context context) throws Exception {
        for (String name : new String[] {"_instance", "_messageFile"}) {
            Field field = MessageTextFeed.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        MessageTextFeed.create(context);
    }

    private static JSONArray messages(Context context, int resourceId) throws Exception {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("messages");
        }
    }
}
