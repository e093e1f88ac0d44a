package app.obrabex.bridge;

import app.obrabex.MainActivity;
import app.obrabex.PaymentAccessibilityService;
import app.obrabex.PaymentNotificationListenerService;

import java.util.Arrays;

/**
 * One-argument function chosen by kind: 0 returns its input, 1 turns a byte into hex, 2 turns a
 * CharSequence into a String, and others cast to c3.m_2 or give null.
 */
public final class ValueConverter implements T2.l_2 {
    public final int kind;

    public ValueConverter(int i) {
        this.kind = i;
    }

    @Override // T2.l_2
    public final Object f(Object obj) {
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
                U2.h_2.e(charSequence, "it");
                return charSequence.toString();
            default:
                return obj instanceof c3.m_2 ? (c3.m_2) obj : null;
        }
    }
}
