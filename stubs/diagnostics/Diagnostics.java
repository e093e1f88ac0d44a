// Stand-in for Firebase transport's client diagnostics (no member is called).
package diagnostics;

public final class Diagnostics {
}
