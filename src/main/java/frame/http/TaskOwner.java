package frame.http;

/**
 * 任务的发起者，{@link RequestRunner} 按发起者登记和取消任务
 */
public interface TaskOwner {

}
