// Stands in for RongCloud IM (IMKit): told the unread count of the observed conversation types.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
