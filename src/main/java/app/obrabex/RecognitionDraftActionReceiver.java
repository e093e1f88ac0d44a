/*
 * Handles a single broadcast action. With the ignore action and an operationId extra, it deletes
 * that draft through NotificationSender and then cancels the matching notification; any other
 * intent is ignored.
 */
package app.obrabex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import app.obrabex.bridge.NotificationSender;

/**
 * The 忽略 action of a recognised-bill notification: drops the draft and removes the notification.
 */
public final class RecognitionDraftActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String operationId = intent.getStringExtra("operationId");
        // The operation id is needed both to name the draft file and to derive the notification
        // id, so without it nothing is done.
        if (!"app.obrabex.IGNORE_RECOGNITION_DRAFT".equals(intent.getAction()) || operationId == null) {
            return;
        }
        new NotificationSender(context.getApplicationContext()).deleteDraft(operationId);
        // The notification was posted with no tag and the operation id's hash as its id.
        NotificationManagerCompat.from(context).cancel(null, operationId.hashCode());
    }
}
