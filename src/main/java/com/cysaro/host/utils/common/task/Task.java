/*
 * Wraps a Runnable or Callable as a FutureTask that also carries an id string, set at
 * construction, and a data string that callers may set and read later.
 */
package com.cysaro.host.utils.common.task;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Task<T> extends FutureTask<T> {

    private String mTaskId ;
    private String mData ;

    public Task(Runnable runnable, T result) {
        super(runnable, result);
        mTaskId = createTaskId() ;
    }

    public Task(Callable<T> callable) {
        super(callable);
        mTaskId = createTaskId() ;
    }

    /**
     * Joins two random decimal digits and the current millisecond time, so digits 3 and 7 at time
     * 12345 give "3712345".
     */
    private String createTaskId() {
        int i1 = (int) (Math.random() * 10);
        int i2 = (int) (Math.random() * 10);

        long mm = System.currentTimeMillis();
        return String.valueOf(i1) + String.valueOf(i2) + String.valueOf(mm);
    }

    public String getData() {
        return mData;
    }

    public String getTaskId() {
        return mTaskId ;
    }

    public void setData(String mData) {
        this.mData = mData;
    }
}
