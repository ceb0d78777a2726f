package sipl.APS.base.commonclasses;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the given parameters as a form to the API and hands the raw answer (or the error) to the
 * caller on the main thread. One request queue serves the whole app, built from the application
 * context, so activities, fragments and job services can all call it.
 */
public class CustomVolley {

    /** Uploads carry photos; they get time, and are never re-sent by Volley (the server would save them twice). */
    private static final int TIMEOUT_MS = 60000;

    private static CustomVolley instance = new CustomVolley();
    private RequestQueue requestQueue;

    private CustomVolley() {
    }

    public static CustomVolley getInstance() {
        return instance;
    }

    private synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void postVolley(Context context, String url, Map<String, String> params, String tag, final IRequestCallbacks callbacks) {
        final Map<String, String> formParams = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formParams.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callbacks.onStringResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callbacks.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return formParams;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(tag);
        getRequestQueue(context).add(request);
    }

    public interface IRequestCallbacks {
        void onStringResponse(String response);

        void onErrorResponse(VolleyError error);
    }
}
