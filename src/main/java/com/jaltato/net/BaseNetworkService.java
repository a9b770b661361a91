/*
 * Base IntentService for server calls. Subclasses build the request body and parse the reply.
 * executeRequest builds an HTTP request from a BaseOperation, adds the stored token, copies the
 * reply's status and body into the operation, and then passes it to processResponse. When there is
 * no network, or the connection fails with an IOException, processResponse receives
 * NO_CONNECTION_STATUS and no exception is thrown. notifyOperationFinished sends the operation as
 * a local broadcast, with a flag that is true when this service is SyncService.
 */
package com.jaltato.net;

import android.app.IntentService;
import android.content.Intent;
import android.net.http.AndroidHttpClient;
import android.support.v4.content.LocalBroadcastManager;

import com.jaltato.net.sync.SyncService;
import com.jaltato.utils.L;
import com.jaltato.utils.PreferencesManager;
import com.jaltato.utils.UIUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs BaseOperations against the server: sends the request with the stored token, reads the
 * reply into the operation, lets the subclass parse it, and tells the app's screens.
 */
public abstract class BaseNetworkService extends IntentService {

    /** Broadcast sent for every finished operation, with the operation under KEY_OPERATION. */
    public static final String ACTION_OPERATION_FINISHED = "com.jaltato.pr.OPERATION_FINISHED";
    public static final String KEY_OPERATION = "operation";
    /** True in the broadcast when SyncService ran the operation. */
    public static final String KEY_SYNC_OPERATION = "sync_operation";
    /** Status given to an operation when there is no network or the connection failed. */
    public static final int NO_CONNECTION_STATUS = -100500;

    private static final String TAG = "BaseNetworkService";

    protected PreferencesManager preferencesManager;

    public BaseNetworkService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here rather than in the constructor; buildRequest reads the token through it, so
        // requests can run only after onCreate.
        preferencesManager = PreferencesManager.getInstance();
    }

    /**
     * Used only for POST and PUT requests; returning null sends those requests without a body.
     */
    protected abstract String getRequestJson(BaseOperation operation);

    /**
     * Called once per executeRequest, with either the server's status code or
     * NO_CONNECTION_STATUS.
     */
    protected abstract void processResponse(BaseOperation operation);

    protected abstract void saveData(BaseOperation operation);

    protected void executeRequest(BaseOperation operation) {
        // The offline check skips the connection attempt, but the operation still reaches
        // processResponse below.
        if (!UIUtils.isOnline(this)) {
            operation.setResponseStatusCode(NO_CONNECTION_STATUS);
        } else {
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse response = client.execute(buildRequest(operation));
                // Only IOException is caught here; any other exception from the request leaves
                // this method before processResponse, after the finally block runs.
                operation = readResponseToOperation(response, operation);
            } catch (IOException e) {
                L.e(TAG, e.toString());
                operation.setResponseStatusCode(NO_CONNECTION_STATUS);
            } finally {
                // A new client is used for each request and shut down here, whatever the outcome.
                client.getConnectionManager().shutdown();
            }
        }
        processResponse(operation);
    }

    private HttpUriRequest buildRequest(BaseOperation operation) throws IOException {
        HttpUriRequest request;
        switch (operation.getMethod()) {
            case POST:
                request = new HttpPost(operation.getUrl());
                break;
            case PUT:
                request = new HttpPut(operation.getUrl());
                break;
            case DELETE:
                request = new HttpDelete(operation.getUrl());
                break;
            // GET is also the fallback, so an operation whose method was never set is sent as a
            // GET.
            default:
                request = new HttpGet(operation.getUrl());
                break;
        }
        if (request instanceof HttpEntityEnclosingRequestBase) {
            String json = getRequestJson(operation);
            if (json != null) {
                StringEntity body = new StringEntity(json, "UTF-8");
                body.setContentType("application/json; charset=UTF-8");
                ((HttpEntityEnclosingRequestBase) request).setEntity(body);
            }
        }
        // Without a stored token the header is left out rather than sent empty.
        String token = preferencesManager.getString("token", null);
        if (token != null) {
            request.setHeader("token", token);
        }
        request.setHeader("Accept", "application/json");
        return request;
    }

    /**
     * Stores the reply's status code and body in the operation.
     */
    protected BaseOperation readResponseToOperation(HttpResponse response, BaseOperation operation)
            throws IOException {
        // If reading the body below throws IOException, executeRequest's catch replaces this code
        // with NO_CONNECTION_STATUS.
        operation.setResponseStatusCode(response.getStatusLine().getStatusCode());
        if (response.getEntity() != null) {
            // Undoes gzip when the reply declares that encoding; other bodies pass through
            // unchanged.
            InputStream in = AndroidHttpClient.getUngzippedContent(response.getEntity());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            in.close();
            // Always decoded as UTF-8, whatever charset the reply declares; a reply without a body
            // leaves the response string as it was.
            operation.setResponseString(out.toString("UTF-8"));
        }
        return operation;
    }

    protected void notifyOperationFinished(BaseOperation operation) {
        Intent intent = new Intent(ACTION_OPERATION_FINISHED);
        intent.putExtra(KEY_OPERATION, operation);
        // Lets receivers tell sync results apart from other operations.
        intent.putExtra(KEY_SYNC_OPERATION, this instanceof SyncService);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
