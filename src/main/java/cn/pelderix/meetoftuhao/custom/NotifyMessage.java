/*
 * Listener contract that NotifyMessageManager forwards each of its calls to, one method per kind
 * of event.
 */
package cn.pelderix.meetoftuhao.custom;

import cn.pelderix.meetoftuhao.bean.User;

public interface NotifyMessage {
    void update(String content);
    void refreshTitle(String title);
    void notice(String content);
    void queryQAMessage();
    void vcDialBack(User fromUser);
}
