/*
 * Sends the current handset's identity, phone number and network and roaming details to the server
 * as a POST, and reports the outcome to a listener. start adds the fields to the base parameters
 * from getParams, then hands them to startPost with an anonymous callback. The callback runs
 * processResponse on a reply and maps each kind of failure to an error code and message. Every
 * listener call is guarded by a null check, so with no listener the outcome is simply dropped.
 */
package com.lanvidor.aitch.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * API call to set details for the current handset
 */
public class SetHandsetDetails extends ServerApi {

    private static final String API_NAME = "set-handset-details";
    /**
     * May be null; every callback checks it before use.
     */
    private SetHandsetDetailsListener _listener;

    public interface SetHandsetDetailsListener {
        public void onSetHandsetDetailsSuccess();
        public void onSetHandsetDetailsError(String ecode, String error);
    }

    public SetHandsetDetails(SetHandsetDetailsListener listener) {
        super(API_NAME);
        _listener = listener;
    }

    public void start(String identity,
                      String countryCode, String msisdn,
                      String network, String networkCountry,
                      String networkMccMnc, String networkRoam,
                      String networkRoamCountry, String networkRoamMccMnc) {
        try {
            JSONObject params = getParams();

            params.put("identifier", identity);

            // Country code and MSISDN are sent only as a pair: if either is null or empty, neither
            // is added.
            if ((!TextUtils.isEmpty(countryCode)) && (!TextUtils.isEmpty(msisdn))) {
                params.put("countryCode", countryCode);
                params.put("msisdn", msisdn);
            }

            // network and networkRoam are always present, as an empty string when missing, while
            // the other network fields are left out when empty.
            if (!TextUtils.isEmpty(network)) {
                params.put("network", network);
            } else {
                params.put("network", "");
            }

            if (!TextUtils.isEmpty(networkCountry)) {
                params.put("networkCountry", networkCountry);
            }

            if (!TextUtils.isEmpty(networkMccMnc)) {
                params.put("networkMccMnc", networkMccMnc);
            }

            if (!TextUtils.isEmpty(networkRoam)) {
                params.put("networkRoam", networkRoam);
            } else {
                params.put("networkRoam", "");
            }

            if (!TextUtils.isEmpty(networkRoamCountry)) {
                params.put("networkRoamCountry", networkRoamCountry);
            }

            if (!TextUtils.isEmpty(networkRoamMccMnc)) {
                params.put("networkRoamMccMnc", networkRoamMccMnc);
            }

            startPost(params, new ServerApiListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Success is reported only if processResponse returns without throwing; a
                        // ServerApiException passes on its own error code and message.
                        processResponse(response);

                        if (_listener != null) {
                            _listener.onSetHandsetDetailsSuccess();
                        }
                    } catch (ServerApiException e) {
                        if (_listener != null) {
                            _listener.onSetHandsetDetailsError(e.getEcode(), e.getMessage());
                        }
                    } catch (JSONException e) {
                        if (_listener != null) {
                            _listener.onSetHandsetDetailsError("E_UNKNOWN", "Invalid API response");
                        }
                    } catch (Exception e) {
                        if (_listener != null) {
                            _listener.onSetHandsetDetailsError("E_UNKNOWN", e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(String ecode, String error) {
                    if (_listener != null) {
                        _listener.onSetHandsetDetailsError(ecode, error);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the parameters or starting the post is reported as
            // "Invalid parameters", and no response callback follows.
            if (_listener != null) {
                _listener.onSetHandsetDetailsError("E_UNKNOWN", "Invalid parameters");
            }
        }
    }
}
