/*
 * Runs tasks on a cached thread pool after passing them through a Handler on this class's own
 * looper thread, which lets each task wait for an optional delay before it is submitted.
 * initAndStart must run before add, because it creates the Handler that add posts to.
 */
package com.cysaro.host.utils.common.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cysaro.host.utils.common.MessageUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskThread extends HandlerThread  implements Handler.Callback {
    private Handler mWorkHandler;
    private static final int START_WORK = 0;
    private final ExecutorService mNewCachedThreadPool;

    public TaskThread(String name) {
        super(name);
        mNewCachedThreadPool = Executors.newCachedThreadPool();

    }

    public void add(Task task) {
        add(task, 0);
    }

    public void add(Task task, long delay) {
        // handleMessage later reads the task back from msg.obj; a delay of 0 posts it at once, and
        // any other value waits that many milliseconds on the looper.
        Message message = MessageUtils.getMessage(START_WORK, task);
        if (delay == 0) {
            mWorkHandler.sendMessage(message);
        } else {
            mWorkHandler.sendMessageDelayed(message, delay);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            Object obj = msg.obj;
            mNewCachedThreadPool.submit((Task) obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the message as handled; a failed cast or a failed submit is only
        // printed.
        return true;
    }

    public void initAndStart() {
        start();
        // getLooper waits until the started thread has prepared its looper, so start has to come
        // first.
        mWorkHandler = new Handler(getLooper(), this);

    }
}
