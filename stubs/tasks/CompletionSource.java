// Stand-in for Play services' TaskCompletionSource: set once with a result.
package tasks;

public final class CompletionSource {
    public volatile boolean done;
    public Object result;

    public void setResult(Object result) {
        this.result = result;
        done = true;
    }
}
