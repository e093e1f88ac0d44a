// Stand-in for Play services' TaskExecutors: DIRECT runs a listener on the completing thread.
package tasks;

import scheduling.Scheduler;

public final class Executor {
    public static final Scheduler DIRECT = Runnable::run;
}
