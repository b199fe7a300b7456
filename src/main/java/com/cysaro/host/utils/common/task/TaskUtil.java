/*
 * Process-wide entry point that wraps callables in Tasks and hands them to one shared TaskThread.
 * The thread is created and started when getInstance first loads the holder class.
 */
package com.cysaro.host.utils.common.task;

import java.util.concurrent.Callable;

public final class TaskUtil {
    private TaskThread mTaskThread;

    private TaskUtil() {
        mTaskThread = new TaskThread("taskThread");
        mTaskThread.initAndStart() ;
    }

    public void addCallable(Callable callable){
        mTaskThread.add(new Task(callable));
    }

    public void addCallable(Callable callable ,long delay){
        mTaskThread.add(new Task(callable) ,delay);
    }

    public void addTask(Task task){
        mTaskThread.add(task);
    }

    public static TaskUtil getInstance() {
        return TaskSingletonHolder.mInstance;
    }

    /**
     * The holder class is initialised only on first access, so the single instance is created
     * lazily and thread-safely.
     */
    private static class TaskSingletonHolder {
        private static TaskUtil mInstance = new TaskUtil();
    }
}
