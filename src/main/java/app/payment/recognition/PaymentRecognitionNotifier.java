/*
 * Turns a captured text from another app into a pending bill and alerts the user about it. The
 * text is trimmed, split into a list and parsed by BillParser, and only a result with an amount, a
 * direction and no status goes on. A class-level lock guards a JSON list of recent records in
 * SharedPreferences, which yields either the operation id of a matching earlier payment or a new
 * one. That id then keys the saved draft, both PendingIntents and the notification id, so repeats
 * of one payment update a single notification.
 */
package app.payment.recognition;

import app.compat.ui.PrefsHolder;

import app.csvimport.CsvImportInbox;

import app.helpers.CrashLogger;
import app.helpers.PaymentRecognitionUtils;
import app.helpers.PermissionChecker;

import app.obrabex.MainActivity;
import app.obrabex.RecognitionDraftActionReceiver;

import app.obrabex.bridge.BillParser;
import app.obrabex.bridge.TransactionDirection;
import app.obrabex.bridge.NotificationSender;
import app.obrabex.bridge.PlatformHelper;
import app.obrabex.bridge.BillResult;
import app.obrabex.bridge.ParseStatus;

import notifications.NotificationAction;
import notifications.NotificationBuilder;
import notifications.NotificationCanceller;
import notifications.NotificationHandler;
import notifications.NotificationMessage;

import collections.CollectionUtils;
import collections.EmptyList;
import collections.SingletonListFactory;

import runtime.KotlinIntrinsics;

import outcome.FailureMarker;

import strings.CharSequenceIterator;
import strings.StringUtils;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentRecognitionNotifier {
    /**
     * Returns without effect when recognition is disabled for sourcePackage, when
     * containsNoiseWord is false or when parsing is incomplete. Otherwise it may still save a
     * draft yet post nothing if the notification service or the permission is missing.
     */
    public static void recordAndNotify(Context context, String sourcePackage, long occurredAtMillis, String sourceKey, String text) {
        if (!PaymentRecognitionUtils.isRecognitionEnabled(context, sourcePackage)) {
            return;
        }
        // Text longer than 20000 characters is cut to that length before any parsing.
        String truncated = StringUtils.truncate(20000, text);
        if (BillParser.INSTANCE.containsNoiseWord(truncated)) {
            CharSequenceIterator lineIterator = new CharSequenceIterator(truncated);
            List texts;
            // Copies every element the iterator yields into a list, using the empty and
            // single-element forms for zero and one element.
            if (!lineIterator.hasNext()) {
                texts = EmptyList.INSTANCE;
            } else {
                Object firstLine = lineIterator.next();
                if (!lineIterator.hasNext()) {
                    texts = SingletonListFactory.of(firstLine);
                } else {
                    ArrayList list = new ArrayList();
                    list.add(firstLine);
                    while (lineIterator.hasNext()) {
                        list.add(lineIterator.next());
                    }
                    texts = list;
                }
            }
            BillResult recognition = BillParser.INSTANCE.parseBill(texts, occurredAtMillis, sourcePackage);
            Number amountCents = recognition.amountCents;
            // Because direction must be non-null past this check, the kind labels computed below
            // always come from direction.key.
            if (amountCents == null || recognition.direction == null || recognition.status != null) {
                return;
            }
            PrefsHolder store = new PrefsHolder();
            store.prefs = context.getApplicationContext().getSharedPreferences("obrabex_payment_recognition_dedupe", Context.MODE_PRIVATE);
            String operationId;
            // Locking on the class serializes the read, compare and write of the records list
            // within this process, so two calls for one payment cannot both mint new ids.
            synchronized (PaymentRecognitionNotifier.class) {
                long nowMillis = System.currentTimeMillis();
                Object parsed;
                try {
                    parsed = new JSONArray(((SharedPreferences) store.prefs).getString("records", "[]"));
                } catch (Throwable t) {
                    parsed = CrashLogger.createFailure(t);
                }
                // Missing, unreadable or non-array data falls back to an empty list, so a corrupt
                // store only loses the dedupe history.
                if (parsed instanceof FailureMarker) {
                    parsed = new JSONArray();
                }
                JSONArray storedRecords = (JSONArray) parsed;
                ArrayList recentRecords = new ArrayList();
                int length = storedRecords.length();
                String matchedOperationId = null;
                int i = 0;
                while (true) {
                    if (i < length) {
                        JSONObject record = storedRecords.optJSONObject(i);
                        // Entries that are not JSON objects are skipped and, like expired ones,
                        // are not written back.
                        if (record != null) {
                            long recordAt = record.optLong("at", 0L);
                            // Only records from the last two minutes are kept and compared
                            if (nowMillis - recordAt <= 120000) {
                                recentRecords.add(record);
                                // The incoming key is truncated to 500 characters exactly as it is
                                // when stored, so long keys still compare equal.
                                boolean sameSourceKey = KotlinIntrinsics.areEqual(record.optString("sourceKey"), StringUtils.truncate(500, sourceKey));
                                String recordPackage = record.optString("package");
                                String recordKind = record.optString("kind");
                                long recordAmount = record.optLong("amount", -1L);
                                String recordMerchant = record.optString("merchant");
                                TransactionDirection entryKind = recognition.direction;
                                String kindLabel;
                                if (entryKind != null) {
                                    kindLabel = entryKind.key;
                                } else {
                                    ParseStatus recognitionIssue = recognition.status;
                                    kindLabel = recognitionIssue != null ? recognitionIssue.label : null;
                                }
                                String merchant = recognition.counterparty;
                                if (merchant == null) {
                                    merchant = "";
                                }
                                // Same package, kind, amount and merchant within 30 seconds counts as the same payment
                                boolean sameEntry = recordPackage.equals(sourcePackage) && recordKind.equals(kindLabel) && amountCents != null && recordAmount == amountCents.longValue() && recordMerchant.equals(merchant) && Math.abs(recordAt - occurredAtMillis) <= 30000;
                                // Age is measured from the current time, but the 30-second window
                                // compares the stored occurrence time with this one; for example,
                                // records at 10000 and 35000 match, while 10000 and 41000 do not.
                                if (sameSourceKey || sameEntry) {
                                    // Later matches overwrite earlier ones, so the last matching
                                    // record in the list supplies the id.
                                    matchedOperationId = record.optString("operationId");
                                }
                            }
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                // A new id is r_ plus the random UUID without hyphens, 34 characters in all.
                if (matchedOperationId != null && !StringUtils.isBlank(matchedOperationId)) {
                    operationId = matchedOperationId;
                } else {
                    String uuid = UUID.randomUUID().toString();
                    operationId = "r_".concat(StringUtils.replace(uuid, "-", ""));
                }
                // A duplicate writes no new record. The matched record keeps its stored time and
                // drops out once that time is more than two minutes older than the current time.
                if (matchedOperationId == null) {
                    try {
                        JSONObject newRecord = new JSONObject().put("operationId", operationId).put("package", sourcePackage).put("sourceKey", StringUtils.truncate(500, sourceKey));
                        TransactionDirection entryKind = recognition.direction;
                        String kindLabel;
                        if (entryKind != null) {
                            kindLabel = entryKind.key;
                        } else {
                            ParseStatus recognitionIssue = recognition.status;
                            kindLabel = recognitionIssue != null ? recognitionIssue.label : null;
                        }
                        JSONObject newRecordWithAmount = newRecord.put("kind", kindLabel).put("amount", recognition.amountCents);
                        String merchant2 = recognition.counterparty;
                        recentRecords.add(newRecordWithAmount.put("merchant", merchant2 == null ? "" : merchant2).put("at", occurredAtMillis));
                    } catch (JSONException e) {
                        // The JSONException is rethrown unchecked rather than wrapped.
                        throw sneakyThrow(e);
                    }
                }
                SharedPreferences.Editor editor = ((SharedPreferences) store.prefs).edit();
                int size = recentRecords.size();
                List keptRecords;
                // Only the 24 newest records are stored
                if (24 >= size) {
                    keptRecords = CollectionUtils.unmodifiableCopy(recentRecords);
                } else {
                    ArrayList newestRecords = new ArrayList(24);
                    // The new record is appended last, so it is always kept; with 30 recent
                    // records, indices 6 to 29 survive.
                    for (int index = size - 24; index < size; index++) {
                        newestRecords.add(recentRecords.get(index));
                    }
                    keptRecords = newestRecords;
                }
                // apply() writes to disk asynchronously, but the in-memory preferences already
                // hold the new list when the lock is released.
                editor.putString("records", new JSONArray(keptRecords).toString()).apply();
            }
            // The draft is saved before the NotificationManager check, so it is kept even when
            // no notification can be shown.
            new NotificationSender(context).saveRecognitionDraft(operationId, recognition, occurredAtMillis);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return;
            }
            // Channels exist only from Android O; creating the channel on every call does no harm,
            // because re-creating an existing id does not reset the user's settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PlatformHelper.prepareTransactionChannel();
                NotificationChannel transactionChannel = PlatformHelper.createTransactionChannel();
                PlatformHelper.setTransactionChannelDescription(transactionChannel);
                notificationManager.createNotificationChannel(transactionChannel);
            }
            // Tapping the notification brings MainActivity forward, reusing an existing instance
            // on top instead of stacking a new one.
            Intent openAppIntent = new Intent(context, MainActivity.class);
            openAppIntent.setAction(Intent.ACTION_MAIN);
            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The ignore action is a broadcast that carries the operation id, so the receiver can
            // act on the matching draft.
            Intent ignoreIntent = new Intent(context, RecognitionDraftActionReceiver.class);
            ignoreIntent.setAction("app.obrabex.IGNORE_RECOGNITION_DRAFT");
            ignoreIntent.putExtra("operationId", operationId);
            String amountText;
            if (amountCents != null) {
                // Splits cents into yuan and remainder; 123456 becomes ¥1,234.56, with
                // Locale.CHINA grouping thousands by comma.
                Object[] formatArgs = {Long.valueOf(amountCents.longValue() / 100), Long.valueOf(amountCents.longValue() % 100)};
                amountText = String.format(Locale.CHINA, "¥%,d.%02d", Arrays.copyOf(formatArgs, 2));
            } else {
                amountText = "一笔账单";
            }
            NotificationBuilder notificationBuilder = new NotificationBuilder(context, "transaction_recognition");
            notificationBuilder.notification.icon = android.R.drawable.ic_popup_reminder;
            notificationBuilder.contentTitle = NotificationBuilder.limitLength("识别到待确认账单");
            notificationBuilder.contentText = NotificationBuilder.limitLength(amountText.concat(" · 打开 ObraBex 核对后记账"));
            CsvImportInbox bigTextStyle = new CsvImportInbox(2, false);
            String str2 = recognition.counterparty;
            String merchantSuffix = str2 != null ? " · ".concat(str2) : null;
            // The expanded text adds the counterparty after the amount only when one was parsed.
            bigTextStyle.bigText = NotificationBuilder.limitLength(amountText + (merchantSuffix != null ? merchantSuffix : "") + "，确认后才会写入账本");
            notificationBuilder.setStyle(bigTextStyle);
            notificationBuilder.notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Both PendingIntents use the hash of the operation id as request code, so each
            // operation gets its own pair, and FLAG_UPDATE_CURRENT refreshes them when the same id
            // is posted again.
            notificationBuilder.contentIntent = PendingIntent.getActivity(context, operationId.hashCode(), openAppIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent ignorePendingIntent = PendingIntent.getBroadcast(context, operationId.hashCode(), ignoreIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.actions.add(new NotificationAction(0, "忽略", ignorePendingIntent));
            Notification notification = notificationBuilder.build();
            // On Android 13 and later the notification is posted only when POST_NOTIFICATIONS is
            // granted; otherwise the draft stays saved but no alert appears.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionChecker.check(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NotificationCanceller notificationCanceller = new NotificationCanceller(context);
                // Reusing the hash as notification id makes a repeat of the same payment replace
                // its notification rather than add another.
                int notificationId = operationId.hashCode();
                BaseBundle extras = notification.extras;
                if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                    // Side-channel notifications are handed to the shared handler instead of being posted directly
                    String packageName = context.getPackageName();
                    NotificationMessage notificationMessage = new NotificationMessage(packageName, notificationId, notification);
                    synchronized (NotificationCanceller.lock) {
                        // The handler is created once, lazily, under the shared lock, and later
                        // calls reuse it.
                        if (NotificationCanceller.handler == null) {
                            NotificationCanceller.handler = new NotificationHandler(context.getApplicationContext());
                        }
                        NotificationCanceller.handler.messageHandler.obtainMessage(0, notificationMessage).sendToTarget();
                    }
                    // Any notification with this id that was posted directly through the manager
                    // is cancelled.
                    notificationCanceller.manager.cancel(null, notificationId);
                } else {
                    notificationCanceller.manager.notify(null, notificationId, notification);
                }
            }
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original exception propagates, and the
        // declared return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
