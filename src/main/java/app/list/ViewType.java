/*
 * Integer view-type constants grouped in a source-retained annotation, so the annotation is
 * dropped at compile time while the constants stay usable.
 */
package app.list;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewType{
    public final int TYPE_NONE = -1;
    public final int TYPE_ONE = 1;
    public final int TYPE_TWO = 2;
    public final int TYPE_THREE = 3;
    public final int TYPE_FOUR = 4;
    public final int TYPE_FIVE = 5;
    public final int TYPE_SIX = 6;
}
