// Stand-in for AndroidX activity's back-event task: an event bound for a back callback host.
package back;

import transition.BackCallbackHost;

public final class BackGestureTask {
    public final BackGesture event;
    public final BackCallbackHost host;

    public BackGestureTask(BackGesture event, BackCallbackHost host) {
        this.event = event;
        this.host = host;
    }
}
