// Stand-in for XXPermissions' OnPermissionCallback under its obfuscated name (e.k.e.k_2):
// a = some permissions were denied, b = some (all = every one) were granted.
package e.k.e;

import java.util.List;

public interface k_2 {

    /** 有权限被拒绝（never：被永久拒绝） */
    default void a(List<String> permissions, boolean never) {
    }

    /** 有权限被授予（all：全部授予） */
    void b(List<String> permissions, boolean all);
}
