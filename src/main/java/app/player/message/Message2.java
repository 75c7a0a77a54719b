/*
 * Plain holder for a message code and payload; obtain always allocates a new instance.
 */
package app.player.message;

public class Message2 {
    public int what;
    public Object obj;

    public static Message2 obtain() {
        return new Message2();
    }
}
