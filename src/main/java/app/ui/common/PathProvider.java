/*
 * Supplies an android.graphics.Path built from a ShapeConfig for shape drawing.
 */
package app.ui.common;

import android.graphics.Path;

import app.core.main.widget.shape.ShapeConfig;

public interface PathProvider {

    Path getPath(ShapeConfig config);
}
