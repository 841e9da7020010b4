package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.ScriptDubBean;

import java.util.List;

/**
 * Declares a view interface and a presenter interface. The view exposes positions and durations as
 * long and line data as int. The presenter is driven entirely through void methods with int
 * arguments, apart from setScript, which takes a ScriptDubBean.
 */
public interface ScriptDubContract {

    interface ScriptDubView {
        /**
         * Takes the bean together with two separate Lists of Strings.
         */
        void showScript(ScriptDubBean bean, List<String> scriptLines, List<String> effectNames);
        void setIndex(int index);
        void showLoading();
        void setDuration(long duration);
        void setPlaying(boolean playing);
        void setMuted(boolean muted);
        void hideLoading();
        void setPosition(long position);
        void setRecording(boolean recording);
        void showError(String msg);
        void onToast(String msg);
        void close();

        /**
         * These five int getters are the only view members that return values.
         */
        int getStartLine();
        int getEndLine();
        int getCurrentLine();
        int getLineCount();
        int getLineIndex();
    }

    interface ScriptDubPresenter {
        void setScript(ScriptDubBean bean);
        void onFinish();
        void onStart();
        void onPause();
        void onResume();
        void selectLine(int lineIndex);
        /**
         * setRange and the seven setters from setOffset to setPan each take two ints. With
         * identical parameter types, swapped arguments compile without complaint.
         */
        void setRange(int startLine, int endLine);
        void onStop();
        void onRecord();
        void setStart(int offset);
        void setEnd(int offset);
        void setOffset(int startOffset, int endOffset);
        void setSpan(int totalSpan, int startOffset);
        void setPitch(int desc, int pitch);
        void setSpeed(int baseSpeed, int speed);
        void setVolume(int progress);
        void setGain(int gainLeft, int gainRight);
        void setPair(int target, int value);
        void setPan(int panLeft, int panRight);
    }
}
