/*
 * Keeps a shared list of posts being published, newest first, and starts publishing each one.
 */
package cn.pelderix.meetoftuhao.module.dynamic.tools;

import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublishManager { 

	public static List<PublishStateBean> list = new ArrayList<PublishStateBean>();
	
	public static final String M_REFRESH_STATE_ACTION = "refreshState";
	
	
	public static void doPublish(PublishStateBean state) {
		list.add(0,state);
        // Calling run() directly executes it on the caller's thread; no new thread is started
        // here.
        new DynamicPublishRunnable(state).run();
	}
}
