/*
 * Backs a RecyclerView whose position 0 is a single header describing a video and whose remaining
 * positions each show one comment from mCommentBeanList. Callers push data in through
 * setIntroduceBean, updateCommentList and the state setters; each setter stores a field and
 * requests a rebind, and onBindViewHolder reads those fields to fill views and attach click
 * listeners. Clicks on avatars, labels and material details start activities directly from
 * mContext. Share, love, dub, follow and reply clicks are forwarded to the OnCommentActionListener
 * instead.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.VideoDetailsCommentBean;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.find.activity.HotActivityDetailsActivity;
import com.garnetro.mizhi.view.homenew.activity.TabOpusActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;
import com.garnetro.util.TimeFormatUtil;

import java.util.ArrayList;

/**
 * Description:视频详情的适配器，来加载数据
 */

public class VideoDetailsCommentFragmentAdapter extends RecyclerView.Adapter {
    private static final String TAG = VideoDetailsCommentFragmentAdapter.class.getSimpleName();
    private Context mContext;
    private VideoDetailsIntroduceBean mIntroduceBean;
    /**
     * Number of rows before the first comment; a comment at adapter position p maps to list index
     * p - headerCount, so position 1 is index 0. getItemCount and updateCommentList use a literal
     * 1 rather than this field, so they do not follow a change to it.
     */
    private int headerCount = 1;
    private ArrayList<VideoDetailsCommentBean.content.CommentBean> mCommentBeanList = new ArrayList<>();
    private String mRoleAUid = "", mRoleBUid = "";
    /**
     * Set by setLoveState and consumed once by the next header bind, which moves the stored love
     * count by one and then clears it.
     */
    private boolean mLoveChanged = false;
    /**
     * Adapter position, header included, of the last comment row tapped; updateCommentList later
     * removes list index mClickedPosition - 1.
     */
    private int mClickedPosition;
    private OnCommentActionListener mActionListener;


    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int TYPE_HEADER = 1;
    private int TYPE_COMMENT = 2;
    /**
     * Follow states for the two roles. For a logged-in user, "1" or "-1" hides that role's follow
     * icon, and any other value, null included, shows it.
     */
    private String mRoleAState;
    private String mRoleBState;
    /**
     * Love state string. With is_no_love "0", a value of "1" selects the xihuan_3 icon. When a
     * change is pending, "1" adds one to the count and "0" subtracts one.
     */
    private String mLoveState = "0";


    public VideoDetailsCommentFragmentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Inflates with parent but attachToRoot false, so the layout params come from parent while
     * RecyclerView attaches the view itself. Any view type other than the two known ones leaves
     * holder null, but getItemViewType only yields those two.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_COMMENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_videodetails_comment, parent, false);
            holder = new MyCommentHolder(view);
        } else if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_video_introduce_head0, parent, false);
            holder = new MyHeadViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a comment.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_COMMENT;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class, not position, and both branches re-attach their click
        // listeners on every bind.
        if (holder instanceof MyCommentHolder) {
            if (mCommentBeanList.size() + headerCount > position && position >= 0) {
                MyCommentHolder commentHolder = (MyCommentHolder) holder;
                // Example: adapter position 3 with one header reads list index 2.
                final VideoDetailsCommentBean.content.CommentBean commentBean = mCommentBeanList.get(position - headerCount);
                VideoDetailsCommentBean.content.CommentBean.InnerContent commentBeanContent = commentBean.content;
                String uid = commentBean.uid;
                final String commentId = commentBean.id;
                final String alias = commentBean.alias;
                // When content is null or msg is empty, the content TextView is not set, so a
                // recycled holder keeps its previous text.
                if (commentBeanContent != null && !TextUtils.isEmpty(commentBeanContent.msg)) {
                    if (commentBeanContent.reContent != null && commentBeanContent.reContent.content != null
                            && !TextUtils.isEmpty(commentBeanContent.reContent.content.msg)) {
                        //父评论主内容
                        String content = commentBeanContent.msg + "//@" + commentBeanContent.reContent.alias + ": " + commentBeanContent.reContent.content.msg;
                        SpannableStringBuilder style = new SpannableStringBuilder(content);
                        // The first span covers only the commenter's own message, and the second
                        // runs from its end to the end of the string. For "Nice//@Bob: Hi",
                        // indexes 0–4 get c252525 and 4–14 get gray9ea2a6.
                        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.c252525)), 0, commentBeanContent.msg.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
                        //被评论人子评论内容
                        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.gray9ea2a6)), commentBeanContent.msg.length(), content.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
                        commentHolder.tv_comment_content.setText(style);
                    } else {
                        commentHolder.tv_comment_content.setText(commentBeanContent.msg);
                    }
                }
                //评论者名字
                if (!TextUtils.isEmpty(commentBean.alias)) {
                    commentHolder.tv_comment_name.setText(commentBean.alias);
                } else {
                    commentHolder.tv_comment_name.setText("无名");
                }
                //评论时间
                if (!TextUtils.isEmpty(commentBean.tm)) {
                    commentHolder.tv_comment_time.setText(TimeFormatUtil.formatRelativeTime(commentBean.tm));
                } else {
                    commentHolder.tv_comment_time.setText("不久前");
                }
                //评论头像
                if (!TextUtils.isEmpty(commentBean.spic)) {
                    ImageLoader2.loadImage(commentHolder.iv_icon, commentBean.spic);
                }
                //头像角标
                if ("2".equals(commentBean.verify)) {
                    commentHolder.iv_flag.setBackgroundResource(R.mipmap.icon_v60_54);
                    commentHolder.iv_flag.setVisibility(View.VISIBLE);
                } else if ("1".equals(commentBean.verify)) {
                    commentHolder.iv_flag.setBackgroundResource(R.mipmap.icon_daren60_54);
                    commentHolder.iv_flag.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.iv_flag.setVisibility(View.GONE);
                }
                //楼层
                if (!TextUtils.isEmpty(commentBean.floor)) {
                    commentHolder.tv_floor.setText("#" + commentBean.floor);
                    commentHolder.tv_floor.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.tv_floor.setVisibility(View.GONE);
                }

                //头像点击事件(跳转到用户主页)
                ((MyCommentHolder) holder).iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position - headerCount < mCommentBeanList.size()) {
                            if (!TextUtils.isEmpty(mCommentBeanList.get(position - headerCount).uid)) {
                                Intent intent = new Intent(mContext, UserHomePagerActivity.class);
                                intent.putExtra("user_id", mCommentBeanList.get(position - headerCount).uid);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
                //评论点击事件(回复评论)
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClickedPosition = position;
                        L.info("----=------------视频position：" + position);
                        L.info("----=-----111-------视频itemPos：" + mClickedPosition);
                        if (mCommentBeanList.size() >= position - headerCount && mActionListener != null) {
                            if (!TextUtils.isEmpty(mCommentBeanList.get(mClickedPosition - headerCount).id) && !TextUtils.isEmpty(mCommentBeanList.get(mClickedPosition - headerCount).uid) && !TextUtils.isEmpty(mCommentBeanList.get(mClickedPosition - headerCount).alias)) {
                                mActionListener.onCommentReply(mClickedPosition - headerCount, alias, commentId, uid);
                            }
                        }
                    }
                });
            }
        } else if (holder instanceof MyHeadViewHolder) {
            MyHeadViewHolder headHolder = (MyHeadViewHolder) holder;
            // The header fills only once an introduce bean with content and a love count is
            // present; before that, its views keep their layout defaults. Integer.valueOf throws
            // NumberFormatException if the love count is not a decimal integer.
            if (mIntroduceBean != null && mIntroduceBean.content != null && mIntroduceBean.content.getLove_num() != null) {
                int love_num_temp = Integer.valueOf(mIntroduceBean.content.getLove_num());
                String video_title = mIntroduceBean.content.title;
                String playNum = mIntroduceBean.content.play_num;
                String playCreatTime = mIntroduceBean.content.createtm;
                String materialName = mIntroduceBean.content.material_title;
                String materialAuthor = mIntroduceBean.content.material_alias;
                String playShareNum = mIntroduceBean.content.share_num;
                String commentNum = mIntroduceBean.content.getComment_num();
                final String material_video_id = mIntroduceBean.content.material_video_id;
                String is_no_love = mIntroduceBean.content.event.is_no_love;
                String audioType = mIntroduceBean.content.audiotype;
                // A pending love change is written back into the bean so the count survives later
                // rebinds. Clearing mLoveChanged keeps it from being applied twice. Example: count
                // "5" with state "1" stores "6"; with state "0" it stores "4".
                if (mLoveChanged) {

                    if ("1".equals(mLoveState)) {
                        mIntroduceBean.content.setLove_num(String.valueOf(++love_num_temp));
                    } else if ("0".equals(mLoveState)) {
                        mIntroduceBean.content.setLove_num(String.valueOf(--love_num_temp));
                    }

                    love_num_temp = Integer.valueOf(mIntroduceBean.content.getLove_num());
                    mLoveChanged = false;
                }

                // Clamping affects only the displayed text; a stored "-1" stays in the bean.
                if (love_num_temp < 0) {
                    love_num_temp = 0;
                }

                headHolder.mLoveNumTV.setText(String.valueOf(love_num_temp));

                if ("3".equals(audioType)) {
                    headHolder.rl_video_details_rolea.setVisibility(View.VISIBLE);
                    headHolder.rl_video_details_roleb.setVisibility(View.VISIBLE);
                } else if ("1".equals(audioType) || "2".equals(audioType)) {
                    headHolder.rl_video_details_rolea.setVisibility(View.VISIBLE);
                    headHolder.rl_video_details_roleb.setVisibility(View.GONE);
                } else {
                    headHolder.rl_video_details_rolea.setVisibility(View.GONE);
                    headHolder.rl_video_details_roleb.setVisibility(View.GONE);

                }

                //视频标题
                if (!isEmpty(video_title)) {
                    headHolder.mTitleTV.setText(video_title);
                }
                //播放次数
                if (!isEmpty(playNum)) {
                    headHolder.mPlayNumTV.setText(TimeUtils.formatCount(playNum));
                }
                //发表时间
                if (!isEmpty(playCreatTime)) {
                    headHolder.mDateTV.setText(TimeFormatUtil.formatRelativeTime(playCreatTime));
                }
                //素材名称
                if (!isEmpty(materialName)) {
                    headHolder.tv_material_title.setText(materialName);
                }
                //素材作者
                if (!isEmpty(materialAuthor)) {
                    headHolder.tv_material_author_name.setText(materialAuthor);
                }
                //分享人数
                if (!isEmpty(playShareNum)) {
                    headHolder.mShareNumTV.setText(playShareNum);
                }
                //评论个数
                if (!isEmpty(commentNum)) {
                    headHolder.mCommentNumTV.setText("评论(" + commentNum + ")");
                }

                // A logged-out user always sees both follow icons, and tapping one opens the login
                // dialog.
                if (UserSession.isLoggedIn()) {
                    //RoleA是否关注
                    if ("1".equals(mRoleAState) || "-1".equals(mRoleAState)) {
                        headHolder.iv_rolea_guanzhu.setVisibility(View.GONE);
                    } else if ("0".equals(mRoleAState)) {
                        headHolder.iv_rolea_guanzhu.setVisibility(View.VISIBLE);
                    } else {
                        headHolder.iv_rolea_guanzhu.setVisibility(View.VISIBLE);
                    }

                    //RoleB是否关注
                    if ("1".equals(mRoleBState) || "-1".equals(mRoleBState)) {
                        headHolder.iv_roleb_guanzhu.setVisibility(View.GONE);
                    } else if ("0".equals(mRoleBState)) {
                        headHolder.iv_roleb_guanzhu.setVisibility(View.VISIBLE);
                    } else {
                        headHolder.iv_roleb_guanzhu.setVisibility(View.VISIBLE);
                    }
                } else {
                    headHolder.iv_rolea_guanzhu.setVisibility(View.VISIBLE);
                    headHolder.iv_roleb_guanzhu.setVisibility(View.VISIBLE);
                }


                //分享点击事件
                headHolder.mShareLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActionListener.onShareClick();
                    }
                });

                //喜欢点击事件
                headHolder.mLoveLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActionListener.onLoveClick();
                    }
                });
                //配音点击事件
                headHolder.mDubLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActionListener.onDubClick(mIntroduceBean);
                    }
                });


                //喜欢状态
                Drawable love;
                // is_no_love "1" shows the disabled icon and makes the love button unclickable.
                // "0" makes it clickable with the icon picked by mLoveState. Any other value makes
                // it clickable with the plain icon.
                if ("1".equals(is_no_love)) {
                    love = mContext.getResources().getDrawable(R.mipmap.xihuan_jinyong);
                    headHolder.mLoveLinearLayout.setClickable(false);
                } else if ("0".equals(is_no_love)) {
                    headHolder.mLoveLinearLayout.setClickable(true);
                    if (!TextUtils.isEmpty(mLoveState) && "1".equals(mLoveState)) {
                        love = mContext.getResources().getDrawable(R.mipmap.xihuan_3);
                    } else {
                        love = mContext.getResources().getDrawable(R.mipmap.xihuan);
                    }
                } else {
                    headHolder.mLoveLinearLayout.setClickable(true);
                    love = mContext.getResources().getDrawable(R.mipmap.xihuan);
                }

                // The drawable gets bounds from its own minimum size before the ImageView shows
                // it.
                love.setBounds(0, 0, love.getMinimumWidth(), love.getMinimumHeight());
                headHolder.mLoveIconIV.setImageDrawable(love);
                //配音状态
                if (!TextUtils.isEmpty(material_video_id) && !"0".equals(material_video_id)) {
                    headHolder.mDubLinearLayout.setAlpha(1.0f);
                    headHolder.mDubLinearLayout.setClickable(true);
                    headHolder.mDubLinearLayout.setEnabled(true);
                } else {
                    headHolder.mDubLinearLayout.setAlpha(0.5f);
                    headHolder.mDubLinearLayout.setClickable(false);
                    headHolder.mDubLinearLayout.setEnabled(false);
                }

                //标签(不断创建view)
                headHolder.mFlexboxLayout.removeAllViews(); //移除所有view
                if (mIntroduceBean.content.labels != null && mIntroduceBean.content.labels.size() > 0) {
                    for (int i = 0; i < mIntroduceBean.content.labels.size(); i++) {
                        final String labelName = mIntroduceBean.content.labels.get(i).name;
                        final String id = mIntroduceBean.content.labels.get(i).id;
                        final String labelType = mIntroduceBean.content.labels.get(i).type;

                        // Each tag is inflated without a parent and then added, so the
                        // FlexboxLayout supplies its layout params.
                        TextView tv = (TextView) View.inflate(mContext, R.layout.item_material_category_tab, null);
                        if (!TextUtils.isEmpty(labelName)) {
                            tv.setText(labelName);
                        }
                        headHolder.mFlexboxLayout.addView(tv);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty id shows a toast. Otherwise, type "1" opens
                                // TabOpusActivity and type "4" opens HotActivityDetailsActivity,
                                // each with the label's id and name. Any other type does nothing.
                                if (TextUtils.isEmpty(id)) {
                                    ToastUtil.show("资源不存在");
                                } else {
                                    Intent intent = new Intent();
                                    if (!TextUtils.isEmpty(labelType) && labelType.equals("1")) {
                                        intent.setClass(mContext, TabOpusActivity.class);
                                        intent.putExtra("tag_opus_id", id);
                                        intent.putExtra("tag_opus_name", labelName);
                                        mContext.startActivity(intent);
                                    } else if (!TextUtils.isEmpty(labelType) && labelType.equals("4")) {
                                        intent.setClass(mContext, HotActivityDetailsActivity.class);
                                        intent.putExtra("common_title", labelName);
                                        intent.putExtra("id", id);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        });
                    }
                }
                //roleA头像事件
                if (mIntroduceBean.content.doRole != null) {
                    String roleAImage = mIntroduceBean.content.doRole.spic;
                    String roleAName = mIntroduceBean.content.doRole.alias;
                    String roleAJueSe = mIntroduceBean.content.doRole.role;
                    // Kept in a field rather than a local so the follow listeners below, which are
                    // attached even when doRole is null, can read it at click time.
                    mRoleAUid = mIntroduceBean.content.doRole.uid;

                    if (!isEmpty(roleAImage)) {
                        ImageLoader2.loadImage(headHolder.rolea_user_image, roleAImage);
                    }
                    if (!isEmpty(roleAName)) {
                        headHolder.rolea_user_name.setText(roleAName);
                    }
                    if (!isEmpty(roleAJueSe)) {
                        headHolder.rolea_juese_name.setText(roleAJueSe);
                    }
                    headHolder.rolea_user_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!TextUtils.isEmpty(mRoleAUid)) {
                                Intent intent = new Intent(mContext, UserHomePagerActivity.class);
                                intent.putExtra("user_id", mRoleAUid);
                                mContext.startActivity(intent);
                            }
                        }
                    });

                }

                //roleB头像事件
                if (mIntroduceBean.content.todoRole != null) {
                    String roleBImage = mIntroduceBean.content.todoRole.spic;
                    String roleBName = mIntroduceBean.content.todoRole.alias;
                    String roleBJueSe = mIntroduceBean.content.todoRole.role;
                    mRoleBUid = mIntroduceBean.content.todoRole.uid;
                    if (!isEmpty(roleBImage)) {
                        ImageLoader2.loadImage(headHolder.roleb_user_image, roleBImage);
                    }
                    if (!isEmpty(roleBName)) {
                        headHolder.roleb_user_name.setText(roleBName);
                    }
                    if (!isEmpty(roleBJueSe)) {
                        headHolder.roleb_juese_name.setText(roleBJueSe);
                    }

                    headHolder.roleb_user_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!TextUtils.isEmpty(mRoleBUid)) {
                                Intent intent = new Intent(mContext, UserHomePagerActivity.class);
                                intent.putExtra("user_id", mRoleBUid);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    headHolder.rl_video_details_roleb.setVisibility(View.GONE);
                }
                //roleA关注点击事件
                headHolder.iv_rolea_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (UserSession.isLoggedIn()) {

                            // When both roles are the same user, the follow is sent once with
                            // "AB". For example, both uids "42" give onFollowClick("42", "AB"),
                            // and two empty uids give onFollowClick("", "AB"). A null mRoleAUid
                            // falls through to the single-role call.
                            if (mRoleAUid != null && mRoleAUid.equals(mRoleBUid)) {
                                mActionListener.onFollowClick(mRoleAUid, "AB");

                            } else {
                                mActionListener.onFollowClick(mRoleAUid, "A");
                            }

                        } else {
                            showLoginDialog();
                        }
                    }
                });
                //roleB关注点击事件
                headHolder.iv_roleb_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserSession.isLoggedIn()) {

                            // Same rule as role A, except that the single-role call passes role
                            // B's uid with "B".
                            if (mRoleAUid != null && mRoleAUid.equals(mRoleBUid)) {
                                mActionListener.onFollowClick(mRoleAUid, "AB");
                            } else {
                                mActionListener.onFollowClick(mRoleBUid, "B");
                            }

                        } else {
                            showLoginDialog();
                        }
                    }
                });

                //素材名称点击
                final String material_video_id1 = mIntroduceBean.content.material_video_id;
                final String material_uid = mIntroduceBean.content.material_uid;
                headHolder.tv_material_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        L.info("视频", "-------------素材id------------:" + material_video_id1);

                        // An empty id or "0" counts as no material, and the click does nothing.
                        if (!TextUtils.isEmpty(material_video_id1) && !"0".equals(material_video_id1)) {
                            Intent intent = new Intent(mContext, NewMaterialDetailsActivity.class);
                            intent.putExtra("mid", material_video_id1);
                            mContext.startActivity(intent);
                        }
                    }
                });
                //素材作者点击
                headHolder.tv_material_author_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty author uid or "0" leaves the click without effect.
                        if (!TextUtils.isEmpty(material_uid) && !"0".equals(material_uid)) {
                            Intent intent = new Intent(mContext, UserHomePagerActivity.class);
                            intent.putExtra("user_id", material_uid);
                            mContext.startActivity(intent);
                        }
                    }
                });

            }
        }
    }

    /**
     * Opened from the follow icons when no user is logged in.
     */
    private void showLoginDialog() {
        new LoginDialog(mContext).show();
    }


    @Override
    public int getItemCount() {

        // Always one more than the comment count, for the header; an empty list still yields one
        // row, the header.
        return mCommentBeanList.size() + 1;
    }


    /*
    刷新评论列表
    */
    public void updateCommentList(ArrayList<VideoDetailsCommentBean.content.CommentBean> list, int itemPos) {
        L.info("视频", "--啦啦啦-position----" + itemPos + "mCommentBeanList.size()=:" + mCommentBeanList.size());

        // itemPos -1 replaces the whole list with list. Any other itemPos below the current size
        // removes the entry at mClickedPosition - 1, the list index of the comment last tapped,
        // and ignores list. An itemPos at or above the size does nothing. Example: after a tap on
        // adapter position 3, a call with itemPos 0 removes list index 2.
        if (itemPos == -1) {
            mCommentBeanList.clear();
            mCommentBeanList.addAll(list);
            notifyDataSetChanged();
        } else if (itemPos < mCommentBeanList.size()) {
            if (mCommentBeanList != null && mClickedPosition - 1 < mCommentBeanList.size()) {
                mCommentBeanList.remove(mClickedPosition - 1);
                L.error("视频", "##itemPos=:" + mClickedPosition + "$mCommentBeanList.size()" + mCommentBeanList.size());
                notifyDataSetChanged();
            } else {
                L.error("视频", "itemPos=:" + mClickedPosition + "$mCommentBeanList.size()" + mCommentBeanList.size());
            }

        }
    }

    /*
    简介
    */
    public void setIntroduceBean(VideoDetailsIntroduceBean introduceBean) {
        // Only the header row is rebound; comment rows are unaffected.
        mIntroduceBean = introduceBean;
        notifyItemChanged(0);
    }


    /**
     * 判断String是否为空
     *
     * @param str 数据
     * @return 为空时返回true
     */
    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 更新RoleA关注状态和喜欢状态
     *
     * @param state
     */
    public void updateRoleAState(String state, String is_no_follow, String uid) {
        // Also stores is_no_follow as the love state but leaves mLoveChanged false, so the love
        // icon follows it while the love count is not adjusted.
        mRoleAState = state;
        mLoveState = is_no_follow;
        notifyItemChanged(0);
    }


    /**
     * 更新RoleB关注状态
     *
     * @param state
     */
    public void updateRoleBState(String state, String is_no_follow, String uid) {
        // Changes only role B's follow state; the love state is left as it was.
        mRoleBState = state;
        notifyItemChanged(0);
    }


    /**
     * 更新关注状态
     *
     * @param state
     */
    public void updateAllRoleStates(String state) {
        // Gives both roles the same follow state with a single header rebind.
        mRoleAState = state;
        mRoleBState = state;
        notifyItemChanged(0);
    }

    /**
     * 更新喜欢状态
     *
     * @param state
     */
    public void setLoveState(String state) {
        // Marks a pending change, so the next header bind moves the love count by one in the
        // direction given by state.
        mLoveState = state;
        mLoveChanged = true;
        notifyItemChanged(0);
    }


    /**
     * 更新评论个数
     */
    public void setCommentNum(int comment_num) {
        // Updates the bean only. No notify is issued, so the header shows the new count at its
        // next bind.
        if (mIntroduceBean != null && mIntroduceBean.content != null) {
            mIntroduceBean.content.setComment_num(String.valueOf(comment_num));
        }
    }


    /**
     * 更新分享人数
     */
    public void incrementShareNum() {
        if (mIntroduceBean != null && mIntroduceBean.content != null) {
            // Integer.valueOf throws NumberFormatException if the stored share count is not a
            // decimal integer. Example: "12" becomes "13", and the header rebinds.
            int share_num = Integer.valueOf(mIntroduceBean.content.getShare_num());
            mIntroduceBean.content.setShare_num(String.valueOf(++share_num));
            notifyItemChanged(0);
        }
    }

    /**
     * ButterKnife.bind fills the annotated fields from the item view through the matching
     * _ViewBinding class. For that reason the fields cannot be private.
     */
    class MyCommentHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        RoundImageView iv_icon;
        @BindView(R.id.iv_flag)
        android.widget.ImageView iv_flag;
        @BindView(R.id.tv_floor)
        android.widget.TextView tv_floor;
        @BindView(R.id.tv_comment_name)
        android.widget.TextView tv_comment_name;
        @BindView(R.id.tv_comment_content)
        android.widget.TextView tv_comment_content;
        @BindView(R.id.tv_comment_time)
        android.widget.TextView tv_comment_time;

        MyCommentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Bound the same way as the comment holder; each annotated field is assigned by the binding
     * class and must stay non-private.
     */
    public class MyHeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_video_details_title)
        TextView mTitleTV;
        @BindView(R.id.tv_video_details_play_num)
        TextView mPlayNumTV;
        @BindView(R.id.tv_video_details_date)
        TextView mDateTV;
        @BindView(R.id.tv_material_title)
        TextView tv_material_title;
        @BindView(R.id.tv_material_author_name)
        TextView tv_material_author_name;
        @BindView(R.id.tv_video_details_share)
        TextView mShareNumTV;
        @BindView(R.id.tv_video_details_collect)
        TextView mLoveNumTV;
        @BindView(R.id.tv_video_comment_num)
        TextView mCommentNumTV;
        @BindView(R.id.flexBox_video_details)
        FlexboxLayout mFlexboxLayout;
        @BindView(R.id.iv_video_details_dub)
        ImageView mDubIV;
        @BindView(R.id.iv_video_details_collect)
        ImageView mLoveIconIV;
        @BindView(R.id.ll_video_details_share)
        LinearLayout mShareLinearLayout;
        @BindView(R.id.ll_video_details_collect)
        LinearLayout mLoveLinearLayout;
        @BindView(R.id.ll_video_details_dub)
        LinearLayout mDubLinearLayout;
        @BindView(R.id.rl_video_details_rolea)
        RelativeLayout rl_video_details_rolea;
        @BindView(R.id.rolea_user_image)
        RoundImageView rolea_user_image;
        @BindView(R.id.rolea_user_name)
        TextView rolea_user_name;
        @BindView(R.id.rolea_juese_name)
        TextView rolea_juese_name;
        @BindView(R.id.roleb_user_image)
        RoundImageView roleb_user_image;
        @BindView(R.id.iv_roleb_guanzhu)
        ImageView iv_roleb_guanzhu;
        @BindView(R.id.roleb_user_name)
        TextView roleb_user_name;
        @BindView(R.id.roleb_juese_name)
        TextView roleb_juese_name;
        @BindView(R.id.iv_rolea_guanzhu)
        ImageView iv_rolea_guanzhu;
        @BindView(R.id.rl_video_details_roleb)
        RelativeLayout rl_video_details_roleb;


        public MyHeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 设置点击事件监听
     *
     * @param listener 点击事件监听器
     */
    public void setOnCommentActionListener(OnCommentActionListener listener) {
        // Header and reply clicks read this field when they fire, so setting it after binding
        // still takes effect.
        mActionListener = listener;
    }

    /**
     * 评论操作监听器
     */
    public interface OnCommentActionListener {
        /**
         * 回复点击
         *
         * @param position  位置
         * @param alias     评论者昵称
         * @param commentId 被评论内容id
         * @param uid       评论者id
         */
        void onCommentReply(int position, String alias, String commentId, String uid);

        /**
         * 配音点击
         *
         * @param introduceBean 主内容
         */
        void onDubClick(VideoDetailsIntroduceBean introduceBean);

        /**
         * 点击分享按钮
         */
        void onShareClick();

        /**
         * 点击喜欢按钮
         */
        void onLoveClick();

        /**
         * 关注
         *
         * @param uid   用户id
         * @param state 关注人的类型(A、B或AB)
         */
        void onFollowClick(String uid, String state);
    }


}
