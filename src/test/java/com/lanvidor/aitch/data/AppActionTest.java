package com.lanvidor.aitch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActionTest {

    @Test
    public void actionsAreReadByNameOrNumberAndUnknownOnesRefused() {
        assertEquals(AppAction.ACTION_SHOW_DESTINATION_MESSAGES,
                AppAction.createAction("{\"action\":\"showRoomChat\"}").getAction());
        assertEquals(AppAction.ACTION_EXIT, AppAction.createAction("{\"action\":2}").getAction());
        assertEquals("hi", AppAction.createAction("{\"action\":\"showMessage\",\"params\":{\"message\":\"hi\"}}")
                .getParam("message", ""));

        assertNull(AppAction.createAction("{\"action\":\"dance\"}"));
        assertNull(AppAction.createAction("{\"action\":9}"));
        assertNull(AppAction.createAction("{\"action\":\"showMessage\"}"));
        assertNull(AppAction.createAction("not json"));
    }
}
