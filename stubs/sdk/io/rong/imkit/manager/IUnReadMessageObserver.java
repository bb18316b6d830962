// Stand-in for the RongCloud IM kit's IUnReadMessageObserver (told the unread total it watches).
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
