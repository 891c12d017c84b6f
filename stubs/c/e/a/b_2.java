// Stand-in for an obfuscated runtime-permission library (c.e.a): the callback of a permission
// request.
package c.e.a;

import java.util.List;

public interface b_2 {
    /** All requested permissions are granted. */
    void a();

    /** Some permissions are not granted; they are listed. */
    void a(List<String> denied);
}
