// Stand-in for XXPermissions' OnPermissionCallback (generated-class name d_2): a(granted, all granted),
// b(denied, never ask again).
package h.b.a;

import java.util.List;

public interface d_2 {
    void a(List<String> granted, boolean all);

    void b(List<String> denied, boolean never);
}
