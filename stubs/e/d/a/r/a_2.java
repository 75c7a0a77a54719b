// Stand-in for Glide's DataSource under its obfuscated name (e.d.a.r.a_2): carries the DataSource value.
package e.d.a.r;

import com.bumptech.glide.load.DataSource;

public final class a_2 {
    public final DataSource value;

    private a_2(DataSource value) {
        this.value = value;
    }

    public static a_2 of(DataSource value) {
        return value == null ? null : new a_2(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
