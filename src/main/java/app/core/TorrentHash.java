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

    public static String sha1Hex(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.update(bytes);
            return toHexMagnet(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    @SuppressWarnings("rawtypes")
    public static Map readBencode(File torrent) throws IOException {
        FileInputStream is = new FileInputStream(torrent);
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            Map root = a_2.a(bis);
            return root;
        } finally {

            bis.close();
            is.close();
        }
    }

    @SuppressWarnings("rawtypes")
    public static String torrentInfoHash(String torrentName) {
        try {
            Map torrent = readBencode(new File(torrentName));
            Map info = (Map) torrent.get("info");
            byte[] data = Bencode.encodeToBytes(info);
            String shas1 = sha1Hex(data);

            return shas1;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @SuppressWarnings("rawtypes")
    public static String torrentHashTrimmed(String torrentName) {
        try {
            Map torrent = readBencode(new File(torrentName));
            Map info = (Map) torrent.get("info");
            byte[] data = Bencode.encodeToBytes(info);
            String wind = sha1Hex(data);
            // 去掉前缀和末尾的随机字符，只留下哈希值
            String result = wind.replace("wind?:", "");
            int i = result.length();
            String sub = result.substring(0, i - 1);
            return sub;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 转为十六进制，加上 "wind?:" 前缀并在末尾追加一个随机字符
    public static String toHexMagnet(byte[] byteArray) {
        String s = "";
        String tmp;
        for (int i = 0; i < (int) byteArray.length; i++) {
            tmp = Integer.toHexString(byteArray[i] & 0xFF);
            if (tmp.length() == 1) {
                s += "0";
            }
            s += tmp;
        }
        s = "wind?:" + s + randomString(1);
        return s;
    }

    public static String randomString(int length) {
        String val = "";
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int temp = 0;
                temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }
}
