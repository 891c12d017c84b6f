// Stand-in for the Xunlei download library (com.xunlei.downloadlib): internal helper that reads a
// .torrent file (bencode) for XLTaskHelper: name, file list and info hash (SHA-1 of the exact
// bytes of the "info" dictionary).
package com.xunlei.downloadlib;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TorrentFile {
    /** The torrent's name (info.name). */
    final String name;
    /** True for a multi-file torrent (info.files). */
    final boolean multi;
    /** Per file, the path elements below the torrent name (single-file: just the name). */
    final List<String[]> paths = new ArrayList<>();
    final List<Long> sizes = new ArrayList<>();
    /** 40 upper-case hex digits. */
    final String infoHash;

    private TorrentFile(String name, boolean multi, String infoHash) {
        this.name = name;
        this.multi = multi;
        this.infoHash = infoHash;
    }

    /** Reads the torrent, or returns null when the file is missing, unreadable or not a torrent. */
    static TorrentFile read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            Parser parser = new Parser(data);
            Object root = parser.value(0);
            if (!(root instanceof Map) || parser.infoStart < 0) {
                return null;
            }
            Map<?, ?> rootMap = (Map<?, ?>) root;
            Object infoObj = rootMap.get("info");
            if (!(infoObj instanceof Map)) {
                return null;
            }
            Map<?, ?> info = (Map<?, ?>) infoObj;
            Charset charset = StandardCharsets.UTF_8;
            if (rootMap.get("encoding") instanceof byte[]) {
                try {
                    charset = Charset.forName(new String((byte[]) rootMap.get("encoding"), StandardCharsets.US_ASCII));
                } catch (RuntimeException e) {
                    charset = StandardCharsets.UTF_8;
                }
            }
            String name = text(info, "name", charset);
            if (name == null) {
                return null;
            }
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data, parser.infoStart, parser.infoEnd - parser.infoStart);
            String hash = hex(sha1.digest());

            Object files = info.get("files");
            TorrentFile torrent = new TorrentFile(clean(name), files instanceof List, hash);
            if (files instanceof List) {
                for (Object f : (List<?>) files) {
                    if (!(f instanceof Map)) {
                        return null;
                    }
                    Map<?, ?> fm = (Map<?, ?>) f;
                    Object path = fm.get("path.utf-8") instanceof List ? fm.get("path.utf-8") : fm.get("path");
                    Charset pc = fm.get("path.utf-8") instanceof List ? StandardCharsets.UTF_8 : charset;
                    if (!(path instanceof List) || !(fm.get("length") instanceof Long)) {
                        return null;
                    }
                    List<String> parts = new ArrayList<>();
                    for (Object p : (List<?>) path) {
                        if (p instanceof byte[]) {
                            String s = clean(new String((byte[]) p, pc));
                            if (!s.isEmpty()) {
                                parts.add(s);
                            }
                        }
                    }
                    if (parts.isEmpty()) {
                        return null;
                    }
                    torrent.paths.add(parts.toArray(new String[0]));
                    torrent.sizes.add((Long) fm.get("length"));
                }
            } else if (info.get("length") instanceof Long) {
                torrent.paths.add(new String[]{torrent.name});
                torrent.sizes.add((Long) info.get("length"));
            } else {
                return null;
            }
            return torrent;
        } catch (Exception | StackOverflowError e) {
            return null;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static String text(Map<?, ?> map, String key, Charset charset) {
        if (map.get(key + ".utf-8") instanceof byte[]) {
            return new String((byte[]) map.get(key + ".utf-8"), StandardCharsets.UTF_8);
        }
        if (map.get(key) instanceof byte[]) {
            return new String((byte[]) map.get(key), charset);
        }
        return null;
    }

    /** Keeps a path element inside its folder: no separators, no "." or "..". */
    private static String clean(String s) {
        s = s.replace('/', '_').replace('\\', '_');
        if (s.equals(".") || s.equals("..")) {
            return "_";
        }
        return s;
    }

    /** Bencode reader over a byte array that remembers where the top-level "info" value lies. */
    private static final class Parser {
        final byte[] b;
        int pos;
        int infoStart = -1;
        int infoEnd = -1;

        Parser(byte[] b) {
            this.b = b;
        }

        Object value(int depth) {
            byte c = b[pos];
            if (c == 'i') {
                int end = indexOf('e', pos + 1);
                long v = Long.parseLong(new String(b, pos + 1, end - pos - 1, StandardCharsets.US_ASCII));
                pos = end + 1;
                return v;
            }
            if (c == 'l') {
                pos++;
                List<Object> list = new ArrayList<>();
                while (b[pos] != 'e') {
                    list.add(value(depth + 1));
                }
                pos++;
                return list;
            }
            if (c == 'd') {
                pos++;
                Map<String, Object> map = new LinkedHashMap<>();
                while (b[pos] != 'e') {
                    String key = new String(bytes(), StandardCharsets.UTF_8);
                    int start = pos;
                    Object v = value(depth + 1);
                    if (depth == 0 && key.equals("info")) {
                        infoStart = start;
                        infoEnd = pos;
                    }
                    map.put(key, v);
                }
                pos++;
                return map;
            }
            return bytes();
        }

        byte[] bytes() {
            int colon = indexOf(':', pos);
            int len = Integer.parseInt(new String(b, pos, colon - pos, StandardCharsets.US_ASCII));
            if (len < 0 || colon + 1 + len > b.length) {
                throw new IllegalArgumentException("bad string length");
            }
            byte[] out = new byte[len];
            System.arraycopy(b, colon + 1, out, 0, len);
            pos = colon + 1 + len;
            return out;
        }

        int indexOf(char ch, int from) {
            for (int i = from; i < b.length; i++) {
                if (b[i] == ch) {
                    return i;
                }
            }
            throw new IllegalArgumentException("unexpected end of data");
        }
    }
}
