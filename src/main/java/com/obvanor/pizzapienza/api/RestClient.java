/*
 * Turns each request's parameters into a body: form fields or JSON text from a JSONObject, or form
 * fields from a string map. send then opens an HttpURLConnection on a pooled worker thread, POSTs
 * the body and reads the reply. It posts one callback back through a main-looper Handler. One
 * shared instance, made lazily by getInstance, holds the thread pool and the Gson passed to
 * ResponseManager. A progress dialog, when one is shown, is created on the calling thread before
 * the work starts and dismissed on the main thread just before the listener runs.
 */
package com.obvanor.pizzapienza.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvanor.pizzapienza.R;
import com.obvanor.pizzapienza.enumeration.RequestType;
import com.obvanor.pizzapienza.utils.Debug;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends every API call to the base URL (R.string.base_url) plus the method name, on a worker
 * thread, and answers the listener on the main thread with the body parsed by ResponseManager.
 * Any failure (no connection, an HTTP error status, a body that can't be parsed) goes to
 * onRequestError.
 */
public class RestClient {

    /**
     * Applied to both connecting and reading, so a silent server ends the call with an error after
     * 30 seconds in either phase.
     */
    private static final int TIMEOUT_MS = 30000;
    private static RestClient restClient;
    /**
     * Idle threads are reused and a new one is made whenever all are busy, so concurrent calls do
     * not wait behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();

    /**
     * Synchronized so two threads can't each create an instance with its own pool.
     */
    public static synchronized RestClient getInstance() {
        if (restClient == null) {
            restClient = new RestClient();
        }
        return restClient;
    }

    /**
     * JSONObject parameters: POST sends them as form fields (a nested object or array as its JSON
     * text), JSON_REQUEST_POST as the JSON body. showProgress puts a progress dialog over an
     * activity until the answer, which the user may cancel when isCancelable.
     */
    public void post(Context context, String method, JSONObject params, RequestListener listener, RequestCode requestCode,
                     boolean showProgress, RequestType requestType, boolean isCancelable) {
        // JSON_REQUEST_POST keeps this text as the body; only POST replaces it below.
        String body = params.toString();
        if (requestType == RequestType.POST) {
            Map<String, String> fields = new LinkedHashMap<>();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // String.valueOf gives nested objects and arrays as JSON text and numbers as
                // decimal text, e.g. {"id":5,"items":[1,2]} becomes the fields id=5 and
                // items=[1,2] before encoding.
                fields.put(key, String.valueOf(params.opt(key)));
            }
            body = formEncode(fields);
        }
        send(context, method, body, requestType, listener, requestCode, showProgress, isCancelable);
    }

    /**
     * Key/value parameters, sent as form fields (POST) or as a JSON object (JSON_REQUEST_POST).
     */
    public void postPair(Context context, String method, Map<String, String> params, RequestListener listener,
                         RequestCode requestCode, boolean showProgress, RequestType requestType) {
        String body = requestType == RequestType.JSON_REQUEST_POST ? new JSONObject(params).toString() : formEncode(params);
        send(context, method, body, requestType, listener, requestCode, showProgress, false);
    }

    private void send(Context context, String method, String body, RequestType requestType, RequestListener listener,
                      RequestCode requestCode, boolean showProgress, boolean isCancelable) {
        final String url = context.getString(R.string.base_url) + method;
        // Null when no dialog is wanted or none can be shown.
        final ProgressDialog progress = showProgress(context, showProgress, isCancelable);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Debug.trace("Request:", url + " " + body);
        executor.execute(() -> {
            Object response = null;
            String error = null;
            // Stays -1 when the call fails before a status arrives, such as no connection or a
            // timeout, and that -1 reaches onRequestError.
            int status = -1;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", requestType == RequestType.JSON_REQUEST_POST
                        ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                boolean ok = status >= 200 && status < 300;
                // For a status outside 200..299 the body comes from the error stream, which may be
                // null; read turns null into an empty string. Reading comes before disconnect,
                // which would close the stream.
                String text = read(ok ? connection.getInputStream() : connection.getErrorStream());
                connection.disconnect();
                if (ok) {
                    response = ResponseManager.parseResponse(requestCode, text, gson);
                } else {
                    error = errorMessage(text, status);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Some exceptions carry no message, so toString is used instead. This keeps
                // errorMsg non-null, because a null errorMsg means success below.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            // Copied into final locals so the main-thread lambda can capture them.
            final Object result = response;
            final String errorMsg = error;
            final int statusCode = status;
            mainHandler.post(() -> {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                // A null error is the only success signal; result is then whatever ResponseManager
                // returned.
                if (errorMsg == null) {
                    listener.onRequestComplete(requestCode, result);
                } else {
                    listener.onRequestError(errorMsg, statusCode, requestCode);
                }
            });
        });
    }

    private static ProgressDialog showProgress(Context context, boolean showProgress, boolean isCancelable) {
        // A dialog needs an activity window, so an application context or a finishing activity
        // gets no dialog, and the request still goes ahead.
        if (!showProgress || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog progress = new ProgressDialog(context);
        progress.setCancelable(isCancelable);
        progress.show();
        return progress;
    }

    /**
     * The "message" of a JSON error body, else the body, else the status.
     */
    private static String errorMessage(String text, int status) {
        // Example: status 404 with {"message":"Not found"} gives "Not found"; a plain-text body,
        // or JSON whose message is empty, gives the whole body; an empty body with status 500
        // gives "HTTP 500".
        try {
            String message = new JSONObject(text).optString("message");
            if (!message.isEmpty()) {
                return message;
            }
        } catch (Exception e) {
            // not JSON: the text itself is the message
        }
        return text == null || text.isEmpty() ? "HTTP " + status : text;
    }

    private static String formEncode(Map<String, String> fields) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // Form encoding turns a space into + and & into %26, e.g. the field name with
                // value "a b&c" becomes name=a+b%26c.
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return bytes.toString("UTF-8");
        }
    }
}
