/*
 * Serializes Java values into bencode bytes. encode unwraps a BencodeValue, then dispatches on the
 * runtime type and recurses through lists and maps, so nested structures are written depth-first
 * into one OutputStream. Strings become UTF-8 byte strings, numbers become i...e integers, and
 * dictionaries write their keys in sorted order. encodeToBytes collects a whole dictionary into a
 * byte array.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Bencode {
    public static void encode(Object obj, OutputStream out) throws IOException {
        // Unwrapping once lets wrapped and plain values take the same branches below.
        if (obj instanceof BencodeValue) {
            obj = ((BencodeValue) obj).getValue();
        }

        if (obj instanceof String) {
            encodeString((String) obj, out);
        } else if (obj instanceof byte[]) {
            encodeBytes((byte[]) obj, out);
        } else if (obj instanceof Number) {
            encodeNumber((Number) obj, out);
        } else if (obj instanceof List) {
            encodeList((List) obj, out);
        } else if (obj instanceof Map) {
            encodeDict((Map) obj, out);
        } else {
            // Any other type, such as a Boolean, is rejected here.
            throw new IllegalArgumentException("Cannot bencode: " + obj.getClass());
        }
    }

    public static void encodeString(String str, OutputStream out) throws IOException {
        // The length prefix counts UTF-8 bytes, not chars, so "é" is written as "2:" followed by
        // two bytes.
        byte[] utf8 = str.getBytes("UTF-8");
        encodeBytes(utf8, out);
    }

    public static void encodeNumber(Number num, OutputStream out) throws IOException {
        out.write('i');
        // The text comes from toString, so 42 is written as "i42e" and a Double 1.5 as "i1.5e".
        out.write(num.toString().getBytes("UTF-8"));
        out.write('e');
    }

    public static void encodeList(List<BencodeValue> lst, OutputStream out) throws IOException {
        out.write('l');
        for (Object obj : lst) {
            encode(obj, out);
        }
        out.write('e');
    }

    public static void encodeBytes(byte[] buf, OutputStream out) throws IOException {
        // Bytes {0x61, 0x62} are written as "2:ab".
        out.write(Integer.toString(buf.length).getBytes("UTF-8"));
        out.write(':');
        out.write(buf);
    }

    public static void encodeDict(Map<String, BencodeValue> dict, OutputStream out) throws IOException {
        out.write('d');

        // 字典的键按排序后的顺序写出
        Set<String> keySet = dict.keySet();
        List<String> keys = new ArrayList<String>(keySet);
        // Sorting by String natural order makes the output independent of the map's iteration
        // order, which keeps the bytes hashed by TorrentHash stable.
        Collections.sort(keys);
        for (String key : keys) {
            Object val = dict.get(key);

            encodeString(key, out);
            encode(val, out);
        }
        out.write('e');
    }

    public static byte[] encodeToBytes(Map<String, BencodeValue> dict) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        encodeDict(dict, baos);
        baos.close();
        byte[] encode = baos.toByteArray();
        return encode;
    }
}
