/*
 * Sends one multipart/form-data POST through a connection opened in the constructor, then reads
 * the reply. The constructor sets the headers and opens the body stream, gzip-wrapped if asked.
 * addFormField and addFilePart each write one part, in call order, starting with the shared
 * boundary. finish() writes the closing boundary, closes the stream, reads the answer and
 * disconnects, so it must be called last.
 */
package app.apm.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Posts one multipart/form-data request: form fields and file parts, then reads the answer body.
 */
public class MultipartUtility {
    private static final String LINE = "\r\n";
    /**
     * One separator for the instance's whole life, so every part and the closing line use the same
     * one.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final String charset;
    private final boolean gzip;
    private final HttpURLConnection connection;
    private final OutputStream out;

    public MultipartUtility(String requestUrl, String charset, boolean gzip) throws IOException {
        this.charset = charset;
        this.gzip = gzip;
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Request headers must be set before getOutputStream() opens the connection, so
        // Content-Encoding is set first.
        if (gzip) {
            connection.setRequestProperty("Content-Encoding", "gzip");
            // With gzip, the whole body is compressed, including boundaries and part headers.
            out = new GZIPOutputStream(connection.getOutputStream());
        } else {
            out = connection.getOutputStream();
        }
    }

    private void write(String text) throws IOException {
        // An unknown charset name throws UnsupportedEncodingException, an IOException, from any
        // writer.
        out.write(text.getBytes(charset));
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE);
        // The empty line after this header ends the part's headers.
        write("Content-Type: text/plain; charset=" + charset + LINE + LINE);
        write(value + LINE);
    }

    public void addFilePart(String fieldName, File file, Map<String, String> headers) throws IOException {
        write("--" + boundary + LINE);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + file.getName() + "\"" + LINE);
        write("Content-Type: application/octet-stream" + LINE);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                write(header.getKey() + ": " + header.getValue() + LINE);
            }
        }
        write(LINE);
        // File bytes are copied raw in 8192-byte chunks, with no charset applied.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        write(LINE);
    }

    /**
     * Closes the body and returns the answer text; a status other than 200 gives null.
     */
    public String finish() throws IOException {
        // The trailing "--" marks the last boundary; the close that follows also finishes the gzip
        // stream when compressing.
        write("--" + boundary + "--" + LINE);
        out.close();
        try {
            // Waits for the server's reply; any status other than 200, even 201, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString(charset);
            }
        } finally {
            // Runs on every path, including the null return and read errors.
            connection.disconnect();
        }
    }
}
