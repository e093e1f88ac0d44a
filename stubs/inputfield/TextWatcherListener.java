// Stand-in for a Material text field listener interface the merged callback class declares (no member is called).
package inputfield;

public interface TextWatcherListener {
}
