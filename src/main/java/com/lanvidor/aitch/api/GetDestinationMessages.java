package com.lanvidor.aitch.api;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * API call that fetches the chat between the handset's number and a destination, from the message
 * after maxid on.
 */
public class GetDestinationMessages extends ServerApi {

    private static final String API_NAME = "get-destination-messages";
    private GetDestinationMessagesListener _listener;

    public interface GetDestinationMessagesListener {
        public void onGetDestinationMessagesSuccess(JSONArray chat);
        public void onGetDestinationMessagesError(String ecode, String error);
    }

    public GetDestinationMessages(GetDestinationMessagesListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start(String myNumber, String destination, int maxid) {
        try {
            JSONObject params = getParams();
            params.put("myNumber", myNumber);
            params.put("destination", destination);
            params.put("maxid", maxid);

            startPost(params, new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        processResponse(response);
                        _listener.onGetDestinationMessagesSuccess(response.getJSONArray("chat"));
                    } catch (ServerApiException e) {
                        _listener.onGetDestinationMessagesError(e.getEcode(), e.getMessage());
                    } catch (Exception e) {
                        _listener.onGetDestinationMessagesError("E_UNKNOWN", "Invalid API response");
                    }
                }

                @Override
                public void onError(String ecode, String error) {
                    _listener.onGetDestinationMessagesError(ecode, error);
                }
            });
        } catch (Exception e) {
            _listener.onGetDestinationMessagesError("E_UNKNOWN", "Invalid parameters");
        }
    }
}
