// Stand-in for a Flutter channel message handler: takes one incoming message.
package app.obrabex.bridge;

public interface MessageDispatcher {
    void dispatchMessage(Object message);
}
