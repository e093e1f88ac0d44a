// Stand-in for AndroidX activity's BackEventCompat: one predictive-back event.
package back;

public final class BackGesture {
}
