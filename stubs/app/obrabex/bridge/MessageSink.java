// Stand-in for a Flutter message sink: where a dispatched message is sent on to.
package app.obrabex.bridge;

public interface MessageSink {
    void send(Object message);
}
