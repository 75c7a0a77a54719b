// Stand-in for the Base64 decoder the app calls under its obfuscated name (p.a.c_2): f decodes
// Base64 text (line breaks allowed) by handing it to java.util.Base64.
package p.a;

import java.util.Base64;

public class c_2 {

    public byte[] f(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }
}
