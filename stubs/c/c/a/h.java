package c.c.a;

import java.util.List;

/** Stand-in for the permissions library's callback (not served): b on grants, a on denials. */
public interface h {
    void b(List<String> permissions, boolean all);

    default void a(List<String> permissions, boolean never) {
    }
}
