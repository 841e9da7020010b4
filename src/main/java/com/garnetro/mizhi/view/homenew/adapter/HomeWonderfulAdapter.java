/*
 * Feeds a RecyclerView a list of works followed by one footer row; each work row shows two role
 * avatars, names, follow buttons, a video cover, labels, counters and an optional vote box.
 * setOpusDataList replaces, clears or appends the data. Each row is bound in the three-argument
 * onBindViewHolder, either in full or, when an int payload arrives, only for follow (0), love (1),
 * comment (2) or share (3). Row clicks go to an OnOpusActionListener. Share, comment and vote
 * clicks also remember the work, so that updateShareNum, updateCommentNum and updateVoteNum can
 * later change it and refresh only that part. Each work holder adds a scroll listener that fades
 * its cover by how far the row sits from the top, and it resizes the footer.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.util.ScreenUtil;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.common.widget.StrokeTextView;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.mizhi.view.homenew.activity.TabOpusActivity;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeWonderfulAdapter extends RecyclerView.Adapter {
    public static final String TAG = HomeWonderfulAdapter.class.getSimpleName();
    /**
     * Twelve colors that the vote count's inner color steps through in order, one per 70 ms tick
     * of startColorAnimation.
     */
    public static String[] colors = {"#FF5C66", "#FF6B74", "#FF7A82", "#FF8890", "#FF979E", "#FFA6AC", "#FFB5B9", "#FFC4C7", "#FFD3D5", "#FFE1E3", "#FFF0F1", "#FFFFFF",};
    /**
     * Taken from the RecyclerView in onCreateViewHolder, so it stays null until the first holder
     * is created.
     */
    LinearLayoutManager layoutManager;
    private int viewTypeItem = 1; // 普通条目
    private int viewTypeFooter = 2; // 底部布局
    /**
     * Height given to the footer at each bind. It starts at half the screen height, and the scroll
     * listener resets it to the list height minus a work row's height.
     */
    private int footerHeight = ScreenUtil.getScreenHeight() / 2;
    private Context context;
    private ArrayList<HomeOpusBean.ContentBean.ListBean> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private Drawable commentDrawable, loveDrawable;
    private OnOpusActionListener listener;
    /**
     * Position of the last share, comment or dubbing click. updateCommentNum and updateShareNum
     * refresh the row at this position.
     */
    private int clickedPosition;
    /**
     * Works last clicked for share and for comment. Their ids are compared in updateShareNum and
     * updateCommentNum.
     */
    private HomeOpusBean.ContentBean.ListBean shareBean;
    private HomeOpusBean.ContentBean.ListBean commentBean;
    /**
     * Next index into colors, used by the single color animation that the animating flag allows at
     * a time.
     */
    private int colorIndex = 0;
    /**
     * Text view and work of the last vote click, written to by updateVoteNum.
     */
    private StrokeTextView voteTextView;
    private HomeOpusBean.ContentBean.ListBean voteBean;
    /**
     * True while a color animation runs. startColorAnimation does nothing until it is false again.
     */
    private boolean animating = false;
    /**
     * Measured height of the first holder whose scroll listener runs. Every holder uses it for its
     * ratio, and it is 0 until measured.
     */
    private float firstItemHeight;  //第一个Item的高度

    /**
     * The context inflates rows, loads drawables and starts the label activities.
     */
    public HomeWonderfulAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each call stores the parent and its layout manager, so the parent must be the
        // RecyclerView itself and it must use a LinearLayoutManager. Binding and the scroll
        // listeners read both fields.
        this.recyclerView = (RecyclerView) parent;
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Type 1 inflates a work row and type 2 the footer. Any other type leaves the holder null.
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_wonderful_list, parent, false);
            viewHolder = new Holder(view);
        } else if (viewType == viewTypeFooter) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_no_more_data, parent, false);
            viewHolder = new NoMoreViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Left empty because RecyclerView calls the three-argument overload below, which does all the
     * binding here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Binds work rows fully or by payload, then hides the cover of a first child sitting at the
     * top. It also sizes the footer.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List payloads) {
        L.info(TAG, "-- onBindViewHolder --");

        // Only positions past the footer return here. With 3 works, positions 0-2 are works, 3 is
        // the footer, and 4 or more stop here.
        if ((dataList.size() + 1) <= position) {
            return;
        }

        if (holder instanceof Holder) {
            final Holder itemHolder = (Holder) holder;
            // Only the first bind of a holder adds its listener, so recycled holders do not stack
            // listeners.
            itemHolder.addScrollListener(recyclerView);

            final HomeOpusBean.ContentBean.ListBean opus = dataList.get(position);
            // Empty payloads mean a full bind. Every view is set again because a recycled holder
            // still shows the previous work's text, listeners and visibility.
            if (payloads.isEmpty()) {
                if (opus.getRoleinfo().getRoleA() != null) {
                    // 设置用户头像
                    itemHolder.rolea_user_image.setImageResource(R.mipmap.me);
                    ImageLoader2.loadImage(itemHolder.rolea_user_image, opus.getRoleinfo().getRoleA().getSpic());
                    itemHolder.rl_rolea.setVisibility(View.VISIBLE);
                    // A click on role A's area goes to onRoleAClick, and a click on role B's area
                    // (below) goes to onUserClick. Both pass that role's uid.
                    itemHolder.rl_rolea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onRoleAClick(opus.getRoleinfo().getRoleA().getUid());
                        }
                    });
                } else {
                    // INVISIBLE keeps the area's space in the layout. Clearing the listener stops
                    // a recycled row from reporting the old user.
                    itemHolder.rl_rolea.setVisibility(View.INVISIBLE);
                    itemHolder.rl_rolea.setOnClickListener(null);
                }

                if (opus.getRoleinfo().getRoleB() != null) {
                    // 设置用户头像
                    itemHolder.roleb_user_image.setImageResource(R.mipmap.me);
                    ImageLoader2.loadImage(itemHolder.roleb_user_image, opus.getRoleinfo().getRoleB().getSpic());
                    itemHolder.rl_roleb.setVisibility(View.VISIBLE);
                    itemHolder.rl_roleb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onUserClick(opus.getRoleinfo().getRoleB().getUid());
                        }
                    });
                } else {
                    itemHolder.rl_roleb.setVisibility(View.INVISIBLE);
                    itemHolder.rl_roleb.setOnClickListener(null);
                }

                // Without a roleA its follow button is hidden and its names show the placeholder.
                String is_follow = opus.getRoleinfo().getRoleA() != null ? opus.getRoleinfo().getRoleA().getIs_follow() : null;
                // The follow button shows only when is_follow is exactly "0". Any other value, or
                // an empty one, hides it.
                if (!TextUtils.isEmpty(is_follow)) {
                    if (is_follow.equals("0")) {  //未关注
                        itemHolder.iv_rolea_zan.setImageResource(R.mipmap.guanzhu);
                        itemHolder.iv_rolea_zan.setVisibility(View.VISIBLE);   //未关注则显示关注按钮
                    } else {
                        itemHolder.iv_rolea_zan.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.iv_rolea_zan.setVisibility(View.GONE);  //默认已关注，隐藏关注按钮
                }

                //判断UID
                String rolea_uid = opus.getRoleinfo().getRoleA() != null ? opus.getRoleinfo().getRoleA().getUid() : null;
                // This check runs after the one above: when role A's uid equals
                // UserSession.getUid(), the button is hidden whatever is_follow says.
                if (!TextUtils.isEmpty(rolea_uid)) {
                    if (rolea_uid.equals(UserSession.getUid())) {   //是用户自己的视频
                        itemHolder.iv_rolea_zan.setVisibility(View.GONE);
                    }
                }

                // The click is set on every full bind. When there is no role A, the button is
                // already GONE and cannot be tapped.
                itemHolder.iv_rolea_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFollowClick(opus.getRoleinfo().getRoleA().getUid());
                        }
                    }
                });

                // Role B's follow state is applied only when role B exists with a non-empty
                // is_follow. Otherwise only its click listener is removed.
                if (opus.getRoleinfo().getRoleB() != null && !TextUtils.isEmpty(opus.getRoleinfo().getRoleB().getIs_follow())) {
                    String roleb_is_follow = opus.getRoleinfo().getRoleB().getIs_follow();
                    if (!TextUtils.isEmpty(roleb_is_follow)) {
                        if (roleb_is_follow.equals("0")) {  //未关注
                            itemHolder.iv_roleb_zan.setImageResource(R.mipmap.guanzhu);
                            itemHolder.iv_roleb_zan.setVisibility(View.VISIBLE);   //未关注则显示关注按钮
                        } else {
                            itemHolder.iv_roleb_zan.setVisibility(View.GONE);
                        }
                    } else {
                        itemHolder.iv_roleb_zan.setVisibility(View.GONE);  //默认已关注，隐藏关注按钮
                    }

                    //判断UID
                    String roleb_uid = opus.getRoleinfo().getRoleB().getUid();
                    if (!TextUtils.isEmpty(roleb_uid)) {
                        if (roleb_uid.equals(UserSession.getUid())) {   //是用户自己的视频
                            itemHolder.iv_roleb_zan.setVisibility(View.GONE);
                        }
                    }
                    itemHolder.iv_roleb_zan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onFollowClick(opus.getRoleinfo().getRoleB().getUid());
                            }
                        }
                    });
                } else {
                    itemHolder.iv_roleb_zan.setOnClickListener(null);
                }

                // 设置用户名
                String roleAAlias;
                // 用户名是否为空
                if (opus.getRoleinfo().getRoleA() == null || TextUtils.isEmpty(opus.getRoleinfo().getRoleA().getAlias())) {
                    roleAAlias = "无名";
                } else {
                    roleAAlias = opus.getRoleinfo().getRoleA().getAlias();
                }
                itemHolder.rolea_user_name.setText(roleAAlias);

                if (opus.getRoleinfo().getRoleB() != null) {
                    String rolebAlias;
                    // 用户名是否为空
                    if (TextUtils.isEmpty(opus.getRoleinfo().getRoleB().getAlias())) {
                        rolebAlias = "无名";
                    } else {
                        rolebAlias = opus.getRoleinfo().getRoleB().getAlias();
                    }
                    itemHolder.roleb_user_name.setText(rolebAlias);
                }

                // 角色名是否为空
                String roleAJuese;
                if (opus.getRoleinfo().getRoleA() == null || TextUtils.isEmpty(opus.getRoleinfo().getRoleA().getRolename())) {
                    roleAJuese = "无名";
                } else {
                    roleAJuese = opus.getRoleinfo().getRoleA().getRolename();
                }
                itemHolder.rolea_juese_name.setText(roleAJuese);

                if (opus.getRoleinfo().getRoleB() != null) {
                    String rolebJuese;
                    // 角色名是否为空
                    if (TextUtils.isEmpty(opus.getRoleinfo().getRoleB().getRolename())) {
                        rolebJuese = "无名";
                    } else {
                        rolebJuese = opus.getRoleinfo().getRoleB().getRolename();
                    }
                    itemHolder.roleb_juese_name.setText(rolebJuese);
                }
                // The play icon and the cover image from getPic() are made visible on each full
                // bind.
                itemHolder.iv_play.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(itemHolder.iv_video_cover, opus.getPic());
                itemHolder.iv_video_cover.setVisibility(View.VISIBLE);

                // 作品名称
                String title;
                // 作品名称是否为空
                if (TextUtils.isEmpty(opus.getTitle())) {
                    title = "无名";
                } else {
                    title = opus.getTitle();
                }
                itemHolder.tv_opus_name.setText(title);

                //设置标签
                itemHolder.flexBox.removeAllViews();
                // One TextView is added per label, even when its name is empty. The removeAllViews
                // call above drops the label views left from a recycled row.
                if (opus.getLabels() != null && opus.getLabels().size() > 0) {
                    for (int i = 0; i < opus.getLabels().size(); i++) {
                        final String labelName = opus.getLabels().get(i).getName();
                        final String labelId = opus.getLabels().get(i).getId();
                        final String labelType = opus.getLabels().get(i).getType();
                        TextView tag = (TextView) View.inflate(context, R.layout.item_material_category_tab, null);
                        if (!TextUtils.isEmpty(labelName)) {
                            tag.setText(labelName);
                        }
                        itemHolder.flexBox.addView(tag);
                        tag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A label without an id only shows a toast. Type "1" opens
                                // TabOpusActivity and type "4" opens HotActivityDetailsActivity,
                                // each with the label's id and name; any other type does nothing.
                                if (TextUtils.isEmpty(labelId)) {
                                    ToastUtil.showToast("资源不存在");
                                    return;
                                }

                                if (!TextUtils.isEmpty(labelType) && labelType.equals("1")) {
                                    Intent intent = new Intent(context, TabOpusActivity.class);
                                    intent.putExtra("tag_opus_id", labelId);
                                    intent.putExtra("tag_opus_name", labelName);
                                    context.startActivity(intent);
                                } else if (!TextUtils.isEmpty(labelType) && labelType.equals("4")) {
                                    Intent intent = new Intent(context, HotActivityDetailsActivity.class);
                                    intent.putExtra("common_title", labelName);
                                    intent.putExtra("id", labelId);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }
                }

                // 素材名称
                String m_alias;
                if (TextUtils.isEmpty(opus.getM_alias())) {
                    m_alias = "无名";
                } else {
                    m_alias = opus.getM_alias();
                }

                itemHolder.material_name.setText(m_alias);
                // The click reports getM_uid() through onUserClick, but only when the work has a
                // non-empty m_alias.
                itemHolder.material_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(opus.getM_alias())) {
                            listener.onUserClick(opus.getM_uid());
                        }
                    }
                });

                // 分享数量是否为空
                if (TextUtils.isEmpty(opus.getShare_num())) {
                    itemHolder.fenxiang.setText("0");
                } else {
                    itemHolder.fenxiang.setText(opus.getShare_num());
                }

                itemHolder.fenxiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.error(TAG, "点击了分享 --");
                        // Remembers the position and the work, so updateShareNum can later add one
                        // to this row's share count.
                        clickedPosition = position;
                        shareBean = opus;
                        if (listener != null) {
                            listener.onShareClick(opus);
                        }
                    }
                });

                // 评论数量是否为空
                if (TextUtils.isEmpty(opus.getComment_num())) {
                    itemHolder.pinglun.setText("0");
                } else {
                    itemHolder.pinglun.setText(opus.getComment_num());
                }

                // 设置评论点击事件
                itemHolder.pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.error(TAG, "点击了评论 --");
                        // Remembered for updateCommentNum, which matches this work's id and then
                        // refreshes clickedPosition.
                        commentBean = opus;
                        clickedPosition = position;
                        if (listener != null) {
                            listener.onCommentClick(opus);
                        }
                    }
                });

                // 喜欢数量是否为空
                if (TextUtils.isEmpty(opus.getLove_num())) {
                    itemHolder.xihuan.setText("0");
                } else {
                    itemHolder.xihuan.setText(opus.getLove_num());
                }

                itemHolder.xihuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.error(TAG, "点击了点赞 --");
                        if (listener != null) {
                            // Passes the bound position, which is the index that addLove and
                            // removeLove expect.
                            listener.onLoveClick(opus, position);
                        }
                    }
                });

                // 能否配音
                if (itemHolder.peiyin != null) {
                    // Dubbing is enabled only for a non-empty m_vid other than "0". Otherwise the
                    // button is dimmed to half alpha and disabled.
                    if (!TextUtils.isEmpty(opus.getM_vid()) && !opus.getM_vid().equals("0")) {
                        itemHolder.peiyin.setAlpha(1.0f);
                        itemHolder.peiyin.setClickable(true);
                        itemHolder.peiyin.setEnabled(true);
                    } else {
                        itemHolder.peiyin.setAlpha(0.5f);
                        itemHolder.peiyin.setClickable(false);
                        itemHolder.peiyin.setEnabled(false);
                    }
                }

                // Setting a listener makes a view clickable again, so on a row without dubbing it
                // is setEnabled(false) that keeps the click from firing.
                itemHolder.peiyin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.error(TAG, "点击了去配音 --");
                        clickedPosition = position;
                        if (listener != null) {
                            listener.onPeiyinClick(opus);
                        }
                    }
                });

                //根据活动类型设置评论、喜欢
                String eventNoComment = opus.getEvent() != null ? opus.getEvent().getIs_no_comment() : null;
                String eventNoLove = opus.getEvent() != null ? opus.getEvent().getIs_no_love() : null;

                //设置是否能评论
                if ("1".equals(eventNoComment)) {
                    commentDrawable = context.getResources().getDrawable(R.mipmap.pinglun_jinyong);
                    itemHolder.pinglun.setClickable(false);
                } else if ("0".equals(eventNoComment)) {
                    commentDrawable = context.getResources().getDrawable(R.mipmap.pinglun);
                    itemHolder.pinglun.setClickable(true);
                } else {
                    commentDrawable = context.getResources().getDrawable(R.mipmap.pinglun);
                    itemHolder.pinglun.setClickable(true);
                }

                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size first; without that the icon would draw at zero size.
                commentDrawable.setBounds(0, 0, commentDrawable.getMinimumWidth(), commentDrawable.getMinimumHeight());
                itemHolder.pinglun.setCompoundDrawables(commentDrawable, null, null, null);

                // is_no_love "1" shows the disabled icon and blocks clicks. "0" shows the filled
                // icon when is_love is "1". With no event, or any other value, the plain icon is
                // shown even for a loved work.
                if ("1".equals(eventNoLove)) {
                    loveDrawable = context.getResources().getDrawable(R.mipmap.xihuan_jinyong);
                    itemHolder.xihuan.setClickable(false);
                } else if ("0".equals(eventNoLove)) {
                    itemHolder.xihuan.setClickable(true);

                    //判断是否喜欢
                    if (!TextUtils.isEmpty(opus.getIs_love()) && opus.getIs_love().equals("1")) {
                        loveDrawable = context.getResources().getDrawable(R.mipmap.xihuan_3);
                    } else {
                        loveDrawable = context.getResources().getDrawable(R.mipmap.xihuan);
                    }
                } else {
                    itemHolder.xihuan.setClickable(true);
                    loveDrawable = context.getResources().getDrawable(R.mipmap.xihuan);
                }

                loveDrawable.setBounds(0, 0, loveDrawable.getMinimumWidth(), loveDrawable.getMinimumHeight());
                itemHolder.xihuan.setCompoundDrawables(loveDrawable, null, null, null);

                // Position 0 starts with a hidden, clear cover, and position 1 with a visible
                // cover at 0.7 alpha. Other positions keep the cover state that the scroll
                // listener last set.
                if (itemHolder.cover_view != null) {
                    if (position == 0) {   //第一项视频设置透明
                        itemHolder.cover_view.setAlpha(0.0f);
                        itemHolder.cover_view.setVisibility(View.INVISIBLE);
                    } else if (position == 1) {
                        itemHolder.cover_view.setAlpha(0.7f);
                        itemHolder.cover_view.setVisibility(View.VISIBLE);
                    }
                }

                // 投票
                // A recycled row's vote area and vote click are cleared first.
                itemHolder.toupiao_container.setVisibility(View.GONE);
                itemHolder.iv_toupiao.setOnClickListener(null);
                final HomeOpusBean.ContentBean.ListBean.Event event = opus.getEvent();
                if (event != null) {
                    // The box shows whenever isvote is "1", but its count and click are set only
                    // when vote_num is non-empty.
                    if (!TextUtils.isEmpty(event.getIsvote()) && "1".equals(event.getIsvote())) {
                        itemHolder.toupiao_container.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(event.getVote_num())) {
                            itemHolder.tv_toupiao.setText(event.getVote_num());

                            itemHolder.iv_toupiao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Remembers this row's text view and work, so that
                                    // updateVoteNum can write the new count into them.
                                    voteTextView = itemHolder.tv_toupiao;
                                    voteBean = opus;
                                    if (listener != null) {
                                        listener.onVoteClick(opus.getId(), event.getEvent_id());
                                    }
                                }
                            });

                        }
                    }
                }

            } else {
                // Only the first payload is read and it must be an Integer. Values other than 0-3
                // change nothing.
                int payload = (int) payloads.get(0);
                switch (payload) {
                    case 0: {
                        // Payload 0 comes from updateFollowState and applies the full bind's
                        // is_follow rules for role A and role B to both buttons.
                        String is_follow = opus.getRoleinfo().getRoleA() != null ? opus.getRoleinfo().getRoleA().getIs_follow() : null;
                        if (!TextUtils.isEmpty(is_follow)) {
                            if (is_follow.equals("0")) {  //未关注
                                itemHolder.iv_rolea_zan.setImageResource(R.mipmap.guanzhu);
                                itemHolder.iv_rolea_zan.setVisibility(View.VISIBLE);   //未关注则显示关注按钮
                            } else {
                                itemHolder.iv_rolea_zan.setVisibility(View.GONE);
                            }
                        } else {
                            itemHolder.iv_rolea_zan.setVisibility(View.GONE);  //默认已关注，隐藏关注按钮
                        }

                        if (opus.getRoleinfo().getRoleB() != null && !TextUtils.isEmpty(opus.getRoleinfo().getRoleB().getIs_follow())) {
                            String roleb_is_follow = opus.getRoleinfo().getRoleB().getIs_follow();
                            if (!TextUtils.isEmpty(roleb_is_follow)) {
                                if (roleb_is_follow.equals("0")) {  //未关注
                                    itemHolder.iv_roleb_zan.setImageResource(R.mipmap.guanzhu);
                                    itemHolder.iv_roleb_zan.setVisibility(View.VISIBLE);   //未关注则显示关注按钮
                                } else {
                                    itemHolder.iv_roleb_zan.setVisibility(View.GONE);
                                }
                            } else {
                                itemHolder.iv_roleb_zan.setVisibility(View.GONE);  //默认已关注，隐藏关注按钮
                            }
                        }

                        break;
                    }

                    // Payload 1 comes from addLove or removeLove and sets the count text and the
                    // love icon. Here the icon is chosen from is_love only.
                    case 1: {
                        // 喜欢数量是否为空
                        if (TextUtils.isEmpty(opus.getLove_num())) {
                            itemHolder.xihuan.setText("0");
                        } else {
                            itemHolder.xihuan.setText(opus.getLove_num());
                        }

                        //改变喜欢图标
                        Drawable xihuanDrawable;
                        if (!TextUtils.isEmpty(opus.getIs_love()) && opus.getIs_love().equals("1")) {
                            xihuanDrawable = context.getResources().getDrawable(R.mipmap.xihuan_3);
                        } else {
                            xihuanDrawable = context.getResources().getDrawable(R.mipmap.xihuan);
                        }
                        xihuanDrawable.setBounds(0, 0, xihuanDrawable.getMinimumWidth(), xihuanDrawable.getMinimumHeight());
                        itemHolder.xihuan.setCompoundDrawables(xihuanDrawable, null, null, null);
                        break;
                    }

                    // Payload 2 comes from updateCommentNum and payload 3 from updateShareNum.
                    // Each one resets only its count text.
                    case 2: {
                        // 评论数量是否为空
                        if (TextUtils.isEmpty(opus.getComment_num())) {
                            itemHolder.pinglun.setText("0");
                        } else {
                            itemHolder.pinglun.setText(opus.getComment_num());
                        }
                        break;
                    }

                    case 3: {
                        // 分享数量是否为空
                        if (TextUtils.isEmpty(opus.getShare_num())) {
                            itemHolder.fenxiang.setText("0");
                        } else {
                            itemHolder.fenxiang.setText(opus.getShare_num());
                        }
                        break;
                    }
                }
            }

            // 第一个可见Item到达顶部时，手动设置它的cover_view的alpha为0
            if (recyclerView != null && layoutManager != null) {
                // getChildAt(0) is the first attached child, whatever its adapter position. Its
                // cover is hidden only when its decorated top is exactly 0, meaning it sits flush
                // with the list's top.
                View firstView = recyclerView.getChildAt(0);
                if (firstView != null) {
                    int top = layoutManager.getDecoratedTop(firstView);
                    if (top == 0) {
                        View cover_view = firstView.findViewById(R.id.cover_view);
                        if (cover_view != null) {
                            cover_view.setAlpha(0.0f);
                            cover_view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        // holder为最后一个Item是空白布局
        if (holder instanceof NoMoreViewHolder) {
            NoMoreViewHolder viewHolder = (NoMoreViewHolder) holder;

            // The footer's height is reapplied from footerHeight at each bind, so a value changed
            // by the scroll listener takes effect the next time the footer is bound.
            ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
            params.height = footerHeight;// 设置空布局的高度
            viewHolder.itemView.setLayoutParams(params);
        }
    }

    /**
     * 更新投票数量
     *
     * @param vote_num   新的票数
     */
    public void updateVoteNum(String vote_num) {
        // Does nothing until a vote click has recorded a row. The new count goes into the
        // remembered text view, starts the color steps, and is stored in the work's event so that
        // a later full bind shows it.
        if (voteTextView != null && voteBean != null) {
            voteTextView.setText(vote_num);
            startColorAnimation(voteTextView);

            voteBean.getEvent().setVote_num(vote_num);
        }
    }

    /**
     * A Timer ticks every 70 ms starting now. Each tick posts to the text view's thread, sets
     * colors[colorIndex] and advances the index. The tick after the twelfth color, about 840 ms
     * in, cancels the task and clears animating.
     */
    private void startColorAnimation(final StrokeTextView textView) {
        if (!animating) {
            colorIndex = 0;
            animating = true;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    final TimerTask task = this;
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (colorIndex >= colors.length) {
                                animating = false;
                                task.cancel();
                            } else {
                                textView.setMInnerColor(Color.parseColor(colors[colorIndex]));
                                colorIndex++;
                            }
                        }
                    });
                }
            }, 0, 70);
        }
    }

    /**
     * 通知adapter，在对应的position添加一个喜欢
     *
     * @param position 报指定下标的位置，被添加了喜欢
     */
    public void addLove(int position) {
        // An empty love_num counts as 0, as the row shows it; otherwise it must parse as an int.
        // For example, "12" becomes "13". Payload 1 rebinds only the xihuan count and icon.
        HomeOpusBean.ContentBean.ListBean opus = dataList.get(position);
        int num = TextUtils.isEmpty(opus.getLove_num()) ? 0 : Integer.parseInt(opus.getLove_num());
        opus.setIs_love("1");
        opus.setLove_num(Integer.toString(num + 1));

        notifyItemChanged(position, 1);
    }

    /**
     * 通知adapter，在对应的position删除一个喜欢
     *
     * @param position 报指定下标的位置，被删除了喜欢
     */
    public void removeLove(int position) {
        // An empty love_num counts as 0, as the row shows it; otherwise it must parse as an int.
        // For example, "12" becomes "11". Payload 1 rebinds only xihuan.
        HomeOpusBean.ContentBean.ListBean opus = dataList.get(position);
        int num = TextUtils.isEmpty(opus.getLove_num()) ? 0 : Integer.parseInt(opus.getLove_num());
        opus.setIs_love("0");
        opus.setLove_num(Integer.toString(num - 1));

        notifyItemChanged(position, 1);
    }

    @Override
    public int getItemCount() { //多了一组条目
        // With n works this returns n + 1, the extra row being the footer. An empty list has no
        // rows at all, not even the footer.
        if (dataList.size() > 0) {
            return dataList.size() + 1;
        } else { //没数据时，不显示底部布局
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public int getItemViewType(int position) { //判断是普通的Item还是底部的Item
        int result = 0;
        // Positions below the size are works and the position equal to it is the footer. Any other
        // position gets type 0.
        if (position < dataList.size()) {
            result = viewTypeItem;
        } else if (position == dataList.size()) {
            result = viewTypeFooter;
        }

        return result;
    }

    /**
     * index -1 only clears, 1 replaces the whole list, and anything above 1 appends; 0 and other
     * negative values change nothing. Example: with 10 works shown (11 rows), index 1 with 5 works
     * removes rows 0-10 and inserts 6 rows, the works plus the footer. Index 2 with 5 more works
     * inserts at 10, before the footer.
     */
    public void setOpusDataList(int index, List<HomeOpusBean.ContentBean.ListBean> list_data) {
        // Read before dataList changes, because the removal notices need the old row count.
        int oldItemCount = getItemCount();
        int count;
        if (list_data == null) {
            count = 0;
        } else if (list_data.size() <= 0) {
            count = 0;
        } else {
            count = list_data.size();
        }
        L.error(TAG, "----setOpusDataList  list.size:" + count);
        if (index == -1) {
            dataList.clear();
            if (oldItemCount > 0) {
                notifyItemRangeRemoved(0, oldItemCount);
            }
        } else if (index == 1) {
            dataList.clear();
            if (oldItemCount > 0) {
                notifyItemRangeRemoved(0, oldItemCount);
            }

            if (list_data != null && list_data.size() > 0) {
                dataList.addAll(list_data);
                notifyItemRangeInserted(0, getItemCount()); // the works and the footer below them
            }
        } else if (index > 1) {
            if (list_data != null && list_data.size() > 0) {
                dataList.addAll(list_data);
                // The new rows go in after the old works, before the footer.
                notifyItemRangeInserted(dataList.size() - list_data.size(), list_data.size());
            }
        }
    }

    /**
     * 根据指定ID的作品，更新评论数量
     *
     * @param opusId 指定作品ID
     */
    public void updateCommentNum(String opusId) {
        // This acts only when the remembered comment item has the given id. An empty comment_num
        // counts as 0, as the row shows it; otherwise it must parse as an int.
        if (commentBean != null && !TextUtils.isEmpty(commentBean.getId()) && !TextUtils.isEmpty(opusId)) {
            if (commentBean.getId().equals(opusId)) {
                int num = TextUtils.isEmpty(commentBean.getComment_num()) ? 0 : Integer.parseInt(commentBean.getComment_num());
                commentBean.setComment_num(Integer.toString(num+1));

                notifyItemChanged(clickedPosition, 2);
            }
        }
    }

    /**
     * 根据指定ID的作品，更新分享数量
     *
     * @param opusId 指定作品ID
     */
    public void updateShareNum(String opusId) {
        // This acts only when the remembered share item has the given id. An empty share_num counts
        // as 0, as the row shows it; otherwise it must parse as an int.
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getId()) && !TextUtils.isEmpty(opusId)) {
            if (shareBean.getId().equals(opusId)) {
                int num = TextUtils.isEmpty(shareBean.getShare_num()) ? 0 : Integer.parseInt(shareBean.getShare_num());
                shareBean.setShare_num(Integer.toString(num+1));

                notifyItemChanged(clickedPosition, 3);
            }
        }
    }

    /**
     * 更新关注状态
     * @param roleUid  关注角色的用户ID
     * @param isFollow  0未关注，1是已关注
     */
    public void updateFollowState(String roleUid, String isFollow) {
        // Every work whose role A or role B has this uid gets the new state, so a user who appears
        // in many rows is updated in all of them. Each work must have a non-null roleinfo.
        for (int i=0;i<dataList.size(); i++) {
            HomeOpusBean.ContentBean.ListBean bean = dataList.get(i);
            if (bean.getRoleinfo().getRoleA() != null && !TextUtils.isEmpty(bean.getRoleinfo().getRoleA().getUid())) {
                if (bean.getRoleinfo().getRoleA().getUid().equals(roleUid)) {
                    bean.getRoleinfo().getRoleA().setIs_follow(isFollow);
                }
            }

            if (bean.getRoleinfo().getRoleB() != null && !TextUtils.isEmpty(bean.getRoleinfo().getRoleB().getUid())) {
                if (bean.getRoleinfo().getRoleB().getUid().equals(roleUid)) {
                    bean.getRoleinfo().getRoleB().setIs_follow(isFollow);
                }
            }
        }

        // 用payload 0 只局部刷新关注状态
        notifyItemRangeChanged(0, this.getItemCount(), 0);
    }

    /**
     * Must be set before role avatar or material name clicks, which call the listener without a
     * null check. The other clicks skip the call when it is null.
     */
    public void setOnOpusActionListener(OnOpusActionListener listener) {
        this.listener = listener;
    }

    /**
     * 作品点击事件的回调
     */
    public interface OnOpusActionListener {
        /**
         * 点击了分享按钮
         */
        void onShareClick(HomeOpusBean.ContentBean.ListBean bean);

        /**
         * 点击了赞按钮
         */
        void onLoveClick(HomeOpusBean.ContentBean.ListBean bean,int position);

        /**
         * 点击了评论按钮
         * @param bean 当前点击的ListBean
         */
        void onCommentClick(HomeOpusBean.ContentBean.ListBean bean);

        /**
         * 点击了去配音按钮
         */
        void onPeiyinClick(HomeOpusBean.ContentBean.ListBean bean);

        /**
         * 点击了关注按钮
         */
        void onFollowClick(String suid);

        /**
         * 点击了投票按钮
         * @param opusId  作品ID
         * @param eventId  活动ID
         */
        void onVoteClick(String opusId, String eventId);

        /**
         * 点击了A角的头像
         * @param uid 用户ID
         */
        void onRoleAClick(String uid);

        /**
         * 点击了B角的头像或素材名称
         * @param uid 用户ID
         */
        void onUserClick(String uid);
    }

    // 视频item的ViewHolder
    class Holder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.rolea_user_image)
        RoundImageView rolea_user_image;
        @BindView(R.id.iv_rolea_zan)
        ImageView iv_rolea_zan;
        @BindView(R.id.rolea_user_name)
        TextView rolea_user_name;
        @BindView(R.id.rolea_juese_name)
        TextView rolea_juese_name;
        @BindView(R.id.roleb_user_image)
        RoundImageView roleb_user_image;
        @BindView(R.id.iv_roleb_zan)
        ImageView iv_roleb_zan;
        @BindView(R.id.roleb_user_name)
        TextView roleb_user_name;
        @BindView(R.id.roleb_juese_name)
        TextView roleb_juese_name;
        @BindView(R.id.video_player_container)
        FrameLayout video_player_container;
        @BindView(R.id.tv_opus_name)
        TextView tv_opus_name;
        @BindView(R.id.flexBox)
        FlexboxLayout flexBox;
        @BindView(R.id.material_name)
        TextView material_name;
        @BindView(R.id.iv_video_cover)
        ImageView iv_video_cover;
        @BindView(R.id.fenxiang)
        TextView fenxiang;
        @BindView(R.id.pinglun)
        TextView pinglun;
        @BindView(R.id.xihuan)
        TextView xihuan;
        @BindView(R.id.peiyin)
        TextView peiyin;
        @BindView(R.id.iv_play)
        ImageView iv_play;
        @BindView(R.id.rl_roleb)
        RelativeLayout rl_roleb;
        @BindView(R.id.rl_rolea)
        RelativeLayout rl_rolea;
        @BindView(R.id.cover_view)
        View cover_view;   //Item上面的覆盖视图
        @BindView(R.id.toupiao_container)
        LinearLayout toupiao_container;
        @BindView(R.id.iv_toupiao)
        ImageView iv_toupiao;
        @BindView(R.id.tv_toupiao)
        StrokeTextView tv_toupiao;
        /**
         * The one listener this holder adds to the RecyclerView. It is set on the first bind and
         * is not removed in this class.
         */
        private RecyclerView.OnScrollListener scrollListener;

        public Holder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * 添加滑动监听-设置 item上面覆盖视图的透明状态
         *
         * @param recyclerView 被监听的View
         */
        private void addScrollListener(RecyclerView recyclerView) {
            // Added once per holder; a rebind keeps the listener that is there.
            if (scrollListener != null) {
                return;
            }
            // The listener belongs to this holder and reads this holder's itemView, whatever
            // position that view is currently bound to.
            recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Whichever holder's listener runs first fills the shared firstItemHeight from
                    // its own measured height.
                    if (firstItemHeight == 0) { // 获取第一个Item的高度
                        firstItemHeight = itemView.getMeasuredHeight();
                    }

                    // 最后一个作品Item成为第一个可见Item时，更新底部布局的高度
                    if (((getItemCount() - 2) == layoutManager.findFirstVisibleItemPosition())
                            && HomeWonderfulAdapter.this.recyclerView != null
                            && itemView != null
                            && HomeWonderfulAdapter.this.recyclerView.getHeight() > 0
                            && itemView.getHeight() > 0) {
                        footerHeight = HomeWonderfulAdapter.this.recyclerView.getHeight() - itemView.getHeight();
                    }

                    // 到头了 decoratedTop为负数，离头部越远(上滑)负值越大；decoratedTop为0，到达头部，开始下滑；
                    int decoratedTop = layoutManager.getDecoratedTop(itemView);
                    // 求第一个Item的显示比例
                    int ratio = Math.abs((int) (decoratedTop * 100f / firstItemHeight));
                    // 设置封面透明度变化
                    updateCoverAlpha(cover_view, ratio);
                }
            });
        }

        /**
         * 更新用于显示可见/不可见的View的背景透明度
         *
         * @param view  指定的View
         * @param ratio 显示比例，百分比
         */
        private void updateCoverAlpha(View view, int ratio) {
            if (null != view) {
                // A ratio above 1 shows the cover and 1 or less hides it. Visibility changes only
                // when it differs from the current state.
                if (ratio > 1 && view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.VISIBLE);
                } else if (ratio <= 1 && view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                }

                // The alpha works out to 0.007 × ratio: 0 at the top, 0.35 at 50 and 0.7 at 100,
                // which matches the value position 1 starts with.
                float rat = (70 - (70 * (100 - ratio)) / 100f) / 100f;
                view.setAlpha(rat);
            }
        }
    }

    /**
     * 底部没有更多数据的Item样式
     */
    class NoMoreViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the footer row, whose height onBindViewHolder sets from footerHeight.
         */
        View itemView;

        public NoMoreViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
