package com.lanvidor.aitch.api;

import org.json.JSONObject;

/*
 * API call that starts a number identification: the server answers with the number to text.
 */
public class IdentifyNumberInit extends ServerApi {

    private static final String API_NAME = "identify-number-init";
    private IdentifyNumberInitListener _listener;

    public interface IdentifyNumberInitListener {
        public void onIdentifyNumberInitSuccess(String destination);
        public void onIdentifyNumberInitError(String ecode, String error);
    }

    public IdentifyNumberInit(IdentifyNumberInitListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    /**
     * destination is the number used last time, or null; next asks for another one than that.
     */
    public void start(String destination, boolean next, boolean update) {
        try {
            JSONObject params = getParams();
            params.put("destination", destination);
            params.put("next", next);
            params.put("update", update);

            startPost(params, new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        processResponse(response);
                        _listener.onIdentifyNumberInitSuccess(response.getString("destination"));
                    } catch (ServerApiException e) {
                        _listener.onIdentifyNumberInitError(e.getEcode(), e.getMessage());
                    } catch (Exception e) {
                        _listener.onIdentifyNumberInitError("E_UNKNOWN", "Invalid API response");
                    }
                }

                @Override
                public void onError(String ecode, String error) {
                    _listener.onIdentifyNumberInitError(ecode, error);
                }
            });
        } catch (Exception e) {
            _listener.onIdentifyNumberInitError("E_UNKNOWN", "Invalid parameters");
        }
    }
}
