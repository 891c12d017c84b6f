/*
 * Accepts word characters, dots, plus and dash before the @, then at least two dot-separated
 * labels; null gives false.
 */
package app.core;

import java.util.regex.Pattern;

public class EmailUtils {
    public static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
