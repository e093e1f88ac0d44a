// Stand-in for Flutter's KeyEventChannel event responder: told whether the Dart side handled a key event.
package app.obrabex.bridge;

public interface KeyEventReceiver {
    void reply(boolean handled);
}
