/*
 * Sends GET requests through one Volley RequestQueue, with Volley's response cache turned off.
 * Each request is paired with a Resolver that wraps the caller's listeners. The Resolver's latch
 * drops after whichever callback fires, so a caller can block with await until the request ends or
 * a timeout passes. The plain-string get returns the body as text, while the typed get hands a
 * class to JsonRequest for conversion. get(url) only logs the outcome.
 */
package com.norrara.sdk.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrara.sdk.log.LogF;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static final String TAG = AppTag.getAppTag();
    private RequestQueue requestQueue;
    private Context context;

    public ApiClient(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    /**
     * Synchronized and lazy, so the queue is created at most once, even though the constructor
     * already fills it.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }


    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Nothing is returned; the outcome is only logged, and the status code is logged only when the
     * error carries a network response.
     */
    public void get(final String url) {
        get(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogF.i(TAG, "Response success on get: "+url);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogF.w(TAG, "Response error on get: "+url);
                if(error.networkResponse != null) {
                    LogF.w(TAG, "StatusCode: "
                            +error.networkResponse.statusCode
                            +"\n"+ ExceptionUtil.exceptionToString(error));
                }
            }
        });
    }

    /**
     * Returns right away, while the request runs asynchronously; the returned Resolver is the only
     * way to wait for it.
     */
    public Resolver get(String url, Response.Listener<String> success, Response.ErrorListener error) {
        Resolver resolver = new Resolver();

        StringRequest getRequest = new StringRequest(
                Request.Method.GET, url,
                resolver.onSuccess(success),
                resolver.onError(error));

        // With caching off, every call goes to the network instead of being answered from Volley's
        // cache.
        getRequest.setShouldCache(false);
        addToRequestQueue(getRequest);

        return resolver;
    }

    public <T> Resolver get(String url, Class<T> clazz, Response.Listener<T> success, Response.ErrorListener error) {

        Resolver resolver = new Resolver();
        JsonRequest<T> gsonRequest = new JsonRequest<>(
                Request.Method.GET, url, clazz,
                resolver.onSuccess(success), resolver.onError(error));

        gsonRequest.setShouldCache(false);
        addToRequestQueue(gsonRequest);

        return resolver;
    }

    /**
     * One Resolver per request: the latch starts at one, so the first callback releases it and any
     * further count-down has no effect.
     */
    public class Resolver {
        private CountDownLatch latch;

        public Resolver() {
            latch = new CountDownLatch(1);
        }

        public <T> Response.Listener<T> onSuccess(final Response.Listener<T> responseListener) {
            return new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    // The caller's listener runs before the count-down, so await returns only
                    // after that listener has finished its work.
                    responseListener.onResponse(response);
                    latch.countDown();
                }
            };
        }

        public Response.ErrorListener onError(Response.ErrorListener onError) {
            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A null error listener is allowed; the latch is still released.
                    if(onError != null) {
                        onError.onErrorResponse(volleyError);
                    }
                    latch.countDown();
                }
            };
        }

        /**
         * Waits with no time limit until a callback fires.
         */
        public void await() throws InterruptedException {
            latch.await();
        }

        /**
         * Returns false if five seconds, or whatever timeout is given, pass before a callback
         * fires.
         */
        public boolean await(long timeout, TimeUnit unit)
                throws InterruptedException {
            return latch.await(timeout, unit);
        }
    }
}
