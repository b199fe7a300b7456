/*
 * Process-wide relay that holds one NotifyMessage listener. setNotifyMessage installs it and
 * replaces any earlier one, and every other method forwards to it, or is silently dropped while
 * none is set.
 */
package cn.pelderix.meetoftuhao.interfacemanager;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.custom.NotifyMessage;

public class NotifyMessageManager {

    /**
     * The static singleton references this field, so the registered listener stays reachable until
     * it is replaced.
     */
    private NotifyMessage listener;
    private static NotifyMessageManager notifyMessageManager;
    public static NotifyMessageManager getInstance(){
        if(notifyMessageManager==null){
            notifyMessageManager=new NotifyMessageManager();
        }
        return notifyMessageManager;
    }

    /**
     * Forwards to update, while sendNotifyMessage below maps to notice instead.
     */
    public void ManagerUpdate(String content){
        if(listener!=null){
            listener.update(content);
        }
    }

    public void queryQAMessage(){
        if(listener!=null){
            listener.queryQAMessage();
        }
    }

    public void vcDialBack(User fromUser){
        if(listener!=null){
            listener.vcDialBack(fromUser);
        }
    }

    public void sendNotifyMessage(String content) {
        if(listener!=null){
            listener.notice(content);
        }
    }

    public void refreshTitle(String nick) {
        if(listener!=null){
            listener.refreshTitle(nick);
        }
    }

    public void setNotifyMessage(NotifyMessage listener){
        this.listener=listener;
    }

}
