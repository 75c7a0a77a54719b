// Stand-in for Glide's RequestOptions under its obfuscated name (e.d.a.v.i_2).
package e.d.a.v;

import com.bumptech.glide.request.BaseRequestOptions;

public class i_2 extends BaseRequestOptions<i_2> {
}
