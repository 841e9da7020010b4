/*
 * Shows a club's introduction and a join button, both filled in by setClubInfo once the club's
 * info is available. setClubInfo stores the id, name and cover that joinClub later puts into the
 * JoinClubActivity intent. It also stores the owner flag that decides whether the button is
 * visible. A call made before the views are bound still stores these fields, but the null checks
 * leave the screen untouched.
 */
package com.garnetro.mizhi.view.club.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.ClubInfoBean;
import com.garnetro.mizhi.view.club.activity.JoinClubActivity;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;

public class ClubIntroduceFragment extends BaseFragment  {

    private static final String TAG = "ClubIntroduceFragment";
    @BindView(R.id.tv_club_introduce)
    TextView mIntroTV;
    @BindView(R.id.tv_join_club)
    TextView mJoinTV;

    Unbinder unbinder;

    // 当前社团
    private String clubId;
    private String isOwner;
    private String clubName;
    private String clubCover;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from the container are applied to the
        // root.
        View view = View.inflate(mContext, R.layout.fragment_club_introduce, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    private void showIntro(String intros) {
        String intro = intros;
        if (mIntroTV != null) {
            if (TextUtils.isEmpty(intro)) {
                // An empty or null intro shows the placeholder text instead of a blank area.
                intro = "暂无社团介绍";
            }
            mIntroTV.setText(intro);
        }
    }

    @OnClick(R.id.tv_join_club)
    public void joinClub() {
        // Sends whatever setClubInfo last stored; before any call, all three extras are null.
        Intent intent = new Intent(mContext, JoinClubActivity.class);
        intent.putExtra("club_name", clubName);
        intent.putExtra("club_cover", clubCover);
        intent.putExtra("clubId", clubId);
        startActivity(intent);
    }

    private void updateJoinButton(String is_join) {
        if (mJoinTV != null) {
            // Example: join "1" with owner "0" shows the button; join "0", or owner "1", hides it,
            // and any other combination, including nulls, hides it too.
            if ("0".equals(is_join) || "1".equals(isOwner)) {
                mJoinTV.setVisibility(View.GONE);
            } else if ("1".equals(is_join) && "0".equals(isOwner)) {
                mJoinTV.setVisibility(View.VISIBLE);
            } else {
                mJoinTV.setVisibility(View.GONE);
            }
        }
    }

    public void setClubInfo(ClubInfoBean bean) {

        if (bean != null && bean.getContent() != null) {
            clubId  = bean.getContent().getId();
            clubName = bean.getContent().getName();
            clubCover = bean.getContent().getCover();
            isOwner = bean.getContent().getIs_owner();
            showIntro(bean.getContent().getIntro());
            updateJoinButton(bean.getContent().getJoin()); // Join 1可加入社团 0不可否
        }
    }
}
