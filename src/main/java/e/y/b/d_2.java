package e.y.b;

/**
 * 选字弹窗之间互相通知的事件，type 如 "dismissAllPop"、"dismissAllPopDelayed"、"dismissOperatePop"。
 */
public class d_2 {

    private final String type;

    public d_2(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
