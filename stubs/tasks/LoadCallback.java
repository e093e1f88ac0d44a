// Stand-in for Play services' OnFailureListener.
package tasks;

public interface LoadCallback {
    void onError(Exception e);
}
