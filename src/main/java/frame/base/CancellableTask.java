/*
 * Wraps work that can be run directly through tryRun a limited number of times, or handed to a
 * ThreadCallback under a tag, and stopped by setting the shared cancelled flag.
 */
package frame.base;

import frame.http.ThreadCallback;

/**
 * 任务可取消
 */
public class CancellableTask extends Thread {

    /**
     * 本次任务已经执行的次数
     */
    private int runCount;

    /**
     * 该任务是否已取消
     */
    public Boolean cancelled=Boolean.valueOf(false);

    public void runWith(ThreadCallback threadCallback,String tag) {
        threadCallback.runThread(this,tag);
    }

    public void cancel(){
        cancelled=true;
    }

    /**
     * 尝试运行
     * @param maxRunCount 对应该任务的最大运行次数
     * @return 是否成功运行
     */
    public boolean tryRun(int maxRunCount){

        if(this.cancelled){
            return false;
        }
        if (this.runCount < maxRunCount) {
            this.runCount=this.runCount+1;
            // run() is called directly, so the work runs on the caller's thread, not a new one,
            // and only after the count has been raised.
            this.run();
            return true;
        }
        return false;
    }
}
