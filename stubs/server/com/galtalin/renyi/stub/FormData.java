// Stand-in for the app's back end, which can't be had: the request-parameter reader of
// StandInServer. It reads a URL query and a multipart/form-data body (what okhttp's MultipartBody
// with setType(FORM) sends, text fields and file parts).
package com.galtalin.renyi.stub;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text fields and file parts of one request. */
final class FormData {

    /** One uploaded file part. */
    static final class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private static final Pattern PARAM =
            Pattern.compile(";\\s*([\\w*-]+)\\s*=\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^;\\s]*))");

    /** Text fields in arrival order; a later value of the same name replaces an earlier one. */
    final Map<String, String> fields = new LinkedHashMap<>();
    /** File parts in arrival order. */
    final List<Part> files = new ArrayList<>();

    /**
     * Adds the fields of a query string ("a=1&b=%E4%B8%AD"). Non-ASCII values
     * must be percent-encoded (okhttp does so); the JDK server refuses raw UTF-8 in the request line.
     */
    void addQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name).trim(), decode(value));
        }
    }

    /** Adds the fields and files of a POST body, chosen by its Content-Type. */
    void addBody(String contentType, byte[] body) {
        if (contentType == null || body.length == 0) {
            return;
        }
        String type = contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            String boundary = param(contentType, "boundary");
            if (boundary != null) {
                addMultipart(body, boundary);
            }
        }
    }

    private void addMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 2 > body.length || (body[pos] == '-' && body[pos + 1] == '-')) {
                return; // closing delimiter
            }
            int headStart = pos + 2; // skip CRLF after the delimiter
            int headStop = indexOf(body, headerEnd, headStart);
            if (headStop < 0) {
                return;
            }
            int dataStart = headStop + headerEnd.length;
            int dataStop = indexOf(body, nextDelimiter, dataStart);
            if (dataStop < 0) {
                return;
            }
            String headers = new String(body, headStart, headStop - headStart, StandardCharsets.UTF_8);
            byte[] data = new byte[dataStop - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            addPart(headers, data);
            pos = dataStop + 2; // at the next "--boundary"
        }
    }

    private void addPart(String headers, byte[] data) {
        String disposition = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                disposition = value;
            }
        }
        String name = disposition == null ? null : param(disposition, "name");
        if (name == null) {
            return;
        }
        String filename = param(disposition, "filename");
        if (filename == null) {
            fields.put(name, new String(data, StandardCharsets.UTF_8));
        } else {
            files.add(new Part(filename, data));
        }
    }

    /** A parameter of a header value, e.g. boundary of a Content-Type; null when absent. */
    static String param(String headerValue, String name) {
        Matcher m = PARAM.matcher(headerValue);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) {
                return m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3);
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
