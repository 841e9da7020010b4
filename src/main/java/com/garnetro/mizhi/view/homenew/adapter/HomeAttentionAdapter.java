/*
 * Drives a RecyclerView list that shows works first and then, when there are any, a title row
 * followed by recommended users to follow. Two lists hold the rows: attentionList for works and
 * hotRecommendList for users. getItemCount, getItemViewType and every bind and click handler work
 * out row positions from the sizes of these lists. The title sits at attentionList.size(), and
 * user i sits at attentionList.size() + 1 + i. setAttentionListData and setHotRecommendListData
 * change the lists and fire matching range notifications, taps go to an OnItemActionListener, and
 * markFollowed switches one user to followed.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.ktvlibrary.util.TimeUtils;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HotRecommendUserListBean;
import com.garnetro.mizhi.view.dialog.LoginPrompt;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;
import com.garnetro.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeAttentionAdapter extends RecyclerView.Adapter {

  private static final String TAG = HomeAttentionAdapter.class.getSimpleName();
  /**
   * Works rows, shown at positions 0 to size-1.
   */
  private ArrayList<HomeOpusBean.ContentBean.ListBean> attentionList =
      new ArrayList<HomeOpusBean.ContentBean.ListBean>();
  /**
   * Recommended users; when this list is empty, neither the title row nor any user row is counted.
   */
  private ArrayList<HotRecommendUserListBean.content.UserListBean> hotRecommendList =
      new ArrayList<HotRecommendUserListBean.content.UserListBean>();
  private Context context;
  private OnItemActionListener listener;

  public HomeAttentionAdapter(Context context) {
    this.context = context;
  }

  public void setListener(OnItemActionListener l) {
    listener = l;
  }

  /**
   * action -1 empties the list, 1 replaces its contents, values above 1 append a page, and any
   * other value only drops the recommendation rows. itemCount is read before hotRecommendList is
   * cleared, so the removal ranges cover the old title and user rows. Example: 3 works and 2 users
   * give 6 rows; action 2 with 4 works removes 3 rows at position 3, then inserts 4 at position 3,
   * leaving 7 works.
   */
  public void setAttentionListData(int action, List<HomeOpusBean.ContentBean.ListBean> list) {
    int itemCount = getItemCount();
    hotRecommendList.clear();
    int size = list == null ? 0 : list.size() <= 0 ? 0 : list.size();
    L.error(TAG, "----setAttentionListData  attentionList.size:" + size);
    switch (action) {
      case -1:
        attentionList.clear();
        if (itemCount > 0) {
          notifyItemRangeRemoved(0, itemCount);
        }
        break;
      case 1:
        attentionList.clear();
        if (itemCount > 0) {
          notifyItemRangeRemoved(0, itemCount);
        }
        if (list != null && list.size() > 0) {
          attentionList.addAll(list);
          notifyItemRangeInserted(0, attentionList.size());
        }
        break;
      default:
        // The rows past the works were the title and user rows, which are gone now that
        // hotRecommendList has been cleared.
        if (itemCount > attentionList.size()) {
          notifyItemRangeRemoved(attentionList.size(), itemCount - attentionList.size());
        }
        if (action > 1) {
          if (list != null && list.size() > 0) {
            attentionList.addAll(list);
            // Appended rows start right after the previous works.
            notifyItemRangeInserted(attentionList.size() - list.size(), list.size());
          }
        }
        break;
    }
  }

  /**
   * Replaces the recommended users. If a title and users are already shown (itemCount is above the
   * works count), the old user rows after the title are removed and the new ones are inserted in
   * the same place. Otherwise the title and users are inserted together. Example: 3 works, no
   * users and a list of 2 give itemCount 3, so 3 rows are inserted at position 3. A null or empty
   * list clears the users and refreshes the whole list.
   */
  public void setHotRecommendListData(ArrayList<HotRecommendUserListBean.content.UserListBean> list) {
    int itemCount = getItemCount();
    if (list != null && list.size() > 0) {
      L.error(TAG, "----setHotRecommendListData  list.size:" + list.size());
      try {
        if (itemCount > attentionList.size()) {
          hotRecommendList.clear();
          notifyItemRangeRemoved(attentionList.size() + 1, itemCount - attentionList.size() - 1);
        }
        hotRecommendList.addAll(list);
        if (itemCount > attentionList.size()) {
          notifyItemRangeInserted(attentionList.size() + 1, list.size());
        } else {
          notifyItemRangeInserted(attentionList.size(), list.size() + 1);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      hotRecommendList.clear();
      notifyDataSetChanged();
    }
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    // With users, the count is works + title + users, e.g. 3 + 1 + 2 = 6. Without users the title
    // is left out, so there is never a title with no users under it.
    return hotRecommendList.size() > 0 ? attentionList.size() + 1 + hotRecommendList.size()
        : attentionList.size() > 0 ? attentionList.size() : 0;
  }

  // 1: attention item, 2: hot recommend title, 3: hot recommend user, -1: none
  @Override
  public int getItemViewType(int position) {
    int type = -1;
    // With no works, position 0 is the title and every later position is a user, matching
    // getItemCount's count of 1 + users.
    if (attentionList.size() == 0) {
      if (hotRecommendList.size() > 0) {
        if (position == 0) {
          type = 2;
        } else {
          type = 3;
        }
      }
    } else if (position < attentionList.size()) {
      type = 1;
    } else if (position == attentionList.size()) {
      if (hotRecommendList.size() > 0) {
        type = 2;
      }
    } else {
      if (hotRecommendList.size() > 0) {
        type = 3;
      }
    }
    return type;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Types 1, 2 and 3 from getItemViewType each get their own layout and holder; the title holder
    // binds nothing.
    RecyclerView.ViewHolder holder = null;
    View view = null;
    if (viewType == 1) {
      view = LayoutInflater.from(context).inflate(R.layout.item_home_attention_list, parent, false);
      holder = new Holder_Attention(view);
    } else if (viewType == 2) {
      view = LayoutInflater.from(context).inflate(R.layout.item_attention_hot_recommend_title, parent, false);
      holder = new HotRecommendTitleHolder(view);
    } else if (viewType == 3) {
      view = LayoutInflater.from(context).inflate(R.layout.item_attention_hot_recommend, parent, false);
      holder = new Holder_Recommend_User(view);
    }
    return holder;
  }

  /**
   * When false, recommended-user rows show the built-in avatar instead of loading spic.
   */
  private boolean loadImages = true;

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof Holder_Attention) {
      // Skips a position beyond the works list or a null entry, leaving the row as it was last
      // bound.
      if (attentionList.size() <= position || attentionList.get(position) == null) {
        return;
      }
      final Holder_Attention attentionHolder = (Holder_Attention) holder;

      String alias = attentionList.get(position).getAlias();
      attentionHolder.tv_name.setText(alias);
      attentionHolder.tv_zannum.setText(attentionList.get(position).getLove_num());
      attentionHolder.tv_play_num.setText(TimeUtils.formatCount(attentionList.get(position).getPlay_num()));

      // Placeholder images are set first, so a recycled row does not keep the previous work's
      // avatar and cover while the new ones load.
      attentionHolder.iv_icon.setImageResource(R.mipmap.me);
      attentionHolder.iv_cover.setImageResource(R.drawable.default_image_bg);

      ImageLoader2.loadResource(attentionHolder.iv_icon, R.mipmap.me);
      ImageLoader2.loadAvatar(attentionHolder.iv_icon, attentionList.get(position).getSpic());
      ImageLoader2.loadCover(attentionHolder.iv_cover, attentionList.get(position).getPic());

      // An empty create time is replaced by the text 刚刚 before formatting, and 发布 is added after
      // the result.
      String createtime = TextUtils.isEmpty(attentionList.get(position).getCreatetm()) ? "刚刚" : attentionList.get(position).getCreatetm();
      attentionHolder.tv_time.setText(TimeFormatUtil.formatRelativeTime(createtime) + "发布");

      String title = TextUtils.isEmpty(attentionList.get(position).getTitle()) ? "无题" : attentionList.get(position).getTitle();
      attentionHolder.tv_title.setText(title);

      attentionHolder.view.setVisibility(View.VISIBLE);

      // Click handlers read getAdapterPosition again at tap time and check it against
      // attentionList. The bound position can shift after inserts or removals, or be -1 once the
      // row has left the adapter. A work with an empty uid opens no page.
      attentionHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (attentionList.size() > attentionHolder.getAdapterPosition() && attentionHolder.getAdapterPosition() >= 0) {
            if (!TextUtils.isEmpty(attentionList.get(attentionHolder.getAdapterPosition()).getUid())) {
              Intent intent = new Intent(context, UserHomePagerActivity.class);
              intent.putExtra("user_id", attentionList.get(attentionHolder.getAdapterPosition()).getUid());
              context.startActivity(intent);
            }
          }
        }
      });

      attentionHolder.tv_name.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (attentionList.size() > attentionHolder.getAdapterPosition() && attentionHolder.getAdapterPosition() >= 0) {
            if (!TextUtils.isEmpty(attentionList.get(attentionHolder.getAdapterPosition()).getUid())) {
              Intent intent = new Intent(context, UserHomePagerActivity.class);
              intent.putExtra("user_id", attentionList.get(attentionHolder.getAdapterPosition()).getUid());
              context.startActivity(intent);
            }
          }
        }
      });

      attentionHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (attentionList.size() > attentionHolder.getAdapterPosition() && attentionHolder.getAdapterPosition() >= 0 && listener != null) {
            // The listener gets the position captured at bind time, while the range check above
            // uses the current adapter position.
            listener.onItemClick(position);
          }
        }
      });
    }
    if (holder instanceof Holder_Recommend_User) {
      // The user index is the position minus the works minus the title row; e.g. 3 works and
      // position 4 give user 0.
      if (hotRecommendList.size() > position - attentionList.size() - 1) {
        final Holder_Recommend_User recommendHolder = (Holder_Recommend_User) holder;
        // Missing counts show as 0, and a missing alias shows 无名.
        String worksNumTxt = TextUtils.isEmpty(hotRecommendList.get(position - attentionList.size() - 1).videonum) ? "0 作品" :
            hotRecommendList.get(position - attentionList.size() - 1).videonum + " 作品";
        String fansNumTxt = TextUtils.isEmpty(hotRecommendList.get(position - attentionList.size() - 1).fansnum) ? "0 粉丝" :
            hotRecommendList.get(position - attentionList.size() - 1).fansnum + " 粉丝";
        String userNameTxt = TextUtils.isEmpty(hotRecommendList.get(position - attentionList.size() - 1).alias) ? "无名" :
            hotRecommendList.get(position - attentionList.size() - 1).alias;

        recommendHolder.tv_works.setText(worksNumTxt);
        recommendHolder.tv_fans.setText(fansNumTxt);
        recommendHolder.tv_userName.setText(userNameTxt);
        recommendHolder.iv_icon.setImageResource(R.mipmap.me);

        // The avatar falls back to the built-in image when spic is empty or loadImages is false.
        if (TextUtils.isEmpty(hotRecommendList.get(position - attentionList.size() - 1).spic) || !loadImages) {
          ImageLoader2.loadResource(recommendHolder.iv_icon, R.mipmap.me);
        } else {
          ImageLoader2.loadAvatar(recommendHolder.iv_icon, hotRecommendList.get(position - attentionList.size() - 1).spic);
        }

        // verify values 2 and 1 each pick a different badge; any other value, null included, hides
        // the badge.
        if ("2".equals(hotRecommendList.get(position - attentionList.size() - 1).verify)) {
          recommendHolder.iv_flag.setBackgroundResource(R.mipmap.icon_v60_54);
          recommendHolder.iv_flag.setVisibility(View.VISIBLE);
        } else if ("1".equals(hotRecommendList.get(position - attentionList.size() - 1).verify)) {
          recommendHolder.iv_flag.setBackgroundResource(R.mipmap.icon_daren60_54);
          recommendHolder.iv_flag.setVisibility(View.VISIBLE);
        } else {
          recommendHolder.iv_flag.setVisibility(View.GONE);
        }

        if ("1".equals(hotRecommendList.get(position - attentionList.size() - 1).isfollow)) {
          updateFollowState(recommendHolder, true);
        } else {
          updateFollowState(recommendHolder, false);
        }

        // The last user row, at position works + users (e.g. 3 + 2 = 5 of 6 rows), hides its
        // divider line.
        if (holder.getAdapterPosition() == hotRecommendList.size() + attentionList.size()) {
          recommendHolder.tv_line2.setVisibility(View.GONE);
        } else {
          recommendHolder.tv_line2.setVisibility(View.VISIBLE);
        }

        recommendHolder.iv_icon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (hotRecommendList.size() > recommendHolder.getAdapterPosition() - attentionList.size() - 1 && recommendHolder.getAdapterPosition() - attentionList.size() - 1 >= 0) {
              if (!TextUtils.isEmpty(hotRecommendList.get(recommendHolder.getAdapterPosition() - attentionList.size() - 1).uid)) {
                Intent intent = new Intent(context, UserHomePagerActivity.class);
                intent.putExtra("user_id", hotRecommendList.get(recommendHolder.getAdapterPosition() - attentionList.size() - 1).uid);
                context.startActivity(intent);
              }

            }
          }
        });

        recommendHolder.btn_attention.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Users who are not logged in get the login prompt. Otherwise the button's own label
            // shows whether the user is already followed, so the text set by updateFollowState
            // also serves as state.
            if (!UserSession.isLoggedIn()) {
              LoginPrompt.show();
            } else {

              if ("已关注".equalsIgnoreCase(recommendHolder.btn_attention.getText().toString().trim())) {
                ToastUtil.show("您已关注该对象");
              } else {

                // The listener receives the adapter position, which markFollowed expects back,
                // along with the user's uid.
                if (hotRecommendList.size() > recommendHolder.getAdapterPosition() - attentionList.size() - 1
                    && recommendHolder.getAdapterPosition() - attentionList.size() - 1 >= 0) {
                  listener.onAttentionClick(recommendHolder.getAdapterPosition(),
                      hotRecommendList.get(recommendHolder.getAdapterPosition() - attentionList.size() - 1).uid);
                }

              }
            }
          }
        });
      }
    }
  }

  /**
   * Sets the label and colour together; the follow click handler compares against the 已关注 label
   * set here.
   */
  private void updateFollowState(Holder_Recommend_User holder, boolean isFollow) {
    if (isFollow) {
      holder.btn_attention.setText("已关注");
      holder.btn_attention.setTextColor(context.getResources().getColor(R.color.gray_889296));
    } else {
      holder.btn_attention.setText("+关注");
      holder.btn_attention.setTextColor(context.getResources().getColor(R.color.red_ff5c66));
    }
  }

  /**
   * Takes an adapter position, as passed to onAttentionClick, turns it into a user index and marks
   * that user followed. Positions out of range, including works rows and the title row, are
   * ignored. notifyItemChanged rebinds the row, so the button shows the followed label.
   */
  public void markFollowed(int position) {
    if (hotRecommendList.size() > position - attentionList.size() - 1
        && position - attentionList.size() - 1 >= 0) {
      hotRecommendList.get(position - attentionList.size() - 1).isfollow = "1";
      notifyItemChanged(position);
    }
  }

  /**
   * Views for a works row, filled by the binding class that ButterKnife.bind finds by the name
   * HomeAttentionAdapter$Holder_Attention_ViewBinding.
   */
  public class Holder_Attention extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_commentContent)
    TextView tv_commentContent;
    @BindView(R.id.tv_zannum)
    TextView tv_zannum;
    @BindView(R.id.tv_attention_bofangliang)
    TextView tv_play_num;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.rl_type1)
    RelativeLayout rl_type1;
    @BindView(R.id.rl_type2)
    RelativeLayout rl_type2;
    @BindView(R.id.view)
    View view;

    Holder_Attention(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Views for a recommended-user row; ButterKnife.bind fills them through
   * HomeAttentionAdapter$Holder_Recommend_User_ViewBinding.
   */
  public class Holder_Recommend_User extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_works)
    TextView tv_works;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_line2)
    TextView tv_line2;
    @BindView(R.id.btn_attention)
    TextView btn_attention;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.iv_flag)
    ImageView iv_flag;//认证图标

    Holder_Recommend_User(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * The title row is fixed layout, so its holder keeps no views.
   */
  private class HotRecommendTitleHolder extends RecyclerView.ViewHolder {

    HotRecommendTitleHolder(View view) {
      super(view);
    }
  }

  /**
   * onItemClick reports a tap on a works row; onAttentionClick reports a follow request with the
   * adapter position and the user's uid.
   */
  public interface OnItemActionListener {
    void onItemClick(int pos);

    void onAttentionClick(int pos, String personUid);
  }
}
