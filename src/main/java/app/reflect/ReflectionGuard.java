/*
 * Evaluates a boolean check and logs a message when it fails. A false result logs str if one is
 * given. ClassNotFoundException and NoSuchMethodException become false with a prefixed log entry,
 * and any other exception is rethrown unchanged.
 */
package app.reflect;

import functions.BooleanProvider;

import android.util.Log;

public abstract class ReflectionGuard {

    public static final boolean verify(String str, BooleanProvider block) {
        try {
            boolean result = ((Boolean) block.get()).booleanValue();
            if (!result && str != null) {
                Log.e("ReflectionGuard", str);
            }
            return result;
        } catch (Exception e) {
            // The block can throw these reflection exceptions without declaring them
            if (e instanceof ClassNotFoundException) {
                StringBuilder sb = new StringBuilder("ClassNotFound: ");
                sb.append(str != null ? str : "");
                Log.e("ReflectionGuard", sb.toString());
                // A null str logs only the prefix, for example ClassNotFound: with nothing after
                // it.
                return false;
            }
            if (e instanceof NoSuchMethodException) {
                StringBuilder sb2 = new StringBuilder("NoSuchMethod: ");
                sb2.append(str != null ? str : "");
                Log.e("ReflectionGuard", sb2.toString());
                return false;
            }
            throw e;
        }
    }
}
