package com.garnetro.mizhi.view.common.callback;

import com.garnetro.mizhi.view.dialog.PageCallbacks;

/**
 * PageCallbacks.IndexListener under the name the lists use: told the index the user acted on.
 */
public interface IndexCallback extends PageCallbacks.IndexListener {
}
