package com.garnetro.mizhi.view.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.adapter.FragmentListAdapter;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.fragment.BaseFragment;
import com.garnetro.mizhi.view.common.fragment.GraphicDetailsCommentFragment;
import com.garnetro.mizhi.view.common.fragment.GraphicDetailsIntroduceFragment;
import com.garnetro.mizhi.view.dub.activity.GraphicRecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文素材详情：封面（点开预览），简介/评论两个页签，配音
 */
public class GraphicDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView coverView;
    private TextView titleView;
    private String materialId;
    private String shareTitle, shareUser, shareImage, shareUid, shareDesc;
    private String replyCommentId, replyUserId, replyContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic_details);
        materialId = getIntent().getStringExtra("mid");
        coverView = (ImageView) findViewById(R.id.iv_graphic_cover);
        titleView = (TextView) findViewById(R.id.tv_graphic_title);
        findViewById(R.id.iv_graphic_back).setOnClickListener(this);
        findViewById(R.id.btn_graphic_dub).setOnClickListener(this);
        coverView.setOnClickListener(this);

        List<BaseFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("  简介  ");
        titles.add("  评论  ");
        fragments.add(new GraphicDetailsIntroduceFragment());
        fragments.add(new GraphicDetailsCommentFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_graphic_details);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tl_graphic_details)).setupWithViewPager(viewPager);
    }

    public void onMaterialLoaded(MaterialDetailsBean bean) {
        if (bean == null || bean.content == null) {
            return;
        }
        titleView.setText(bean.content.title);
        if (!TextUtils.isEmpty(bean.content.pic)) {
            Glide.with(this).load(bean.content.pic).into(coverView);
        }
    }

    public void setShareData(String title, String userName, String image, String uid, String desc) {
        shareTitle = title;
        shareUser = userName;
        shareImage = image;
        shareUid = uid;
        shareDesc = desc;
    }

    /**
     * 回复某条评论：记下被回复的评论，未登录先登录
     */
    public void onCommentAction(String commentId, String userId, String content) {
        replyCommentId = commentId;
        replyUserId = userId;
        replyContent = content;
        if (!UserSession.isLoggedIn()) {
            new LoginDialog(this).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_graphic_back:
                finish();
                break;
            case R.id.iv_graphic_cover:
                if (!TextUtils.isEmpty(materialId)) {
                    Intent preview = new Intent(this, GraphicPreViewActivity.class);
                    preview.putExtra("mid", materialId);
                    startActivity(preview);
                }
                break;
            case R.id.btn_graphic_dub:
                if (TextUtils.isEmpty(materialId)) {
                    onToast("作品资源错误，不能进行配音");
                } else {
                    Intent dub = new Intent(this, GraphicRecordActivity.class);
                    dub.putExtra("mid", materialId);
                    startActivity(dub);
                }
                break;
        }
    }
}
