/*
 * Builds torrent files for tests by writing the payload into the seed folder and bencoding a map
 * that describes it. make writes several files under seedDir/name plus a multi-file torrent next
 * to them. single writes one file plus a single-file torrent. magnet turns a torrent file into a
 * link using TorrentHash.
 */
package bt.xh.com.btdownloadcloud;

import app.core.Bencode;
import app.core.TorrentHash;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test torrents: a multi-file torrent written into the engine's seed folder together with its
 * payload, as the peers would hold it.
 */
public class Torrents {

    /**
     * Files named "name/size" pairs, e.g. make(seed, "movie", "a.mp4", 4096, "b.txt", 2048).
     */
    public static File make(File seedDir, String name, Object... files) throws Exception {
        List<Object> list = new ArrayList<>();
        // files alternates name and size, and i indexes each pair's name. make(seed, "movie",
        // "a.mp4", 100) writes seed/movie/a.mp4 as 100 bytes and one list entry {length 100, path
        // [a.mp4]}.
        for (int i = 0; i < files.length; i += 2) {
            // Sizes must be passed as Integer for this cast to succeed.
            byte[] payload = new byte[(Integer) files[i + 1]];
            // Every byte of a file is set to its pair index, so the first file is all 0 and the
            // second all 2.
            Arrays.fill(payload, (byte) i);
            FileUtils.writeByteArrayToFile(new File(seedDir, name + "/" + files[i]), payload);
            Map<String, Object> file = new HashMap<>();
            // Lengths are stored as long, matching the 16384L piece length, so every number
            // reaches the encoder as the same type.
            file.put("length", (long) payload.length);
            file.put("path", Arrays.asList((Object) files[i]));
            list.add(file);
        }
        Map<String, Object> info = new HashMap<>();
        info.put("name", name);
        info.put("piece length", 16384L);
        info.put("pieces", new byte[20]);
        info.put("files", list);
        Map<String, Object> torrent = new HashMap<>();
        torrent.put("announce", "udp://tracker.invalid:80");
        torrent.put("info", info);
        // The torrent sits beside its payload folder, for example seed/movie.torrent next to
        // seed/movie.
        File file = new File(seedDir, name + ".torrent");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bencode.encode(torrent, out);
        }
        return file;
    }

    /**
     * A single-file torrent: its payload is the file itself.
     */
    public static File single(File seedDir, String fileName, int size) throws Exception {
        // The payload is size zero bytes at the top of the seed folder, and the torrent has no
        // announce entry.
        FileUtils.writeByteArrayToFile(new File(seedDir, fileName), new byte[size]);
        Map<String, Object> info = new HashMap<>();
        info.put("name", fileName);
        info.put("length", (long) size);
        info.put("piece length", 16384L);
        info.put("pieces", new byte[20]);
        Map<String, Object> torrent = new HashMap<>();
        torrent.put("info", info);
        // The extension is dropped at the last dot, so "clip.mp4" gives clip.torrent; a name
        // without a dot makes substring throw.
        File file = new File(seedDir, fileName.substring(0, fileName.lastIndexOf('.')) + ".torrent");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bencode.encode(torrent, out);
        }
        return file;
    }

    public static String magnet(File torrent) {
        // Characters 6 to 45 of torrentWindLink's result, 40 in all, follow the 20-character
        // prefix. This is why tests recover the hash with magnet.substring(20).
        return "magnet:?xt=urn:btih:" + TorrentHash.torrentWindLink(torrent.getPath()).substring(6, 46);
    }
}
