package com.garnetro.mizhi.presenter2;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Edit flow: input binding and submitting the edited fields.
 */
public interface MixEditView {

    void onEditStart();

    void bindInput(EditText editText, TextView textInput);

    void submitEdit(String textInput, String mixOpusId, String travelSource, String title, String content);

}
