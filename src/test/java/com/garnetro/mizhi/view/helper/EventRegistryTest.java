/*
 * Registers one listener in each of four registries and checks that a single
 * EventRegistry.postRefresh() calls all of them, then that nothing is called after they are
 * unregistered. Two classes are named EventRegistry and two are named RefreshNotifier, one of each
 * in this package and the others in view.support and view.listener. Each registry's listener has
 * its own callback name. The expected string also fixes the order in which postRefresh reaches the
 * four listeners.
 */
package com.garnetro.mizhi.view.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Re-tapping the selected tab posts one refresh that reaches the listeners of all the tab
 * registries, and an unregistered listener hears nothing.
 */
public class EventRegistryTest {

    /**
     * JUnit creates a new test instance for each test method, so the log starts empty. Each
     * listener adds its tag and a space.
     */
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void postRefreshReachesEveryRegistryAndSkipsUnregistered() {
        EventRegistry.ReselectListener attention = new EventRegistry.ReselectListener() {
            @Override
            public void refreshCurrentPage() {
                calls.append("attention ");
            }
        };
        com.garnetro.mizhi.view.support.EventRegistry.ReselectListener home = new com.garnetro.mizhi.view.support.EventRegistry.ReselectListener() {
            @Override
            public void onReselect() {
                calls.append("home ");
            }
        };
        com.garnetro.mizhi.view.listener.RefreshNotifier.Listener mixTask = new com.garnetro.mizhi.view.listener.RefreshNotifier.Listener() {
            @Override
            public void lazyLoad() {
                calls.append("mixTask ");
            }
        };
        RefreshNotifier.Listener teamDub = new RefreshNotifier.Listener() {
            @Override
            public void refresh() {
                calls.append("teamDub ");
            }
        };
        // Both names appear twice: the unqualified EventRegistry and RefreshNotifier are this
        // package's classes, and the fully qualified ones are the view.support and view.listener
        // classes.
        EventRegistry.register(attention);
        com.garnetro.mizhi.view.support.EventRegistry.register(home);
        com.garnetro.mizhi.view.listener.RefreshNotifier.register(mixTask);
        RefreshNotifier.register(teamDub);

        EventRegistry.postRefresh();
        // Exactly one entry per listener, in this order. A listener called twice or skipped
        // changes the string.
        assertEquals("attention home mixTask teamDub ", calls.toString());

        EventRegistry.unregister(attention);
        com.garnetro.mizhi.view.support.EventRegistry.unregister(home);
        com.garnetro.mizhi.view.listener.RefreshNotifier.unregister(mixTask);
        RefreshNotifier.unregister(teamDub);
        // The log is cleared so the second assertion sees only what the second post produces.
        calls.setLength(0);
        EventRegistry.postRefresh();
        assertEquals("", calls.toString());
    }
}
