/*
 * Packs many unrelated deferred tasks into one Runnable: the int chosen at construction selects a
 * branch, and the target is cast to the type that branch expects. Some branches relaunch
 * activities or move to the main activity, while others settle UI widgets, step spring animations
 * one frame at a time, load an emoji font and report the result, send process lifecycle events, or
 * drain a serial task queue. Instances are handed to handlers, executors and the choreographer, so
 * the state they touch is owned by the target objects. Branches 10 and 19 repost themselves to
 * keep their loops going.
 */
package app.obrabex.bridge;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import app.obrabex.CsvShareActivity;
import app.obrabex.ImageShareActivity;
import app.obrabex.MainActivity;

import callbacks.LoginResultCallback;
import collections.LongArrayMap;
import drag.DragHelper;
import app.compat.ui.ActionModeHolder;
import emojifont.FontMetadataLoader;
import app.vision.PlatformEngine;
import executors.SerialExecutor;
import fontmanager.FontManagerHolder;
import fonts.FontFetchResult;
import fragments.FragmentHost;
import fragments.SavedStateHolder;
import graphics.TypefaceCompatHolder;
import app.helpers.CrashLogger;
import app.helpers.FontCallback;
import app.helpers.FontFileUtils;
import app.helpers.MetadataReader;
import app.helpers.StringUtils;
import app.helpers.TypefaceCompatImpl;
import holders.ObjectHolder;
import inputfield.ClearTextHelper;
import inputfield.DropdownController;
import metadata.MetadataList;
import recreate.ActivityRecreateHelper;
import recreate.DelayedRunnable;
import recreate.RecreateCallbacks;
import sidesheet.SideSheetSettleTask;
import spring.DurationScaleListener;
import spring.FrameAnimationScheduler;
import spring.FrameCallback;
import spring.SpringAnimationItem;
import spring.SpringForce;
import spring.SpringState;
import tasks.DeferredRunnable;
import tasks.ImmediateCallback;
import tracing.TraceTags;
import views.ViewWrapper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.tika.parser.external.ExternalParser;

public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run(); values of 22 and above, and negative values, all reach the
     * carousel default.
     */
    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    CsvShareActivity activity = (CsvShareActivity) target;
                    int unusedFlag = CsvShareActivity.FLAG_NONE;
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setAction("android.intent.action.MAIN");
                    // The same flag value is used in branch 1, so both share activities return to
                    // the main activity in the same way.
                    intent.setFlags(603979776);
                    // The main activity is started before the share activity finishes, so the task
                    // is never left without a visible activity between the two calls.
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
            case 1:
                {
                    ImageShareActivity activity = (ImageShareActivity) target;
                    int unusedFlag = ImageShareActivity.FLAG_NONE;
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.setAction("android.intent.action.MAIN");
                    intent.setFlags(603979776);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
            case 2:
                {
                    Context activity = (MainActivity) target;
                    int unusedFlags = MainActivity.NO_FLAGS;
                    try {
                        Context applicationContext = activity.getApplicationContext();
                        // Works on the application context rather than the activity, so the task
                        // does not hold the activity.
                        new StartupTask(applicationContext).discardIfStale();
                    } catch (Throwable throwable) {
                        // Any failure is reported and swallowed, so a startup problem does not
                        // crash the caller.
                        CrashLogger.report(throwable);
                    }
                    return;
                }
            case 3:
                {
                    Activity activity = (Activity) target;
                    // A finishing activity is left alone; recreating it would bring back a screen
                    // that is closing.
                    if (!activity.isFinishing()) {
                        Handler mainHandler = ActivityRecreateHelper.mainHandler;
                        Method requestRelaunchMethod = ActivityRecreateHelper.requestRelaunchMethod;
                        int sdk = Build.VERSION.SDK_INT;
                        // From P onward the platform recreate is used directly with no reflection.
                        if (sdk >= Build.VERSION_CODES.P) {
                            activity.recreate();
                        } else {
                            // Older releases relaunch the activity through its ActivityThread by reflection.
                            if ((sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1 || requestRelaunchMethod != null)
                                    && (ActivityRecreateHelper.performStopMethod != null
                                            || ActivityRecreateHelper.performStopFallbackMethod != null)) {
                                try {
                                    // Both reflective reads must give non-null values, otherwise
                                    // control leaves this block and the plain recreate below runs.
                                    Object token = ActivityRecreateHelper.tokenField.get(activity);
                                    if (token != null) {
                                        Object activityThread = ActivityRecreateHelper.mainThreadField.get(activity);
                                        if (activityThread != null) {
                                            Application application = activity.getApplication();
                                            RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                                            // The lifecycle callbacks are registered before the
                                            // relaunch so they can observe the activity being torn
                                            // down. The runnable posted with mode 0 runs on the
                                            // main handler after this method returns.
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                            mainHandler.post(new DelayedRunnable(callbacks, token, 0));
                                            // Only O and O_MR1 call the reflective relaunch, which
                                            // is why the guard above requires that method only on
                                            // those two releases. Older releases recreate normally
                                            // while the callbacks are registered.
                                            boolean relaunch = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1;
                                            try {
                                                if (relaunch) {
                                                    Object[] args = new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE};
                                                    requestRelaunchMethod.invoke(activityThread, args);
                                                } else {
                                                    activity.recreate();
                                                }
                                            } finally {
                                                // Posted in finally so the cleanup with mode 1 is
                                                // queued even if the reflective call throws. Such a
                                                // throw still reaches the catch below, and the
                                                // activity is then recreated plainly.
                                                mainHandler.post(new DelayedRunnable(application, callbacks, 1, false));
                                            }
                                            return;
                                        }
                                    }
                                } catch (Throwable throwable) {
                                    // Falls back to a plain recreate below.
                                }
                            }
                            activity.recreate();
                        }
                    }
                    return;
                }
            case 4:
                {
                    View view = (View) target;
                    view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 1);
                    return;
                }
            case 5:
                {
                    SideSheetSettleTask task = (SideSheetSettleTask) target;
                    // Cleared first so the settle task can be posted again by whatever reacts to
                    // this step.
                    task.posted = false;
                    SideSheetBehavior behavior = (SideSheetBehavior) task.behavior;
                    DragHelper dragHelper = behavior.viewDragHelper;
                    // Settling takes priority. The state == 2 check is reached only when the drag
                    // helper is absent or has stopped.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        // While the drag helper is still moving the view, the task keeps settling
                        // toward the same target state.
                        task.continueSettlingToState(task.targetState);
                    } else if (behavior.state == 2) {
                        // The target state is committed only if the behavior is still in state 2
                        // once settling is over.
                        behavior.setStateInternal(task.targetState);
                    }
                    return;
                }
            case 6:
                ((ClearTextHelper) target).animateIcon(true);
                return;
            case 7:
                {
                    DropdownController dropdownController = (DropdownController) target;
                    boolean popupShowing = dropdownController.autoCompleteTextView.isPopupShowing();
                    dropdownController.setChecked(popupShowing);
                    // The checked state and the cached flag are both taken from the live popup, so
                    // they cannot drift apart.
                    dropdownController.popupShowing = popupShowing;
                    return;
                }
            case 8:
                ((TextInputLayout) target).n.requestLayout();
                return;
            case 9:
                {
                    View view = ((ViewWrapper) target).view;
                    ViewParent parent = view.getParent();
                    // Only a ViewGroup parent can remove a child; a detached view, or one with
                    // another kind of parent, is left as it is.
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(view);
                    }
                    return;
                }
            case 10:
                {
                    // One animation frame: advance every running spring and drop the ones that have settled.
                    FrameAnimationScheduler scheduler = (FrameAnimationScheduler) ((FrameAnimationScheduler) target).callbackDispatcher.scheduler;
                    // The frame time is taken once, so every spring in this pass advances against
                    // the same clock.
                    long frameTime = SystemClock.uptimeMillis();
                    ArrayList callbacks = scheduler.animationCallbacks;
                    long currentTime = SystemClock.uptimeMillis();
                    // The loop uses indices and finished items are set to null rather than
                    // removed, so the size and positions stay fixed while iterating. Null slots
                    // are skipped.
                    for (int i = 0; i < callbacks.size(); i++) {
                        SpringAnimationItem item = (SpringAnimationItem) callbacks.get(i);
                        if (item != null) {
                            LongArrayMap delayedStartTimes = scheduler.delayedStartTimes;
                            Long startTime = (Long) delayedStartTimes.get(item);
                            if (startTime != null) {
                                // A spring with a delayed start is skipped until its start time
                                // has passed. After that the entry is dropped and it runs from the
                                // next step on.
                                if (startTime >= currentTime) {
                                    continue;
                                }
                                delayedStartTimes.remove(item);
                            }
                            long lastFrameTime = item.lastFrameTime;
                            // The first frame only records the time and writes the current value,
                            // so the first real step has a measured delta.
                            if (lastFrameTime == 0L) {
                                item.lastFrameTime = frameTime;
                                item.setPropertyValue(item.value);
                            } else {
                                item.lastFrameTime = frameTime;
                                float durationScale = SpringAnimationItem.getAnimationHandler().durationScale;
                                // The elapsed time is divided by the duration scale; for example,
                                // frames 16 ms apart at scale 0.5 give deltaT 32. A scale of zero
                                // gives the largest int, so the spring reaches rest in one step.
                                long deltaT = durationScale == 0.0F ? 2147483647L : (long) ((frameTime - lastFrameTime) / durationScale);
                                boolean finished;
                                // A requested end skips the physics: the pending target, if any,
                                // is adopted and the value jumps to the final position with zero
                                // velocity.
                                if (item.endRequested) {
                                    float pendingPosition = item.pendingPosition;
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        item.spring.finalPosition = pendingPosition;
                                        item.pendingPosition = Float.MAX_VALUE;
                                    }
                                    item.value = (float) item.spring.finalPosition;
                                    item.velocity = 0.0F;
                                    item.endRequested = false;
                                    finished = true;
                                } else {
                                    // When the target changes mid-frame, the step is split into
                                    // two halves: the first half moves toward the old target and
                                    // the second toward the new one. For deltaT 33 each half is 16
                                    // ms.
                                    if (item.pendingPosition != Float.MAX_VALUE) {
                                        SpringForce spring = item.spring;
                                        float value = item.value;
                                        double velocity = item.velocity;
                                        long halfDeltaT = deltaT / 2L;
                                        SpringState state = spring.updateValues(value, velocity, halfDeltaT);
                                        SpringForce pendingSpring = item.spring;
                                        pendingSpring.finalPosition = item.pendingPosition;
                                        item.pendingPosition = Float.MAX_VALUE;
                                        SpringState nextState = pendingSpring.updateValues(state.value, state.velocity, halfDeltaT);
                                        item.value = nextState.value;
                                        item.velocity = nextState.velocity;
                                    } else {
                                        SpringState state = item.spring.updateValues(item.value, item.velocity, deltaT);
                                        item.value = state.value;
                                        item.velocity = state.velocity;
                                    }
                                    // The value is clamped into the min to max range before the
                                    // rest test.
                                    float clamped = item.value = Math.min(item.value = Math.max(item.value, item.minValue), item.maxValue);
                                    float velocity = item.velocity;
                                    SpringForce spring = item.spring;
                                    // A spring is finished only when both its speed and its
                                    // distance from the final position are under their thresholds.
                                    // It then snaps exactly to the final position with zero
                                    // velocity.
                                    if (!(Math.abs(velocity) < spring.velocityThreshold) || !(Math.abs(clamped - (float) spring.finalPosition) < spring.valueThreshold)) {
                                        finished = false;
                                    } else {
                                        item.value = (float) item.spring.finalPosition;
                                        item.velocity = 0.0F;
                                        finished = true;
                                    }
                                }
                                // Clamped again because the snap above can place the value outside
                                // the range.
                                item.setPropertyValue(item.value = Math.max(item.value = Math.min(item.value, item.maxValue), item.minValue));
                                if (finished) {
                                    ArrayList endListeners = item.endListeners;
                                    item.running = false;
                                    FrameAnimationScheduler handler = SpringAnimationItem.getAnimationHandler();
                                    handler.delayedStartTimes.remove(item);
                                    ArrayList handlerCallbacks = handler.animationCallbacks;
                                    int indexOf = handlerCallbacks.indexOf(item);
                                    if (indexOf >= 0) {
                                        // The slot is set to null instead of being removed, which
                                        // keeps the outer loop's indices valid; listDirty asks for
                                        // the compaction pass below.
                                        handlerCallbacks.set(indexOf, null);
                                        handler.listDirty = true;
                                    }
                                    // Resetting the frame time makes a restarted spring take the
                                    // first-frame path again.
                                    item.lastFrameTime = 0L;
                                    item.startValueIsSet = false;
                                    for (int j = 0; j < endListeners.size(); j++) {
                                        if (endListeners.get(j) != null) {
                                            float value = item.value;
                                            if (value < 1.0F) {
                                                throw null;
                                            }
                                            throw null;
                                        }
                                    }
                                    // Null listeners are removed from the end toward the front, so
                                    // removals do not shift the indices still to be visited.
                                    for (int j = endListeners.size() - 1; j >= 0; j--) {
                                        if (endListeners.get(j) == null) {
                                            endListeners.remove(j);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (scheduler.listDirty) {
                        // The compaction runs from back to front for the same reason as the
                        // listener cleanup.
                        for (int i = callbacks.size() - 1; i >= 0; i--) {
                            if (callbacks.get(i) == null) {
                                callbacks.remove(i);
                            }
                        }
                        // Once no springs remain, the duration-scale listener is unregistered on
                        // Tiramisu and later, and its holder is cleared.
                        if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ObjectHolder durationScaleHolder = scheduler.durationScaleHolder;
                            ValueAnimator.unregisterDurationScaleChangeListener((DurationScaleListener) durationScaleHolder.primary);
                            durationScaleHolder.primary = null;
                        }
                        scheduler.listDirty = false;
                    }
                    // The runnable reposts itself for the next frame only while springs remain, so
                    // the loop stops by itself when all have settled.
                    if (callbacks.size() > 0) {
                        ObjectHolder frameScheduler = scheduler.frameScheduler;
                        DispatchRunnable frameRunnable = scheduler.frameRunnable;
                        ((Choreographer) frameScheduler.primary).postFrameCallback(new FrameCallback(frameRunnable));
                    }
                    return;
                }
            case 11:
                {
                    FontMetadataLoader fontLoadTask = (FontMetadataLoader) target;
                    synchronized (fontLoadTask.lock) {
                        // A load whose callback is already gone is abandoned before any fetch work
                        // is done.
                        if (fontLoadTask.callback == null) {
                            return;
                        }
                    }
                    Throwable error;
                    try {
                        FontFetchResult fontFetchResult = fontLoadTask.fetchFonts();
                        int resultCode = fontFetchResult.resultCode;
                        if (resultCode == 2) {
                            synchronized (fontLoadTask.lock) {
                            }
                        }
                        // Any result code other than 0 becomes an exception, which the outer catch
                        // turns into an onFailed call.
                        if (resultCode != 0) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                        }
                        ActionModeHolder holder;
                        try {
                            int unusedFlags = TraceTags.flags;
                            // Two trace sections are open here. The inner one is closed in its own
                            // finally; the outer one is closed either by the catch below or after
                            // the block succeeds.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            Context context = fontLoadTask.context;
                            FontFetchResult[] results = new FontFetchResult[]{fontFetchResult};
                            TypefaceCompatImpl typefaceCompatImpl = TypefaceCompatHolder.impl;
                            Trace.beginSection(StringUtils.sectionName("TypefaceCompat.createFromFontInfo"));
                            Typeface typeface;
                            try {
                                typeface = TypefaceCompatHolder.impl.createFromFontInfo(context, results, 0);
                            } finally {
                                Trace.endSection();
                            }
                            MappedByteBuffer buffer = FontFileUtils.mapFile(fontLoadTask.context, fontFetchResult.uri);
                            // Both the mapped file and the typeface are needed to build the
                            // holder; if either is null the load fails.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                MetadataList metadataList = MetadataReader.readMetadata(buffer);
                                holder = new ActionModeHolder(typeface, metadataList);
                            } finally {
                                Trace.endSection();
                            }
                        } catch (Throwable throwable) {
                            int unusedFlags = TraceTags.flags;
                            Trace.endSection();
                            throw throwable;
                        }
                        Trace.endSection();
                        // The callback is read under the lock, so a callback that is cleared at
                        // the same time is not invoked after removal.
                        synchronized (fontLoadTask.lock) {
                            FontCallback fontCallback = fontLoadTask.callback;
                            if (fontCallback != null) {
                                fontCallback.onLoaded(holder);
                            }
                        }
                        // cleanUp runs on both the success path and the failure path.
                        fontLoadTask.cleanUp();
                        return;
                    } catch (Throwable throwable) {
                        error = throwable;
                    }
                    synchronized (fontLoadTask.lock) {
                        FontCallback fontCallback = fontLoadTask.callback;
                        if (fontCallback != null) {
                            fontCallback.onFailed(error);
                        }
                    }
                    fontLoadTask.cleanUp();
                    return;
                }
            case 12:
                {
                    androidx.lifecycle.ProcessLifecycleOwner owner = (androidx.lifecycle.ProcessLifecycleOwner) target;
                    androidx.lifecycle.LifecycleRegistry registry = owner.registry;
                    // ON_STOP also requires pauseSent, so when resumedCounter is 0, ON_PAUSE is always
                    // sent before ON_STOP in the same run.
                    if (owner.resumedCounter == 0) {
                        // pauseSent is set before ON_PAUSE is dispatched, so the ON_STOP check
                        // below already sees it.
                        owner.pauseSent = true;
                        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                    }
                    if (owner.startedCounter == 0 && owner.pauseSent) {
                        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                        owner.stopSent = true;
                    }
                    return;
                }
            case 13:
                {
                    FragmentHost fragmentHost = (FragmentHost) target;
                    SavedStateHolder savedStateHolder = fragmentHost.savedStateHolder;
                    Bundle savedState = fragmentHost.savedState;
                    // The saved bundle is restored and then cleared, so a second run restores
                    // nothing.
                    savedStateHolder.registry.restore(savedState);
                    fragmentHost.savedState = null;
                    return;
                }
            case 14:
                {
                    DeferredRunnable deferredRunnable = (DeferredRunnable) target;
                    Runnable runnable = deferredRunnable.pending;
                    if (runnable != null) {
                        // The pending runnable is cleared only after it returns; if it throws, it
                        // stays pending.
                        runnable.run();
                        deferredRunnable.pending = null;
                    }
                    return;
                }
            case 15:
                ImmediateCallback.dispatch((ImmediateCallback) target);
                return;
            case 16:
                ((io.flutter.plugin.platform.h_2) target).d(false);
                return;
            case 17:
                ((LoginResultCallback) ((LoginResultCallback) target).delegate).invoke();
                return;
            case 18:
                ExternalParser.a((InputStream) target);
                return;
            case 19:
                {
                    SerialExecutor serialExecutor = (SerialExecutor) target;
                    Executor executor = serialExecutor.executor;
                    ConcurrentLinkedQueue concurrentLinkedQueue = serialExecutor.tasks;
                    AtomicBoolean atomicBoolean = serialExecutor.active;
                    // The compare-and-set lets only one runner drain the queue at a time. A runner
                    // that loses the race returns at once and relies on the active one to
                    // reschedule.
                    if (atomicBoolean.compareAndSet(false, true)) {
                        try {
                            Runnable runnable = (Runnable) concurrentLinkedQueue.poll();
                            if (runnable != null) {
                                // Each pass runs at most one task, and the next task is handed
                                // back to the executor.
                                runnable.run();
                            }
                        } finally {
                            atomicBoolean.set(false);
                            // The flag is cleared in finally, so a throwing task does not block
                            // the queue. If more tasks are waiting, a fresh runner is submitted.
                            if (!concurrentLinkedQueue.isEmpty()) {
                                executor.execute(new DispatchRunnable(serialExecutor, 19));
                            }
                        }
                    }
                    return;
                }
            case 20:
                ((FontManagerHolder) ((PlatformEngine) target).fontManagerHolder).flutterJni.prefetchDefaultFontManager();
                return;
            case 21:
                MaterialButton.a((MaterialButton) target);
                return;
            default:
                ((CarouselLayoutManager) target).refreshKeylineState();
                return;
        }
    }
}
