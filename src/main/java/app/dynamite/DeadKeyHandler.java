/*
 * Folds a pending dead-key accent into the next typed key through KeyCharacterMap.getDeadChar, and
 * reports that pending accent as its local module version; the remote version is always 0.
 */
package app.dynamite;

import android.content.Context;
import android.view.KeyCharacterMap;

public final class DeadKeyHandler implements ModuleVersionSource {
    public int deadKey;

    public DeadKeyHandler() {
        deadKey = 0;
    }

    @Override // app.dynamite.ModuleVersionSource
    public final int getLocalVersion(Context context, String str) {
        return this.deadKey;
    }

    @Override // app.dynamite.ModuleVersionSource
    public final int getRemoteVersion(Context context, String str, boolean z) {
        return 0;
    }

    /**
     * Returns the low 16 bits of keyCode as a char, replaced only when a pending accent combines
     * with this plain key into a positive value.
     */
    public final Character combine(int keyCode) {
        char c = (char) keyCode;
        // the high bit marks a dead (accent) key that combines with the next key
        if ((Integer.MIN_VALUE & keyCode) != 0) {
            int accent = keyCode & Integer.MAX_VALUE;
            if (this.deadKey != 0) {
                // Accents pressed in a row merge, so the next plain key sees the combined accent.
                this.deadKey = KeyCharacterMap.getDeadChar(this.deadKey, accent);
            } else {
                this.deadKey = accent;
            }
        } else if (this.deadKey != 0) {
            int combined = KeyCharacterMap.getDeadChar(this.deadKey, keyCode);
            if (combined > 0) {
                c = (char) combined;
            }
            this.deadKey = 0;
        }
        return Character.valueOf(c);
    }

    public DeadKeyHandler(int i) {
    }
}
