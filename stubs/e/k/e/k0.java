// Stand-in for XXPermissions under its obfuscated name (e.k.e.k0): every member is inherited from
// com.hjq.permissions.XXPermissions.
package e.k.e;

import com.hjq.permissions.XXPermissions;

public final class k0 extends XXPermissions {

    private k0() {
        super(null);
    }
}
