/*
 * Lets JVM tests call the app's method channels as Dart would. A MethodCall is sent through the
 * Flutter engine's Dart executor, and the answer is collected in a Reply. call combines dartSend
 * with await, which alternates short sleeps with looper idling until done is set or the time runs
 * out. Tests that must observe a reply still open send on their own and skip await.
 */
package app.obrabex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Makes a call as the Dart side would and waits for its reply, idling the main looper meanwhile. */
public final class TestChannel {
    /**
     * The two-argument call always uses PLATFORM; CSV is passed through the overload that takes a
     * channel name.
     */
    public static final String PLATFORM = "app.obrabex.mobile/platform";
    public static final String CSV = "app.obrabex.mobile/csv_import";

    private TestChannel() {
    }

    /** One reply: the value, or the error code and message, or notImplemented. */
    public static final class Reply implements MethodChannel.Result {
        /**
         * done is volatile because a background thread may set it while await polls on the test
         * thread. The other fields are written before done, so they are visible once done reads
         * true.
         */
        public volatile boolean done;
        public Object value;
        public String code;
        public String message;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            code = errorCode;
            message = errorMessage;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }

        @Override
        public String toString() {
            // notImplemented is reported first, then error whenever code is set; this text appears
            // in assertion failure messages.
            return notImplemented ? "notImplemented" : code != null ? "error " + code + ": " + message : "success " + value;
        }
    }

    public static Reply call(MainActivity activity, String method, Object arguments) {
        return call(activity, PLATFORM, method, arguments);
    }

    public static Reply call(MainActivity activity, String channel, String method, Object arguments) {
        Reply reply = new Reply();
        activity.getFlutterEngine().getDartExecutor().dartSend(channel, new MethodCall(method, arguments), reply);
        // Waits up to 5 s. On timeout the Reply is returned with done still false, with no
        // exception thrown.
        await(reply, 5000);
        return reply;
    }

    /** Idles the main looper until the reply arrives (replies may come from a background executor). */
    public static void await(Reply reply, long timeoutMillis) {
        // Timed by the wall clock, not the looper clock, since the reply may be set from a real
        // background thread.
        long end = System.currentTimeMillis() + timeoutMillis;
        // Idles once before checking, so a reply posted to the main looper arrives without any
        // sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!reply.done && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns early, which may leave the reply
                // unfinished.
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
