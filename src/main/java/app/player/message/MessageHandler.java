/*
 * Base class for receivers of Message2; subclasses implement handleMessage, and onStart is an
 * empty hook they may override.
 */
package app.player.message;

public abstract class MessageHandler {

    public abstract void handleMessage(Message2 message);

    public void onStart() {
    }
}
