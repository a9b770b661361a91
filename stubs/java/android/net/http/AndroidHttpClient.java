/*
 * Stand-in for android.net.http.AndroidHttpClient, which android-all 15 no longer ships.
 * Only the member the app calls: getUngzippedContent.
 */
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    /**
     * The entity's content, gunzipped when its Content-Encoding says gzip.
     */
    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        if (in == null) {
            return null;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null && encoding.getValue() != null && encoding.getValue().contains("gzip")) {
            return new GZIPInputStream(in);
        }
        return in;
    }
}
