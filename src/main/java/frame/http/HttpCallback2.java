package frame.http;

/**
 * 用于详细对接调用方法Listener
 * 
 */
public interface HttpCallback2 extends ResultCallback, ThreadCallback {

}
