// Stand-in for Media3's DefaultHttpDataSource.Factory (and the data source it makes).
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Opens HTTP(S) URLs with the user agent, request properties and timeouts set here, follows
 * redirects (across http/https only when allowed) and reports each transfer to transferListener.
 */
public final class HttpSourceFactory {
    /**
     * Opens connections and follows redirects by hand, as Media3's HTTP source does, but it makes
     * no range, position or POST requests, and readText returns the whole body as one string.
     */
    public String userAgent;
    public final RequestProperties requestProperties = new RequestProperties();
    public boolean allowCrossProtocolRedirects;
    public int connectTimeoutMs = 8000;
    public int readTimeoutMs = 8000;
    public TransferObserver transferListener;

    /** A response status outside 2xx. */
    public static final class InvalidResponseCodeException extends IOException {
        /**
         * Media3's version also carries the response message, header fields and body; this one
         * keeps only the code.
         */
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode, String url) {
            super("Response code: " + responseCode + " for " + url);
            this.responseCode = responseCode;
        }
    }

    /** Opens url and returns the connection once it answers 2xx; the transfer has then started. */
    public HttpURLConnection open(String url) throws IOException {
        URL current = new URL(url);
        for (int redirects = 0; ; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) current.openConnection();
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.setInstanceFollowRedirects(false);
            for (Object o : requestProperties.getSnapshot().entrySet()) {
                Map.Entry e = (Map.Entry) o;
                connection.setRequestProperty((String) e.getKey(), (String) e.getValue());
            }
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if ((code == 300 || code == 301 || code == 302 || code == 303 || code == 307 || code == 308) && location != null) {
                connection.disconnect();
                URL next = new URL(current, location);
                if (!next.getProtocol().equals("http") && !next.getProtocol().equals("https")) {
                    throw new IOException("Unsupported protocol redirect: " + next.getProtocol());
                }
                if (!allowCrossProtocolRedirects && !next.getProtocol().equals(current.getProtocol())) {
                    throw new IOException("Disallowed cross-protocol redirect (" + current.getProtocol() + " to " + next.getProtocol() + ")");
                }
                if (redirects >= 20) {
                    throw new NoRouteToHostException("Too many redirects: " + (redirects + 1));
                }
                current = next;
                continue;
            }
            if (code < 200 || code > 299) {
                connection.disconnect();
                throw new InvalidResponseCodeException(code, current.toString());
            }
            if (transferListener != null) {
                transferListener.onTransferStart(url);
            }
            return connection;
        }
    }

    /** Reads the whole body as UTF-8 text; the caller ends the transfer with close. */
    public String readText(String url, HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (transferListener != null) {
                    transferListener.onBytesTransferred(url, n);
                }
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Ends the transfer. */
    public void close(String url, HttpURLConnection connection) {
        connection.disconnect();
        if (transferListener != null) {
            transferListener.onTransferEnd(url);
        }
    }
}
