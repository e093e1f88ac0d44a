// Stand-in for a Flutter plugin's result wrapper: replies are handed on to the wrapped result (delegate).
package callbacks;

import io.flutter.plugin.common.MethodChannel;

public final class LoginResultCallback {
    public final Object delegate;

    public LoginResultCallback(Object delegate) {
        this.delegate = delegate;
    }

    public void invoke() {
        ((MethodChannel.Result) delegate).notImplemented();
    }
}
