/*
 * Immutable event holding one type string, posted on the selection popups' event bus.
 */
package widget.popup;

/**
 * 选字弹窗之间互相通知的事件，type 如 "dismissAllPop"、"dismissAllPopDelayed"、"dismissOperatePop"。
 */
public class SelectTextEvent {

    private final String type;

    public SelectTextEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
