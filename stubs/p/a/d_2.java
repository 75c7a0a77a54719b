// Stand-in for the Base64 encoder the app calls under its obfuscated name (p.a.d_2): d encodes
// bytes to Base64 text by handing them to java.util.Base64.
package p.a;

import java.util.Base64;

public class d_2 {

    public String d(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
