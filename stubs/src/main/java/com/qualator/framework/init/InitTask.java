// Stand-in for the host framework's init task: a unit of start-up work a plug-in hands to the
// host (through getInitTaskList()); the host runs each one in order through run().
package com.qualator.framework.init;

public abstract class InitTask {

    /** What the host passes to a running task (the account plug-in's tasks read nothing from it). */
    public static class TaskRuntime {
    }

    protected abstract void execute(TaskRuntime taskRuntime);

    /** Entry the host calls. */
    public final void run(TaskRuntime taskRuntime) {
        execute(taskRuntime);
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}
