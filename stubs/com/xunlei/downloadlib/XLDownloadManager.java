// Stand-in for the Xunlei download library (com.xunlei.downloadlib): link helpers. Decodes
// thunder:// links and names the file a link downloads to (a magnet's torrent is named after its
// info hash: 40 upper-case hex digits + ".torrent").
package com.xunlei.downloadlib;

import com.xunlei.downloadlib.parameter.GetFileName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XLDownloadManager {
    private static final XLDownloadManager INSTANCE = new XLDownloadManager();
    private static final Pattern BTIH = Pattern.compile("(?i)xt=urn:btih:([^&#]+)");
    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public static XLDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * thunder://BASE64("AA" + url + "ZZ") to url. Anything that is not such a link is returned
     * unchanged.
     */
    public String parserThunderUrl(String url) {
        if (url == null || !url.regionMatches(true, 0, "thunder://", 0, 10)) {
            return url;
        }
        String body = url.substring(10).trim();
        while (body.endsWith("/")) {
            body = body.substring(0, body.length() - 1);
        }
        byte[] raw;
        try {
            raw = Base64.getDecoder().decode(body.replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            return url;
        }
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(raw)).toString();
        } catch (CharacterCodingException e) {
            // Thunder links made on Chinese systems are often GBK.
            text = new String(raw, Charset.forName("GBK"));
        }
        if (text.startsWith("AA") && text.endsWith("ZZ") && text.length() >= 4) {
            return text.substring(2, text.length() - 2);
        }
        return url;
    }

    /** Writes into out the name of the file the link downloads to. */
    public void getFileNameFromUrl(String url, GetFileName out) {
        out.mFileName = fileNameOf(url);
    }

    static String fileNameOf(String url) {
        if (url == null) {
            return null;
        }
        url = getInstance().parserThunderUrl(url.trim());
        String hash = btihHex(url);
        if (hash != null) {
            return hash + ".torrent";
        }
        if (url.regionMatches(true, 0, "ed2k://", 0, 7)) {
            // ed2k://|file|<name>|<size>|<hash>|/
            String[] parts = url.split("\\|");
            if (parts.length > 2 && parts[1].equalsIgnoreCase("file")) {
                return decode(parts[2]);
            }
        }
        String path = url;
        int cut = indexOfAny(path, '?', '#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String name = decode(path.substring(path.lastIndexOf('/') + 1));
        if (name.isEmpty() || name.endsWith(":")) {
            return "index.html";
        }
        return name;
    }

    /**
     * The btih of a magnet link (or of a bare 40-hex / 32-base32 hash) as 40 upper-case hex digits,
     * or null.
     */
    static String btihHex(String url) {
        if (url == null) {
            return null;
        }
        String value = null;
        if (url.regionMatches(true, 0, "magnet:", 0, 7)) {
            Matcher m = BTIH.matcher(url);
            if (m.find()) {
                value = m.group(1).trim();
            }
        } else {
            value = url.trim();
        }
        if (value == null) {
            return null;
        }
        if (value.matches("[0-9a-fA-F]{40}")) {
            return value.toUpperCase(Locale.ROOT);
        }
        if (value.matches("[A-Za-z2-7]{32}")) {
            return TorrentFile.hex(base32(value.toUpperCase(Locale.ROOT)));
        }
        return null;
    }

    private static byte[] base32(String s) {
        byte[] out = new byte[s.length() * 5 / 8];
        long buffer = 0;
        int bits = 0;
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            buffer = (buffer << 5) | BASE32.indexOf(s.charAt(i));
            bits += 5;
            if (bits >= 8) {
                bits -= 8;
                out[n++] = (byte) (buffer >> bits);
            }
        }
        return out;
    }

    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a);
        int j = s.indexOf(b);
        if (i < 0) {
            return j;
        }
        return j < 0 ? i : Math.min(i, j);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
