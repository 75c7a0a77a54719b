package app.core.main.widget.shape;

/**
 * 形状参数（PathProvider 据此生成 Path）。首版代码里还没有哪里读写它的字段。
 */
public class ShapeConfig {
}
