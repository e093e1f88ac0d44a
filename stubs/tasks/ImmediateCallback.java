// Stand-in for a library callback that a posted task runs at once.
package tasks;

public final class ImmediateCallback {
    public final Runnable action;

    public ImmediateCallback(Runnable action) {
        this.action = action;
    }

    public static void dispatch(ImmediateCallback callback) {
        callback.action.run();
    }
}
