/*
 * Holds two groups of static helpers. fromMap turns an untyped map into a LedgerReminderRequest
 * and returns null at the first missing, mistyped or out-of-range field; fromJson builds such a
 * map from a JSONObject and passes it on. getClassLoader finds or creates a thread named
 * GmsDynamite in a dynamiteLoader thread group under the main thread's group, caches it in
 * loaderThread, and returns that thread's context class loader through classLoader. The
 * class-level lock of the static synchronized method guards both cache fields.
 */
package app.dynamite;

import app.obrabex.bridge.LedgerReminderRequest;

import tuples.KeyValuePair;
import outcome.FailureMarker;

import collections.ArrayToListConverter;
import collections.ImmutableMaps;

import android.os.Looper;
import android.util.Log;

import app.helpers.CrashLogger;

import text.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public abstract class DynamiteLoader {
    public static ClassLoader classLoader;
    public static Thread loaderThread;

    /**
     * Each field is read only after the earlier ones pass. A non-Map value, a non-String field or
     * any failed check returns null instead of throwing.
     */
    public static LedgerReminderRequest fromMap(Object value) {
        Map map = value instanceof Map ? (Map) value : null;
        if (map == null) {
            return null;
        }
        Object rawId = map.get("id");
        String id = rawId instanceof String ? (String) rawId : null;
        if (id != null) {
            // The id is kept only when ID_PATTERN.matches accepts it, and it is checked untrimmed.
            if (!LedgerReminderRequest.ID_PATTERN.matches(id)) {
                id = null;
            }
            if (id != null) {
                Object rawTitle = map.get("title");
                String titleText = rawTitle instanceof String ? (String) rawTitle : null;
                if (titleText != null) {
                    String title = StringUtils.trim(titleText).toString();
                    // Length is checked after trimming and counts UTF-16 chars, so a blank title
                    // is rejected, and 80 chars pass while 81 fail.
                    if (title.length() <= 0 || title.length() > 80) {
                        title = null;
                    }
                    if (title != null) {
                        Object rawBody = map.get("body");
                        String bodyText = rawBody instanceof String ? (String) rawBody : null;
                        if (bodyText != null) {
                            String body = StringUtils.trim(bodyText).toString();
                            // Same rule with a 160-char limit; a body made only of spaces trims to
                            // length 0 and is rejected.
                            if (body.length() <= 0 || body.length() > 160) {
                                body = null;
                            }
                            if (body != null) {
                                Object rawTrigger = map.get("triggerAtUtc");
                                String trigger = rawTrigger instanceof String ? (String) rawTrigger : null;
                                if (trigger != null) {
                                    // try each accepted UTC format until one parses
                                    Iterator it = ArrayToListConverter.convert(new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"}).iterator();
                                    Long triggerAt;
                                    // Ends on the first pattern that parses, or with triggerAt
                                    // null once both patterns are spent. A value with milliseconds
                                    // matches the first pattern; one without them fails the first
                                    // and matches the second.
                                    do {
                                        if (!it.hasNext()) {
                                            triggerAt = null;
                                            break;
                                        }
                                        String pattern = (String) it.next();
                                        Object parsed;
                                        try {
                                            // A fresh non-lenient UTC formatter for each attempt.
                                            // Out-of-range fields such as month 13 fail instead of
                                            // rolling over, and the result is epoch milliseconds
                                            // whatever the device zone.
                                            DateFormat format = new SimpleDateFormat(pattern, Locale.US);
                                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            format.setLenient(false);
                                            Date date = format.parse(trigger);
                                            if (date != null) {
                                                parsed = date.getTime();
                                            } else {
                                                parsed = null;
                                            }
                                        } catch (Throwable e) {
                                            // A parse failure becomes a failure value and then
                                            // null below, so the loop moves on to the next
                                            // pattern.
                                            parsed = CrashLogger.createFailure(e);
                                        }
                                        if (parsed instanceof FailureMarker) {
                                            parsed = null;
                                        }
                                        triggerAt = (Long) parsed;
                                    } while (triggerAt == null);
                                    if (triggerAt != null) {
                                        long longValue = triggerAt.longValue();
                                        return new LedgerReminderRequest(id, title, body, longValue);
                                    }
                                    return null;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * optString gives an empty string for a missing key. An absent title or body then trims to
     * length 0 and is rejected, and an absent triggerAtUtc parses under neither pattern.
     */
    public static LedgerReminderRequest fromJson(JSONObject jsonObject) {
        KeyValuePair[] keyValuePairArr = new KeyValuePair[4];
        keyValuePairArr[0] = new KeyValuePair("id", jsonObject.optString("id"));
        keyValuePairArr[1] = new KeyValuePair("title", jsonObject.optString("title"));
        keyValuePairArr[2] = new KeyValuePair("body", jsonObject.optString("body"));
        keyValuePairArr[3] = new KeyValuePair("triggerAtUtc", jsonObject.optString("triggerAtUtc"));
        return fromMap(ImmutableMaps.of(keyValuePairArr));
    }

    /**
     * Returns null when the main thread has no group, when enumeration throws SecurityException,
     * or when the loader read fails or is null. Otherwise it returns the cached thread's context
     * class loader.
     */
    public static synchronized ClassLoader getClassLoader() {
        Thread thread;
        if (classLoader == null) {
            if (loaderThread == null) {
                ThreadGroup mainGroup = Looper.getMainLooper().getThread().getThreadGroup();
                if (mainGroup == null) {
                    thread = null;
                } else {
                    synchronized (Void.class) {
                        try {
                            // activeGroupCount is only an estimate, and enumerate also descends
                            // into nested groups; the first group named dynamiteLoader wins.
                            int activeGroupCount = mainGroup.activeGroupCount();
                            ThreadGroup[] groups = new ThreadGroup[activeGroupCount];
                            mainGroup.enumerate(groups);
                            int threadIndex = 0;
                            ThreadGroup loaderGroup = null;
                            int groupIndex = 0;
                            while (true) {
                                if (groupIndex >= activeGroupCount) {
                                    break;
                                }
                                ThreadGroup candidateGroup = groups[groupIndex];
                                if ("dynamiteLoader".equals(candidateGroup.getName())) {
                                    loaderGroup = candidateGroup;
                                    break;
                                }
                                groupIndex++;
                            }
                            if (loaderGroup == null) {
                                // Created as a child of the main thread's group, so later searches
                                // find it by name.
                                loaderGroup = new ThreadGroup(mainGroup, "dynamiteLoader");
                            }
                            // The first thread named GmsDynamite is reused, so a repeated search
                            // does not start a second one.
                            int activeCount = loaderGroup.activeCount();
                            Thread[] threads = new Thread[activeCount];
                            loaderGroup.enumerate(threads);
                            thread = null;
                            while (true) {
                                if (threadIndex >= activeCount) {
                                    break;
                                }
                                Thread candidate = threads[threadIndex];
                                if ("GmsDynamite".equals(candidate.getName())) {
                                    thread = candidate;
                                    break;
                                }
                                threadIndex++;
                            }
                            if (thread == null) {
                                thread = new DynamiteThread(loaderGroup, "GmsDynamite");
                                // a created thread is kept even if it cannot be started
                                try {
                                    // The context class loader is cleared before start; the method
                                    // later returns whatever loader this thread has by then.
                                    thread.setContextClassLoader(null);
                                    thread.start();
                                } catch (SecurityException e) {
                                    Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.getMessage());
                                }
                            }
                        } catch (SecurityException e) {
                            Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.getMessage());
                            thread = null;
                        }
                    }
                }
                // The thread stays cached even when classLoader ends up null. Later calls then
                // skip the group search and only re-read the loader.
                loaderThread = thread;
                if (thread == null) {
                    classLoader = null;
                    return null;
                }
            }
            // Locking on the thread orders this read with any other code that synchronizes on the
            // same thread object.
            synchronized (loaderThread) {
                try {
                    classLoader = loaderThread.getContextClassLoader();
                } catch (SecurityException e2) {
                    // A SecurityException leaves classLoader null, so the next call tries the read
                    // again.
                    Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e2.getMessage());
                }
            }
        }
        return classLoader;
    }
}
