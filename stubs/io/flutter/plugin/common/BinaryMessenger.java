// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger: carries channel messages between the
// Android side and the Dart side. Messages are passed as MethodCall objects instead of encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets the Android-side handler for calls the Dart side makes on channel (null removes it). */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the Android side to the Dart side; reply may be null. */
    void send(String channel, MethodCall message, MethodChannel.Result reply);
}
