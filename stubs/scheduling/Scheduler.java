// Stand-in for Play services' task executor type for listener callbacks.
package scheduling;

public interface Scheduler extends java.util.concurrent.Executor {
}
