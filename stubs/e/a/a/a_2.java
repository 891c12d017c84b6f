// Stand-in for an obfuscated bencode library (e.a.a): decodes a bencoded stream (e.g. a .torrent
// file) into Java objects. Strings become byte[], dictionary keys String (UTF-8), integers Long,
// lists List and dictionaries LinkedHashMap in file order, so that re-encoding gives the same bytes.
package e.a.a;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

    /** Reads one bencoded dictionary from the stream and returns it. */
    public static Map<String, Object> a(InputStream in) throws IOException {
        int c = read(in);
        if (c != 'd') {
            throw new IOException("bencode: expected a dictionary, got '" + (char) c + "'");
        }
        return dict(in);
    }

    private static Object value(InputStream in, int c) throws IOException {
        if (c == 'i') {
            return number(in, 'e', read(in));
        }
        if (c == 'l') {
            List<Object> list = new ArrayList<>();
            for (int n = read(in); n != 'e'; n = read(in)) {
                list.add(value(in, n));
            }
            return list;
        }
        if (c == 'd') {
            return dict(in);
        }
        if (c >= '0' && c <= '9') {
            return string(in, c);
        }
        throw new IOException("bencode: unexpected '" + (char) c + "'");
    }

    private static Map<String, Object> dict(InputStream in) throws IOException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int c = read(in); c != 'e'; c = read(in)) {
            if (c < '0' || c > '9') {
                throw new IOException("bencode: dictionary key must be a string");
            }
            String key = new String(string(in, c), StandardCharsets.UTF_8);
            map.put(key, value(in, read(in)));
        }
        return map;
    }

    private static byte[] string(InputStream in, int first) throws IOException {
        long len = number(in, ':', first);
        if (len < 0 || len > Integer.MAX_VALUE - 8) {
            throw new IOException("bencode: bad string length " + len);
        }
        byte[] out = new byte[(int) len];
        int off = 0;
        while (off < out.length) {
            int n = in.read(out, off, out.length - off);
            if (n < 0) {
                throw new EOFException("bencode: string cut short");
            }
            off += n;
        }
        return out;
    }

    /** Reads digits (and a leading '-') up to the end character; first is the first character. */
    private static long number(InputStream in, char end, int first) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = first; c != end; c = read(in)) {
            sb.append((char) c);
        }
        try {
            return Long.parseLong(sb.toString());
        } catch (NumberFormatException e) {
            throw new IOException("bencode: bad number '" + sb + "'");
        }
    }

    private static int read(InputStream in) throws IOException {
        int c = in.read();
        if (c < 0) {
            throw new EOFException("bencode: unexpected end of data");
        }
        return c;
    }
}
