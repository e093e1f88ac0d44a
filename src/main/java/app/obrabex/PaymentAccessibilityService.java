/*
 * On each accessibility event it walks the active window's node tree, joins the non-blank texts
 * with newlines and queues one recognition call on a single-thread executor. Recognition therefore
 * runs off the event thread, one capture at a time in arrival order. The source key combines the
 * package name with the joined text's hashCode. The executor is the only state, and it is shut
 * down with the service.
 */
package app.obrabex;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.payment.recognition.PaymentRecognitionNotifier;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the texts of a WeChat or Alipay screen (such as a payment result page) and hands them to
 * payment recognition on its own thread. The same screen read again gives the same source key.
 */
public final class PaymentAccessibilityService extends AccessibilityService {
    public static final int defaultFlag = 0;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events with no package name are dropped, because the package is both the recognition
        // source and part of the key.
        if (event == null || event.getPackageName() == null) {
            return;
        }
        final String packageName = event.getPackageName().toString();
        // The whole active window is read, not only the node that raised the event.
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        ArrayList<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        if (texts.isEmpty()) {
            return;
        }
        final String text = String.join("\n", texts);
        // The task captures only these final values and the application context, never the node
        // tree.
        final long capturedAt = System.currentTimeMillis();
        final Context appContext = getApplicationContext();
        // The key is "accessibility:" + package + ":" + text.hashCode(), so equal texts from one
        // package give equal keys, although two different texts can still share a hash.
        executor.execute(() -> PaymentRecognitionNotifier.recordAndNotify(appContext, packageName, capturedAt, "accessibility:" + packageName + ":" + text.hashCode(), text));
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // shutdown lets already queued recognitions finish and refuses new ones.
        executor.shutdown();
        super.onDestroy();
    }

    /** Each node's text, or its content description when it has none, in screen order. */
    private static void collectTexts(AccessibilityNodeInfo node, ArrayList<String> texts) {
        // getText wins over the content description, so a node that has both contributes only its
        // text.
        CharSequence value = node.getText() != null ? node.getText() : node.getContentDescription();
        // Whitespace-only values are skipped and kept values are trimmed, so no blank line enters
        // the joined text.
        if (value != null && value.toString().trim().length() > 0) {
            texts.add(value.toString().trim());
        }
        // The walk is depth first: a node comes before its children, and children come in index
        // order.
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo child = node.getChild(i);
            // getChild can return null for a child that is no longer available, and such branches
            // are skipped.
            if (child != null) {
                collectTexts(child, texts);
            }
        }
    }
}
