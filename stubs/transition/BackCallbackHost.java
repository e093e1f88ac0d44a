// Stand-in for AndroidX activity's back callback host: the dispatcher back events are handed to.
package transition;

import back.BackGestureTask;

public final class BackCallbackHost {
    public final Dispatcher dispatcher;

    public BackCallbackHost(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public interface Dispatcher {
        void dispatch(BackGestureTask task);
    }
}
