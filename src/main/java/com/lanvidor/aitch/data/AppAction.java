/*
 * Holds an app action as an integer code plus optional JSON parameters, built by static factories
 * or from JSON in which the action is either a number or one of four names. The constructors end
 * in validate, which rejects unknown codes and a show-message action that has no message. The
 * static factories catch those exceptions and return null, so callers must check for null. The
 * getParam overloads read typed values from the parameters and fall back to a default.
 * AppActionPerformer is the callback that receives an action to carry out.
 */
package com.lanvidor.aitch.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/*
 * Action data class used to define app actions
 */

public class AppAction {

    // private section
    private static final String ACTION_STRING_SHOW_MESSAGE = "showMessage";
    private static final String ACTION_STRING_EXIT = "exit";
    private static final String ACTION_STRING_SHOW_UNSHIELDED_NUMBERS = "showUnshieldedNumbers";
    private static final String ACTION_STRING_SHOW_ROOM_CHAT = "showRoomChat";

    // public section
    public interface AppActionPerformer {
        void performAppAction(AppAction action);
    }

    /**
     * These codes are what _action holds and what toJSON writes.
     */
    public static final int ACTION_NULL                  = 0;   // no action
    public static final int ACTION_SHOW_MESSAGE          = 1;   // show a message
    public static final int ACTION_EXIT                  = 2;   // close the app, show optional message
    public static final int ACTION_SHOW_UNSHIELDED_NUMBERS = 3; // show list only unshielded numbers
    /**
     * Its JSON name is "showRoomChat".
     */
    public static final int ACTION_SHOW_DESTINATION_MESSAGES = 4; // show the room chat

    // private variables
    private int _action;
    /**
     * Null when the action has no parameters.
     */
    private JSONObject _params;

    // private methods
    private int convertActionString(String actionString) {
        int action = ACTION_NULL;
        // indexOf gives the name's position in this list, or -1 for an unknown or null name, which
        // matches no case and leaves ACTION_NULL; for example "exit" is index 1 and becomes
        // ACTION_EXIT (2). The list order must match the case numbers below.
        int key = Arrays.asList(ACTION_STRING_SHOW_MESSAGE, ACTION_STRING_EXIT, ACTION_STRING_SHOW_UNSHIELDED_NUMBERS, ACTION_STRING_SHOW_ROOM_CHAT).indexOf(actionString);
        switch(key) {
            case 0:
                action = ACTION_SHOW_MESSAGE;
                break;
            case 1:
                action = ACTION_EXIT;
                break;
            case 2:
                action = ACTION_SHOW_UNSHIELDED_NUMBERS;
                break;
            case 3:
                action = ACTION_SHOW_DESTINATION_MESSAGES;
        }
        return action;
    }

    // public methods
    public boolean getIsUnique() {
        // True for every valid code except ACTION_NULL.
        boolean unique = false;

        switch (_action) {
            case ACTION_NULL:
                unique = false;
                break;
            case ACTION_SHOW_MESSAGE:
                unique = true;
                break;
            case ACTION_EXIT:
                unique = true;
                break;
            case ACTION_SHOW_UNSHIELDED_NUMBERS:
            case ACTION_SHOW_DESTINATION_MESSAGES:
                unique = true;
                break;
        }

        return unique;
    }

    /**
     * Every branch sets false, so this returns false for any action.
     */
    public boolean shouldOverwrite() {
        boolean overwrite = false;

        switch (_action) {
            case ACTION_SHOW_MESSAGE:
            case ACTION_EXIT:
            case ACTION_SHOW_UNSHIELDED_NUMBERS:
            case ACTION_SHOW_DESTINATION_MESSAGES:
            default:
                overwrite = false;
        }

        return overwrite;
    }

    /**
     * Returns null for a null or empty string, malformed JSON or data that fails validation.
     */
    public static AppAction createAction(String jsonString) {
        AppAction action = null;

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                action = new AppAction(jsonString);
            } catch (Exception ignore) {
            }
        }

        return action;
    }

    /**
     * A null message leaves no "message" entry, so validation throws and null is returned.
     */
    public static AppAction createActionShowMessage(String message) {
        AppAction action = null;

        try {
            JSONObject params = new JSONObject();
            params.put("message", message);

            action = new AppAction(ACTION_SHOW_MESSAGE, params);
        } catch (Exception e) {
        }

        return action;
    }

    /**
     * An exit needs no parameters, so params stays null when the message is empty.
     */
    public static AppAction createActionExit(String message) {
        AppAction action = null;

        try {
            JSONObject params = null;
            if (!TextUtils.isEmpty(message)) {
                params = new JSONObject();
                params.put("message", message);
            }

            action = new AppAction(ACTION_EXIT, params);
        } catch (Exception e) {
        }

        return action;
    }

    public static AppAction createActionShowUnshieldedNumbers() {
        AppAction action = null;

        try {
            action = new AppAction(ACTION_SHOW_UNSHIELDED_NUMBERS, null);
        } catch (Exception e) {
        }

        return action;
    }

    public static AppAction createActionShowRoomChat() {
        AppAction action = null;

        try {
            action = new AppAction(ACTION_SHOW_DESTINATION_MESSAGES, null);
        } catch (Exception e) {
        }

        return action;
    }

    /**
     * JSON parse errors become "Invalid action data"; validation failures pass through as thrown.
     */
    public AppAction(String jsonString) throws Exception {
        try {
            JSONObject json = new JSONObject(jsonString);
            fromJSON(json);
            validate();
        } catch (JSONException e) {
            throw new Exception("Invalid action data");
        }
    }

    public AppAction(JSONObject json) throws Exception {
        fromJSON(json);
        validate();
    }

    /**
     * The code is not checked before validate, which throws for any value outside the five known
     * codes.
     */
    public AppAction(int action, JSONObject params) throws Exception {
        _action = action;
        _params = params;
        validate();
    }

    public int getAction() {
        return _action;
    }

    /**
     * Writes the numeric code, never the name; fromJSON accepts both forms, so the output reads
     * back.
     */
    public JSONObject toJSON() throws Exception {
        JSONObject json = new JSONObject();

        try {
            json.put("action", _action);

            if (_params != null)
                json.put("params", _params);
        } catch (JSONException e) {
            throw new Exception("Invalid action data");
        }

        return json;
    }

    public void fromJSON(JSONObject json) throws Exception {
        try {
            try {
                // If "action" cannot be read as an int, it is read as a name instead; for example
                // {"action":"showRoomChat"} gives ACTION_SHOW_DESTINATION_MESSAGES (4). An unknown
                // name throws, and a missing key makes getString throw, which is reported as
                // "Invalid action data".
                _action = json.getInt("action");
            } catch (JSONException eAction) {
                String actionString = json.getString("action");
                _action = convertActionString(actionString);
                if (_action == ACTION_NULL) {
                    throw new Exception("Invalid action data");
                }
            }
            // Parameters are optional; a missing or non-object "params" leaves _params null.
            _params = json.optJSONObject("params");
            validate();
        } catch (JSONException e) {
            throw new Exception("Invalid action data");
        }
    }

    /**
     * ACTION_NULL passes, and only ACTION_SHOW_MESSAGE needs a non-null "message" parameter.
     */
    private void validate() throws Exception {

        switch (_action) {
            case ACTION_NULL:
                // do nothing
                break;
            case ACTION_SHOW_MESSAGE:
                if ((_params == null) || (_params.isNull("message")))
                    throw new Exception("Invalid action");
                break;
            case ACTION_EXIT:
            case ACTION_SHOW_UNSHIELDED_NUMBERS:
            case ACTION_SHOW_DESTINATION_MESSAGES:
                // do nothing
                break;
            default:
                throw new Exception("Invalid action");
        }
    }

    public JSONObject getParam(String name, JSONObject defaultValue) {
        JSONObject returnValue = defaultValue;

        // Returns the default when there are no parameters, the value is missing or JSON null, or
        // it is not an object.
        if ((_params != null) && (!_params.isNull(name))) {
            try {
                returnValue = _params.getJSONObject(name);
            } catch (JSONException e) {
            }
        }

        return returnValue;
    }

    public int getParam(String name, int defaultValue) {
        int returnValue = defaultValue;

        if ((_params != null) && (!_params.isNull(name))) {
            // optInt also falls back to the default when the value cannot be converted to an int.
            returnValue = _params.optInt(name, defaultValue);
        }

        return returnValue;
    }

    public String getParam(String name, String defaultValue) {
        String returnValue = defaultValue;

        if ((_params != null) && (!_params.isNull(name))) {
            returnValue = _params.optString(name, defaultValue);
        }

        return returnValue;
    }
}
