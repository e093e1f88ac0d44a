// Stand-in for a shrunk Flutter platform-view class (h_2): d sets the flag a posted task clears.
package io.flutter.plugin.platform;

public class h_2 {
    public boolean enabled;

    public void d(boolean enabled) {
        this.enabled = enabled;
    }
}
