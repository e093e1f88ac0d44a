package app.obrabex.bridge;

import app.obrabex.MainActivity;
import app.obrabex.PaymentAccessibilityService;
import app.obrabex.PaymentNotificationListenerService;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One-argument function chosen by kind: 0 returns its input, 1 turns a byte into hex, 2 turns a
 * CharSequence into a String, and others cast to c3.m_2 or give null.
 */
public final class ValueConverter implements Function1 {
    public final int kind;

    public ValueConverter(int i) {
        this.kind = i;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int noFlags = MainActivity.NO_FLAGS;
                return obj;
            case 1:
                Byte value = (Byte) obj;
                int i = PaymentAccessibilityService.defaultFlag;
                // Two lowercase hex digits of the unsigned byte: 10 gives "0a", -1 gives "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
            case 2:
                CharSequence charSequence = (CharSequence) obj;
                int listenerFlag = PaymentNotificationListenerService.defaultFlag;
                Intrinsics.checkNotNullParameter(charSequence, "it");
                return charSequence.toString();
            default:
                return obj instanceof c3.m_2 ? (c3.m_2) obj : null;
        }
    }
}
