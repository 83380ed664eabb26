package com.lanvidor.aitch.api;

import org.json.JSONObject;

/*
 * API call that asks whether the identification SMS carrying a token has reached the server, and
 * if so from which number.
 */
public class IdentifyNumberCheck extends ServerApi {

    private static final String API_NAME = "identify-number-check";
    private IdentifyNumberCheckListener _listener;

    public interface IdentifyNumberCheckListener {
        public void onIdentifyNumberCheckSuccess(String msisdnCountry, String msisdn,
                                                 String network, String networkCountry, String networkMccMnc,
                                                 String networkRoam, String networkRoamCountry, String networkRoamMccMnc);
        public void onIdentifyNumberCheckError(String ecode, String error);
    }

    public IdentifyNumberCheck(IdentifyNumberCheckListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start(String token, boolean update,
                      String network, String networkCountry, String networkMccMnc,
                      String networkRoam, String networkRoamCountry, String networkRoamMccMnc) {
        try {
            JSONObject params = getParams();
            params.put("token", token);
            params.put("update", update);
            params.put("network", network);
            params.put("networkCountry", networkCountry);
            params.put("networkMccMnc", networkMccMnc);
            params.put("networkRoam", networkRoam);
            params.put("networkRoamCountry", networkRoamCountry);
            params.put("networkRoamMccMnc", networkRoamMccMnc);

            startPost(params, new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        processResponse(response);
                        // The network values are empty when the server has none; the caller then
                        // keeps what the SIM says.
                        _listener.onIdentifyNumberCheckSuccess(response.getString("msisdnCountry"), response.getString("msisdn"),
                                response.optString("network"), response.optString("networkCountry"), response.optString("networkMccMnc"),
                                response.optString("networkRoam"), response.optString("networkRoamCountry"), response.optString("networkRoamMccMnc"));
                    } catch (ServerApiException e) {
                        _listener.onIdentifyNumberCheckError(e.getEcode(), e.getMessage());
                    } catch (Exception e) {
                        _listener.onIdentifyNumberCheckError("E_UNKNOWN", "Invalid API response");
                    }
                }

                @Override
                public void onError(String ecode, String error) {
                    _listener.onIdentifyNumberCheckError(ecode, error);
                }
            });
        } catch (Exception e) {
            _listener.onIdentifyNumberCheckError("E_UNKNOWN", "Invalid parameters");
        }
    }
}
