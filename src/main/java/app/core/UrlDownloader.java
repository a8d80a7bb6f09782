/*
 * Reads a URL's whole response body into a string through URLConnection, optionally reporting the
 * final URL after redirects. download is the same call without that report. On an I/O error it
 * returns whatever was read so far, or null if the output buffer was never created.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlDownloader {
    @Nullable
    public static String downloadWithFinalUrl(@NonNull URL url, @Nullable String[] redirectedUrl) {
        BufferedInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        String payload = null;
        try {
            URLConnection connection = url.openConnection();
            InputStream urlInputStream = connection.getInputStream();
            if (redirectedUrl != null && redirectedUrl.length > 0) {
                redirectedUrl[0] = connection.getURL().toString();
            }
            inputStream = new BufferedInputStream(urlInputStream, 4096);
            outputStream = new ByteArrayOutputStream(4096);

            int bytesRead = 0;
            byte[] buffer = new byte[4096];
            // bytesRead starts at 0, so the first write is empty. Each later pass writes the chunk
            // read on the previous pass, and -1 ends the loop before any write.
            while (bytesRead != -1) {
                outputStream.write(buffer, 0, bytesRead);
                bytesRead = inputStream.read(buffer);
            }
        } catch (IOException ignore) {
        } finally {
            // whatever was read so far is returned, even after a read error
            try {
                if (outputStream != null) {
                    // ByteArrayOutputStream.toString() decodes with the platform default charset.
                    payload = outputStream.toString();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignore) {}
        }
        return payload;
    }

    @Nullable
    public static String download(@NonNull URL url) {
        return downloadWithFinalUrl(url, null);
    }
}
