/*
 * Upload payload: name, byte length and MIME type describe the part, and writeTo streams its
 * bytes.
 */
package app.network2;

import java.io.IOException;
import java.io.OutputStream;

public interface FileBody {
    String fileName();

    long length();

    String mimeType();

    void writeTo(OutputStream outputStream) throws IOException;
}
