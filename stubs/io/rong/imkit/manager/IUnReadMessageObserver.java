// Stand-in for RongCloud IM's unread-count observer (io.rong.imkit.manager), part of an IM service
// that no registry here serves.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
