/*
 * Keeps a static registry of tasks per owner in two maps: every started task goes into the owner's
 * Vector, and named tasks also go into a name map. Starting under a name first cancels any task
 * already under that name, so each name holds at most one running task. cancelAll drops both maps
 * for the owner and cancels everything in the Vector, which includes named tasks because register
 * always adds there.
 */
package frame.http;

import frame.base.CancellableTask;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务运行管理类，做好各种错误校验和防止错误使用
 * 内部分 两种任务,带名字命名任务，不带名字的任务，带名字命名的任务可以进行查重，取消
 * 取消任务的时候带任务的命名
 * @see TaskOwner 
 * 
 * */
public class RequestRunner  {

	/** <owner,namedTaskList> */
	private static Map<TaskOwner, Map<String, CancellableTask>> namedTasks = new ConcurrentHashMap<TaskOwner, Map<String, CancellableTask>>();
	/** <owner,taskList> */
	private static Map<TaskOwner, Vector<CancellableTask>> tasksByOwner = new ConcurrentHashMap<TaskOwner, Vector<CancellableTask>>();

	/**
	 * 启动一个任务，允许多点调用
	 * @param requester 发起者
	 * @param task 具体的运行实体
	 * @param taskName 指定任务的别名,如果传null 则不登记别名
	 * 
	 * */
	public static void start(TaskOwner requester, CancellableTask task, String taskName) {
		if (task == null)
			return;
		if (taskName == null) {
			startUnregistered(requester, task);
			return;
		}
		// Cancel before starting, so the old task with this name stops before the new one replaces
		// its entry.
		cancelByName(requester, taskName);
		task.start();
		register(requester, task, taskName);
	}

	/**
	 * 安全取消一个任务
	 * <p>
	 * 1.如果指定别名的话，则按别名删除.
	 * <p>
	 * 2.如果未指定别名,则在指定了默认对象时，按对象删除.如果对象不存在就不删除。
	 * 
	 * */
	public static void cancel(TaskOwner requester, CancellableTask defaultTask,
			String taskKey) {
		if (defaultTask == null && taskKey == null)
			return;
		CancellableTask task;
		Map<String, CancellableTask> namedTaskList = namedTasks.get(requester);
		// When a name is given, defaultTask is ignored: cancel(owner, t, "x") with no "x"
		// registered cancels nothing.
		if (taskKey != null)
			task = takeNamed(requester, taskKey);
		else
			task = defaultTask;

		if (task != null) {
			task.cancel();
			if (taskKey != null)
				namedTaskList.remove(taskKey);
		}
	}

	/**
	 * 取消发起者的所有任务
	 * */
	public static void cancelAll(TaskOwner requester) {
		/** <name,task> */
		Map<String, CancellableTask> namedTaskList = namedTasks
				.remove(requester);

		/** <task> */
		Vector<CancellableTask> rawTaskList = tasksByOwner.remove(requester);

		// The named map needs no separate loop, since every named task is also in this Vector.
		if (rawTaskList != null) {
			for (CancellableTask task : rawTaskList) {
				task.cancel();
			}
			rawTaskList.clear();
		}
	}

	/**
	 * 注册一个任务
	 * 
	 * @param name
	 *            一个别名可以取消任务
	 * 
	 * */
	public static void register(TaskOwner requester, CancellableTask task,
			String name) {
		// The owner's Vector is created on first use; the name map is touched only when name is
		// non-null.
		if (tasksByOwner.containsKey(requester))
			tasksByOwner.get(requester).add(task);
		else {
			Vector<CancellableTask> taskList = new Vector<CancellableTask>();
			taskList.add(task);
			tasksByOwner.put(requester, taskList);
		}

		if (name != null) {
			Map<String, CancellableTask> namedTaskList = namedTasks
					.get(requester);
			if (namedTaskList == null) {
				namedTaskList = new ConcurrentHashMap<String, CancellableTask>();
				namedTaskList.put(name, task);
				namedTasks.put(requester, namedTaskList);
			} else {
				namedTaskList.put(name, task);
			}
		}
	}

	/**
	 * Removes and returns the named task, or null when the owner has no names or the key is null.
	 */
	private static CancellableTask takeNamed(TaskOwner requester, String taskKey) {
		Map<String, CancellableTask> namedTaskList = namedTasks.get(requester);
		if (namedTaskList != null && taskKey != null)
			return namedTaskList.remove(taskKey);
		else
			return null;
	}

	private static void startUnregistered(TaskOwner requester,
			CancellableTask task) {
		if (task == null)
			return;
		task.start();
		register(requester, task, null);
	}

	/**
	 * Cancels and unregisters only the task under this name for this owner.
	 */
	public static void cancelByName(TaskOwner requester, String taskKey) {
		cancel(requester, null, taskKey);
	}

}
