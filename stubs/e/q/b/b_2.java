// Stand-in for LQRNineGridImageView's adapter under its obfuscated name (e.q.b.b_2): the raw-typed
// LQRNineGridImageViewAdapter (a makes each cell's ImageView, b shows one item in it).
package e.q.b;

import com.lqr.ninegridimageview.LQRNineGridImageViewAdapter;

public abstract class b_2 extends LQRNineGridImageViewAdapter<Object> {
}
