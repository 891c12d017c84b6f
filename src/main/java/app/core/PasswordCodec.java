/*
 * Converts a password to Base64 of its UTF-8 bytes with no line breaks, and back. For any non-null
 * string, decode(encode(s)) returns s.
 */
package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The stored and sent form of a password, and back: the login form is filled from what was
 * stored at register or login.
 */
public class PasswordCodec {

    public static String encode(String password) {
        if (password == null) {
            // null stays null, so a missing password is stored as absent rather than as text.
            return null;
        }
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * "" when nothing usable was stored.
     */
    public static String decode(String stored) {
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Stored text that is not valid Base64 gives "" instead of an exception, so the form
            // is just left empty.
            return "";
        }
    }
}
