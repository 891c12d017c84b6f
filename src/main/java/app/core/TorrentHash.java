/*
 * Computes a torrent's identifying hash. readBencode turns the file into a Map through a_2.a, and
 * torrentWindLink and torrentInfoHash take its "info" entry, re-encode it with
 * Bencode.encodeToBytes and hash it with SHA-1. toWindLink renders the digest as lowercase hex
 * with a "wind?:" prefix and one random trailing character, and torrentInfoHash strips both to
 * leave the bare hex.
 */
package app.core;

import e.a.a.a_2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;

public class TorrentHash {

    public static String sha1WindLink(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(bytes);
            // A SHA-1 digest is 20 bytes, which gives 40 hex characters between the prefix and the
            // random suffix.
            return toWindLink(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Returns an empty string if the SHA1 algorithm is unavailable.
            return "";
        }
    }

    @SuppressWarnings("rawtypes")
    public static Map readBencode(File torrent) throws IOException {
        FileInputStream is = new FileInputStream(torrent);
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            return a_2.a(bis);
        } finally {

            // Closing in finally releases both streams even when a_2.a throws.
            bis.close();
            is.close();
        }
    }

    @SuppressWarnings("rawtypes")
    public static String torrentWindLink(String torrentName) {
        try {
            Map torrent = readBencode(new File(torrentName));
            // encodeDict needs this map's keys to be Strings.
            Map info = (Map) torrent.get("info");
            byte[] data = Bencode.encodeToBytes(info);
            // Because a random character is appended, two calls for the same file can return links
            // that differ in the last character.
            return sha1WindLink(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @SuppressWarnings("rawtypes")
    public static String torrentInfoHash(String torrentName) {
        try {
            Map torrent = readBencode(new File(torrentName));
            Map info = (Map) torrent.get("info");
            byte[] data = Bencode.encodeToBytes(info);
            String wind = sha1WindLink(data);
            // 去掉前缀和末尾的随机字符，只留下哈希值
            String result = wind.replace("wind?:", "");
            // Dropping the last character removes the random suffix, so "wind?:ab…ffX" becomes
            // "ab…ff".
            return result.substring(0, result.length() - 1);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 转为十六进制，加上 "wind?:" 前缀并在末尾追加一个随机字符
    public static String toWindLink(byte[] byteArray) {
        String hex = "";
        String byteHex;
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF keeps negative bytes positive, so byte -1 gives "ff" rather than
            // "ffffffff".
            byteHex = Integer.toHexString(byteArray[i] & 0xFF);
            if (byteHex.length() == 1) {
                // Single-digit values are padded, so 0x0a becomes "0a" and every byte takes
                // exactly two characters.
                hex += "0";
            }
            hex += byteHex;
        }
        hex = "wind?:" + hex + randomString(1);
        return hex;
    }

    public static String randomString(int length) {
        String result = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // nextInt(2) % 2 is a coin flip between a letter and a digit.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int letterBase = 0;
                // 65 and 97 are the ASCII codes of 'A' and 'a', so the letter is uppercase or
                // lowercase with equal odds.
                letterBase = random.nextInt(2) % 2 == 0 ? 65 : 97;
                result += (char) (random.nextInt(26) + letterBase);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                result += String.valueOf(random.nextInt(10));
            }
        }
        return result;
    }
}
