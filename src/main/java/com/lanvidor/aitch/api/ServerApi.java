/*
 * Base for calls to the server. A subclass names its API, builds a body starting from getParams(),
 * sends it with startPost and checks the reply in its listener with processResponse. The request
 * url is the configured API url with the API name appended, and the request goes to the app's
 * shared request queue, so the caller is never blocked. A failure the server reports becomes a
 * ServerApiException carrying the server's ecode, while a transport failure reaches onError as
 * E_NETWORK.
 */
package com.lanvidor.aitch.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanvidor.aitch.MyApp;
import com.lanvidor.aitch.data.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Base of the API calls: each posts a JSON object to the server's url for its API name and gets a
 * JSON object back, whose "result" is "ok" or "error" (with "ecode" and "error").
 */
public abstract class ServerApi {

    /**
     * Appended to the configured API url with nothing added between them.
     */
    private final String _apiName;

    /**
     * onResponse gets the raw reply, whose "result" has not been checked yet; that check is left
     * to processResponse. onError gets a failure code and its message.
     */
    public interface ServerApiListener {
        public void onResponse(JSONObject response);
        public void onError(String ecode, String error);
    }

    /**
     * Carries the server's ecode beside its error text, which becomes the exception message.
     */
    public static class ServerApiException extends Exception {
        private final String _ecode;

        public ServerApiException(String ecode, String error) {
            super(error);
            _ecode = ecode;
        }

        public String getEcode() {
            return _ecode;
        }
    }

    protected ServerApi(String apiName) {
        _apiName = apiName;
    }

    /**
     * A new object holding what every call sends: the install id, the package and its version.
     */
    protected JSONObject getParams() throws JSONException {
        MyApp app = MyApp.getInstance();
        JSONObject params = new JSONObject();
        // Each call builds a fresh object, so a subclass can add its own keys without touching
        // other calls.
        params.put("installId", app.getInstallId());
        params.put("package", app.getMyAppPackageName());
        params.put("version", app.getVersionName());
        return params;
    }

    /**
     * The reply reaches the listener on the main thread; a request that fails reaches onError with
     * E_NETWORK.
     */
    protected void startPost(JSONObject params, final ServerApiListener listener) {
        String url = AppSettings.getInstance().getApiUrl() + _apiName;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure, including a timeout, no connection or an HTTP
                        // error status, maps to this one code, with the error's text as the
                        // detail.
                        listener.onError("E_NETWORK", error.toString());
                    }
                });
        // Sending happens on the queue's threads, so this method returns at once.
        MyApp.getInstance().addToApiRequestQueue(request);
    }

    /**
     * Returns normally only for a reply whose result is "ok".
     */
    protected void processResponse(JSONObject response) throws ServerApiException, JSONException {
        // A reply with no "result" makes getString throw JSONException instead of
        // ServerApiException, so callers see two kinds of failure.
        if (!"ok".equals(response.getString("result"))) {
            // A missing ecode becomes E_UNKNOWN, and a missing error text becomes an empty string.
            throw new ServerApiException(response.optString("ecode", "E_UNKNOWN"), response.optString("error"));
        }
    }
}
