package com.garnetro.mizhi.view.common.dialog;

import android.content.Context;
import android.view.View;

/**
 * SearchBarDialog (input, history and hot keywords) under the names of the KTV material search.
 */
public class SearchSuggestionDialog extends SearchBarDialog {

    public SearchSuggestionDialog(Context context, String keyword) {
        super(context, keyword);
    }

    public void setDialogListener(final DialogListener listener) {
        setListener(new OnSearchBarListener() {
            @Override
            public void onSearch(String keyword) {
                listener.searchKeyword(keyword);
            }

            @Override
            public void onDialogDismiss() {
                listener.onSearchDialogDismiss();
            }

            @Override
            public void onBack() {
                listener.onSearchDialogCancel();
            }
        });
    }

    public void setSearchText(String text) {
        setPendingKeyword(text);
    }

    public void showAt(View anchor) {
        showDialog(anchor);
    }

    public interface DialogListener {
        void searchKeyword(String keyword);

        void onSearchDialogDismiss();

        void onSearchDialogCancel();
    }
}
