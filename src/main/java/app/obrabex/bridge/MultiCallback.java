/*
 * Serves several small callback interfaces with one class, choosing behavior by the type code set
 * in its constructor. The same code drives transition events, an error-rethrowing consumer and
 * window-inset padding, and the empty-value provider ignores the code altogether. Codes 9 to 13
 * map transition events onto an animator handle, 6 marks the byte-array overflow case, and 0 pads
 * all four sides from the insets while other codes pad only the bottom.
 */
package app.obrabex.bridge;

import insets.CompatListener;
import insets.WindowInsetsCompat;

import graphics.WindowInsetsSides;

import inputfield.TextWatcherListener;

import functions.EmptyValueProvider;
import functions.ThrowingConsumer;
import functions.ValueReader;

import transitions.AnimatorHandle;
import transitions.TransitionListener;
import transitions.TransitionValues;

import bytes.ByteArrayConstants;
import bytes.ByteArrayReader;

import callbacks.LoginResultCallback;

import android.view.View;

import app.obrabex.DisclosureWebViewActivity;
import app.obrabex.MainActivity;

import java.io.IOException;
import java.util.Set;

public final class MultiCallback implements CompatListener, TextWatcherListener, EmptyValueProvider, ThrowingConsumer, TransitionListener, ValueReader {
    /**
     * Set once at construction and read on every call; any interface method can be called whatever
     * the code is.
     */
    public final int type;

    public MultiCallback(int type) {
        this.type = type;
    }

    @Override
    public void onEvent(AnimatorHandle animatorHandle, TransitionValues transitionValues, boolean reversed) {
        switch (this.type) {
            case 9:
                animatorHandle.onStart(transitionValues);
                return;
            case 10:
                animatorHandle.onEnd(transitionValues);
                return;
            case 11:
                animatorHandle.onCancel(transitionValues);
                return;
            case 12:
                animatorHandle.onPause();
                return;
            // Code 13 and any code not listed above resume the handle, including the 16 set by the
            // login constructor.
            default:
                animatorHandle.onResume();
                return;
        }
    }

    @Override
    public void accept(Object object) throws IOException {
        int n = this.type;
        // Every code except 6 rethrows the argument as an IOException; an argument of another type
        // fails the cast with ClassCastException.
        if (n != 6) {
            throw (IOException) object;
        }
        object = (ByteArrayReader) object;
        // Code 6 always ends in an IllegalArgumentException that gives the int limit with grouping
        // separators.
        throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.valueOf(Integer.MAX_VALUE)));
    }

    @Override
    public Object emptyResult(ByteArrayReader byteArrayReader) {
        // Returns the same shared constant for every reader and every code.
        return ByteArrayConstants.EMPTY;
    }

    @Override
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int n = this.type;
        // Code 0 turns all four inset sides into padding, so the content clears the system areas
        // on every edge.
        if (n == 0) {
            Set allowedHosts = DisclosureWebViewActivity.ALLOWED_HOSTS;
            WindowInsetsSides sides = windowInsetsCompat.impl.getInsets(519);
            view.setPadding(sides.left, sides.top, sides.right, sides.bottom);
            return windowInsetsCompat;
        }
        // Code 1 and all other codes zero the top and side padding and keep only the bottom inset;
        // the two branches behave the same.
        if (n == 1) {
            int flags = MainActivity.NO_FLAGS;
            view.setPadding(0, 0, 0, windowInsetsCompat.impl.getInsets(519).bottom);
            return windowInsetsCompat;
        }
        int flags = MainActivity.NO_FLAGS;
        view.setPadding(0, 0, 0, windowInsetsCompat.impl.getInsets(519).bottom);
        return windowInsetsCompat;
    }

    public MultiCallback(LoginResultCallback callback) {
        // Fixes the code at 16, so transition events reach the default resume branch.
        this.type = 16;
    }
}
