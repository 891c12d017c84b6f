// Stand-in for an obfuscated runtime-permission library (c.e.a): a permission request (the
// permissions to ask for), made with the builder h.a_2.
package c.e.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class h {
    final List<String> permissions;

    h(List<String> permissions) {
        this.permissions = Collections.unmodifiableList(new ArrayList<>(permissions));
    }

    public static class a_2 {
        private final List<String> permissions = new ArrayList<>();

        /** Adds a permission to ask for. */
        public a_2 a(String permission) {
            if (permission != null && !permissions.contains(permission)) {
                permissions.add(permission);
            }
            return this;
        }

        /** Builds the request. */
        public h a() {
            return new h(permissions);
        }
    }
}
