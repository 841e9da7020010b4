/*
 * Hosts the dubbing tab. It inflates fragment_dub, then turns its two TextViews into buttons that
 * open RecordActivity or MixLibraryActivity through one shared onClick switch on view id. rootView
 * is set in onCreateView and read by findViews. findViews runs in onActivityCreated, a callback
 * Android delivers after onCreateView, so the lookups see an inflated layout. The fragment stays
 * registered with EventRegistry as a ReselectListener from onCreate until onDestroy.
 */
package com.garnetro.mizhi.view.dub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.util.L;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.listener.EventRegistry;
import com.garnetro.mizhi.view.common.activity.MixLibraryActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;

/**
 * 配音页面
 */

public class DubFragment extends BaseFragment implements View.OnClickListener, EventRegistry.ReselectListener {
    private static final String TAG = DubFragment.class.getSimpleName();
    private TextView audioRecordButton;// 音频录制
    private TextView materialLibraryButton;// 素材库
    private View rootView;// 布局

    /**
     * Reselect callback from EventRegistry. It only logs, and only while getUserVisibleHint()
     * reports this fragment as the page shown to the user.
     */
    @Override
    public void onRefresh() {
        getUserVisibleHint();
        if (getUserVisibleHint()) {
            L.log(TAG, "------reClickToRefresh");
        }
    }

    /**
     * 设置监听器
     */
    private void setClickListeners() {
        audioRecordButton.setOnClickListener(this);
        materialLibraryButton.setOnClickListener(this);
    }

    /**
     * 获取布局控件
     */
    private void findViews() {
        audioRecordButton = (TextView) rootView.findViewById(R.id.dub_audio_record);
        materialLibraryButton = (TextView) rootView.findViewById(R.id.dub_material_library);
    }

    /**
     * 跳转到素材库混音页面
     */
    private void openMixLibrary() {
        startActivity(new Intent(getActivity(), MixLibraryActivity.class));
    }

    /**
     * 打开录音界面
     */
    private void openRecordActivity() {
        // The record screen always gets the same literal "mid" extra; nothing from the user or the
        // layout changes it.
        Intent intent = new Intent(getActivity(), RecordActivity.class);
        intent.putExtra("mid", "1234");
        startActivity(intent);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps need rootView from onCreateView. setClickListeners must follow findViews, or
        // it would call setOnClickListener on null fields.
        findViews();
        setClickListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dub_audio_record:
                // 打开录音界面
                openRecordActivity();
                break;

            case R.id.dub_material_library:
                // 跳转素材库
                openMixLibrary();
                break;

            default:
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the registry holds this
        // fragment only while it exists.
        EventRegistry.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dub, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventRegistry.unregister(this);
    }
}
