/*
 * Holds a message with an id, source, destination and text, read from and written to JSON.
 * Building from JSON stops at the first required field that fails, leaving that field and the
 * later ones unset.
 */
package com.lanvidor.aitch.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {

    // private variables
    private int _id;
    private String _source;
    private String _destination;
    private String _message;

    // public methods
    public int getId() { return _id; }
    public String getSource() { return _source; }
    public String getMessage() { return _message; }

    public JSONObject toJSON() {

        JSONObject jsonMessage = new JSONObject();

        try {
            jsonMessage.put("id", _id);
            jsonMessage.put("source", _source);
            jsonMessage.put("destination", _destination);
            jsonMessage.put("message", _message);
        } catch (JSONException e) {
            // Returns null rather than a partial object if JSON writing fails.
            jsonMessage = null;
        }

        return  jsonMessage;
    }

    private void fromJSON(JSONObject jsonMessage) {

        try {
            // The id defaults to 0; a missing source or destination throws, which is swallowed,
            // leaving the fields after it null.
            _id = jsonMessage.optInt("id", 0);
            _source = jsonMessage.getString("source");
            _destination = jsonMessage.getString("destination");
            // The text is optional and stays null when absent or JSON null.
            if (!jsonMessage.isNull("message")) {
                _message = jsonMessage.getString("message");
            }
        } catch (JSONException e) {
            // do nothing
        }
    }

    public Message() {}

    public Message(JSONObject jsonMessage) {
        fromJSON(jsonMessage);
    }
}
