/*
 * Starts its own HandlerThread at construction and binds messageHandler to that thread's looper
 * with this object as callback, so handleMessage runs on that thread. A message with what 0
 * appends its NotificationMessage to pending.
 */
package notifications;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

/**
 * The side channel's worker: message 0 carries a NotificationMessage, which waits in pending until
 * a side-channel service takes it.
 */
public final class NotificationHandler implements Handler.Callback {
    public final Context context;
    public final Handler messageHandler;
    public final ArrayList<NotificationMessage> pending = new ArrayList<>();

    public NotificationHandler(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("NotificationSideChannel");
        thread.start();
        this.messageHandler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false for other codes lets the Handler fall back to its own handleMessage.
        if (message.what != 0) {
            return false;
        }
        // Adds lock pending itself, so any reader on another thread must synchronise on the same
        // list.
        synchronized (pending) {
            pending.add((NotificationMessage) message.obj);
        }
        return true;
    }
}
