/*
 * Feeds a details screen list with a fixed row order. Row 0 is the work header, row 1 the author,
 * row 2 a nested horizontal list of voice works, row 3 an optional mixing row that exists only
 * while mixList has entries, and after it the recommendations. The setters replace stored data and
 * notify only the rows that read it, and the bind methods read the current fields each time.
 * getItemCount, getItemViewType, onBindViewHolder and setMaterialList all shift the
 * recommendations by one row when mixes exist, so all four must keep the same offset rule. Follow
 * taps go out through FollowListener, and the result comes back through setFollowed.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.MaterialRelateOpusBean;
import com.garnetro.mizhi.model.javabean.RecMaterialBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.GraphicDetailsActivity;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;
import com.garnetro.util.TimeFormatUtil;

import java.util.ArrayList;

/**
 * 图文作品简介
 */

public class GraphicDetailsIntroduceAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows, read resources and start the activities opened by taps.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setMaterialDetails. Rows 0 and 1 are left as inflated while it, or its content,
     * is null.
     */
    private MaterialDetailsBean materialDetails;
    /**
     * One instance made in the constructor. It is attached to the row 2 list on every bind, and
     * setOpusList feeds it directly.
     */
    private MaterialVoiceOpusAdapter voiceOpusAdapter;
    /**
     * Horizontal manager that bindOpusList hands to the nested list on each bind.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Read only by bindUserInfo to choose the follow button text.
     */
    private boolean followed = false;
    /**
     * Receives the author uid when the follow button is tapped.
     */
    private FollowListener followListener;
    /**
     * Backs the rows from index 3 (no mixes) or 4 (with mixes) onward. It is cleared and refilled
     * in place, never replaced.
     */
    private ArrayList<RecMaterialBean.content.MaterialBean> materialList = new ArrayList<>();
    /**
     * Its size decides whether row 3 exists. Only its first two entries are ever shown.
     */
    private ArrayList<MaterialMixBean.content.MixBean> mixList = new ArrayList<>();
    /**
     * Shown in the mixing row only when there are more than two mixes.
     */
    private String mixCountText;
    //关联作品数量
    private int opusCount ;

    /**
     * The nested adapter and layout manager are built once here, so every bind of row 2 reuses
     * them rather than creating new ones.
     */
    public GraphicDetailsIntroduceAdapter(Context context, FollowListener followListener) {
        this.context = context;
        this.followListener = followListener;
        this.inflater = LayoutInflater.from(context);
        voiceOpusAdapter = new MaterialVoiceOpusAdapter(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * The type numbers match getItemViewType. Each type inflates its own layout, and its holder
     * binds the views there.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 inflates the work header.
        if (viewType == 0) { // 作品信息
            View view0 = inflater.inflate(R.layout.item_graphic_introduce_head0, parent, false);
            holder = new Holder_0(view0);
        } else if (viewType == 1) { // 作者信息
            View view0 = inflater.inflate(R.layout.item_graphic_introduce_head1, parent, false);
            holder = new Holder_1(view0);
        } else if (viewType == 2) { // 关联作品
            View view0 = inflater.inflate(R.layout.item_material_introduce_head3, parent, false);
            holder = new Holder_2(view0);
        } else if (viewType == 3) { // 配音
            View view0 = inflater.inflate(R.layout.item_mixing, parent, false);
            holder = new Holder_3(view0);
        } else if (viewType == 4) { // 推荐
            View view0 = inflater.inflate(R.layout.item_material_introduce_recopus, parent, false);
            holder = new Holder_4(view0);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than on the position, so the setters only have to
        // notify the right positions.
        if (holder instanceof Holder_0) {
            // A null detail bean or null content leaves the header showing whatever the layout or
            // an earlier bind set.
            if (materialDetails != null&&materialDetails.content!=null) {
                bindHeader((Holder_0) holder);
                bindHeaderEvents((Holder_0) holder);
            }
        } else if (holder instanceof Holder_1) {
            if (materialDetails != null&&materialDetails.content!=null) {
                bindUserInfo((Holder_1) holder);
                bindUserEvents((Holder_1) holder);
            }
        } else if (holder instanceof Holder_2) {
            // Rows 2 and 3 need no null check here: bindOpusList only attaches objects made in the
            // constructor, and bindMixing reads mixList, which is never null.
            bindOpusList((Holder_2) holder);
        } else if (holder instanceof Holder_3) {
            bindMixing((Holder_3) holder);
        } else if (holder instanceof Holder_4) {
            // The recommendation index is the position minus the fixed rows before it. With mixes,
            // position 5 gives index 1; without mixes, position 5 gives index 2.
            if (mixList.size() > 0) {
                // The upper bound keeps the index inside materialList, so a position past the list
                // is left unbound.
                if (position < materialList.size() + 4) {
                    bindMaterialItem((Holder_4) holder, position - 4);
                    bindMaterialClick((Holder_4) holder, position - 4);
                }
            } else {
                if (position < materialList.size() + 3) {
                    bindMaterialItem((Holder_4) holder, position - 3);
                    bindMaterialClick((Holder_4) holder, position - 3);
                }
            }
        }

    }

    /**
     * The count is the recommendations plus the fixed rows: 3, plus 1 with any mixes. Row 2 keeps
     * its place when there are no related works. For example, 2 mixes and 5 recommendations give
     * 5 + 4 = 9.
     */
    @Override
    public int getItemCount() {
        return mixList.size() > 0 ? (materialList.size() + 4) : (materialList.size() + 3);
    }

    /**
     * Positions 0 to 2 are fixed. From 3 on, the answer depends on mixList: with mixes, 3 is the
     * mixing row and later positions are recommendations; without mixes, every position from 3 is
     * a recommendation.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0)
            type = 0;
        else if (position == 1)
            type = 1;
        else if (position == 2)
            type = 2;
        else {
            // -1 is reached only by a negative position, since every position of 3 or more is
            // assigned below.
            type = -1;
            if (position > 2) {
                if (mixList.size() > 0) {
                    if (position == 3)
                        type = 3;
                    else if (position > 3)
                        type = 4;
                } else
                    type = 4;
            }
        }
        return type;
    }

    /**
     * Rows 0 and 1 are the only rows that read materialDetails, so only they are refreshed.
     * Passing null makes both binds skip.
     */
    public void setMaterialDetails(MaterialDetailsBean materialDetails) {
        this.materialDetails = materialDetails;
        notifyItemChanged(0);
        notifyItemChanged(1);
    }

    /**
     * opusCount records the list size. A null list counts as zero.
     */
    public void setOpusList(ArrayList<MaterialRelateOpusBean.content.OpusBean> opusList) {
        // Hands the list to the nested adapter. No row of this adapter is notified here.
        voiceOpusAdapter.setOpuses(opusList);
        if (opusList != null) opusCount=opusList.size();
        else opusCount=0;
    }

    public void setMaterialList(boolean isLoadMore, ArrayList<RecMaterialBean.content.MaterialBean> list) {

        // The old size is taken before the clear so the rows added or dropped can be computed. A
        // null or empty list clears everything.
        int oldSize = materialList.size();
        materialList.clear();
        if (list != null && list.size() > 0)
            materialList.addAll(list);
        // Refreshes the recommendations, which start below the mixing row when there is one, and
        // reports the rows that the new list adds or drops.
        int first = mixList.size() > 0 ? 4 : 3;
        // For example, with no mixes, 5 old and 3 new items change rows 3 to 5 and remove rows 6
        // and 7. 3 old and 5 new items change rows 3 to 5 and insert rows 6 and 7.
        notifyItemRangeChanged(first, Math.min(oldSize, materialList.size()));
        if (materialList.size() > oldSize)
            notifyItemRangeInserted(first + oldSize, materialList.size() - oldSize);
        else if (materialList.size() < oldSize)
            notifyItemRangeRemoved(first + materialList.size(), oldSize - materialList.size());
    }

    /**
     * Replaces the mix list and the count text together. The text is stored even when the new list
     * is empty.
     */
    public void setMixList(ArrayList<MaterialMixBean.content.MixBean> list, String mixCountStr) {

        // hadMix has to be read before the clear, because the notification below compares the
        // state before and after. With no mixes before or after, nothing is notified.
        boolean hadMix = mixList.size() > 0;
        mixList.clear();
        mixCountText = mixCountStr;
        if (list != null && list.size() > 0)
            mixList.addAll(list);
        // The mixing row at 3 comes or goes with the mixes; the recommendations move below it.
        if (hadMix && mixList.size() == 0)
            notifyItemRemoved(3);
        else if (!hadMix && mixList.size() > 0)
            notifyItemInserted(3);
        else if (hadMix)
            notifyItemChanged(3);
    }

    /**
     * Only row 1 shows the follow state, so only it is rebound.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
        notifyItemChanged(1);
    }

    /**
     * Empty title, use count or description leave the old text in place. An empty creation time is
     * formatted as "0".
     */
    private void bindHeader(Holder_0 holder) {

        if (!isEmpty(materialDetails.content.title)) {
            holder.tv_title.setText(materialDetails.content.title);
        }
        if (!isEmpty(materialDetails.content.use_num)) {
            holder.tv_opus_num.setText(materialDetails.content.use_num + " 声演");
        }
        String createTime = isEmpty(materialDetails.content.createtm) ? "0" : materialDetails.content.createtm;
        holder.tv_opus_time.setText(TimeFormatUtil.formatRelativeTime(createTime));

        if (!isEmpty(materialDetails.content.describes)) {
            holder.tv_user_desc.setText(materialDetails.content.describes);
        }

        if (materialDetails.content.labels != null && materialDetails.content.labels.size() > 0) {
            holder.flexBox.setVisibility(View.VISIBLE);
            // The tags are added fresh on every bind, so old ones are removed first to avoid
            // duplicates.
            holder.flexBox.removeAllViews();

            //标签
            for (int i = 0; i < materialDetails.content.labels.size(); i++) {
                // A label with id "0" or an empty name is skipped. If every label is skipped, the
                // box stays visible but empty.
                if ("0".equals(materialDetails.content.labels.get(i).id))
                    continue;
                if (isEmpty(materialDetails.content.labels.get(i).name))
                    continue;
                TextView textView = new TextView(context);
                textView.setBackgroundResource(R.drawable.shape_details_label);
                textView.setTextColor(context.getResources().getColor(R.color.blue_37ceff));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.x22));
                textView.setText(materialDetails.content.labels.get(i).name);
                textView.setGravity(Gravity.CENTER);
                holder.flexBox.addView(textView);
                // The params are read after addView, because the new TextView has none until
                // FlexboxLayout gives it its own. The right margin spaces the tags apart.
                FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
                params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.x17), 0);
                textView.setLayoutParams(params);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        } else {
            holder.flexBox.setVisibility(View.GONE);
        }
    }

    private void bindUserInfo(Holder_1 holder) {
        // Fallback text is "无名" for a missing alias and "0 粉丝" for a missing fan count.
        String alias = isEmpty(materialDetails.content.alias) ? "无名" : materialDetails.content.alias;
        String fansnum = isEmpty(materialDetails.content.fansnum) ? "0 粉丝" : materialDetails.content.fansnum + " 粉丝";

        holder.tv_userName.setText(alias);
        holder.tv_fansCount.setText(fansnum);
        String attention = followed ? "已关注" : "关注";
        holder.tv_attention.setText(attention);
        // An empty avatar URL loads nothing, so the view keeps its previous image.
        if (!isEmpty(materialDetails.content.spic)) {
            ImageLoader2.loadAvatar(holder.iv_user, materialDetails.content.spic);
        }
        // Verify "2" and "1" each pick a badge. Any other value, including null, hides the flag.
        if("2".equals(materialDetails.content.verify)){   //v
            holder.iv_flag.setBackgroundResource(R.mipmap.icon_v60_54);
            holder.iv_flag.setVisibility(View.VISIBLE);
        }
        else if("1".equals(materialDetails.content.verify)){ //达人
            holder.iv_flag.setBackgroundResource(R.mipmap.icon_daren60_54);
            holder.iv_flag.setVisibility(View.VISIBLE);
        }
        else
            holder.iv_flag.setVisibility(View.GONE);

    }

    private void bindOpusList(Holder_2 holder) {
        // Each bind re-attaches the same layout manager and adapter built in the constructor.
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(voiceOpusAdapter);
    }

    private void bindMixing(Holder_3 holder) {

        // Visibility is reset to the two-mix layout first, so a rebind after the count changes
        // starts clean.
        holder.line3.setVisibility(View.VISIBLE);
        holder.LL_roleB.setVisibility(View.VISIBLE);
        holder.iv_right.setVisibility(View.GONE);
        holder.tv_number.setVisibility(View.GONE);
        // For example, 5 mixes bind the first two, then show mixCountText and the arrow. With no
        // mixes nothing is bound, and that case has no row 3 anyway.
        if (mixList.size() == 1) {
            holder.line3.setVisibility(View.GONE);
            holder.LL_roleB.setVisibility(View.GONE);
            bindMixItem(holder, 1);
        } else if (mixList.size() == 2) {
            bindMixItem(holder, 2);
        } else if (mixList.size() > 2) {
            bindMixItem(holder, 2);
            holder.tv_number.setText(mixCountText);
            holder.tv_number.setVisibility(View.VISIBLE);
            holder.iv_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is an index into materialList, already reduced by the fixed rows.
     */
    private void bindMaterialItem(Holder_4 holder, int position) {
        String title = isEmpty(materialList.get(position).title) ? "无题" : materialList.get(position).title;
        String alias = isEmpty(materialList.get(position).alias) ? "无名" : materialList.get(position).alias;
        // Missing title and alias fall back to "无题" and "无名". A missing sex code counts as "1", a
        // single male icon.
        String rolesex = isEmpty(materialList.get(position).rolesexs) ? "1" : materialList.get(position).rolesexs;

        holder.tv_title.setText(title);
        holder.tv_from.setText(alias);

        if (!isEmpty(materialList.get(position).pic)) {
            ImageLoader2.loadCover(holder.iv_cover, materialList.get(position).pic);
        }

        // Only the first recommendation shows the section title and its lines. Later rows hide
        // them, so the title appears once.
        if (position == 0) {
            holder.ll_relate_works.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line3.setVisibility(View.VISIBLE);
        } else {
            holder.ll_relate_works.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            holder.line3.setVisibility(View.GONE);
        }

        // A one-digit code shows one icon, and a two-digit code shows two, where 1 is male and 2
        // is female. For example, "12" gives male then female. Unknown codes fall to the single
        // male icon.
        if ("2".equals(rolesex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setVisibility(View.GONE);
        } else if ("11".equals(rolesex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setVisibility(View.VISIBLE);
        } else if ("12".equals(rolesex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setVisibility(View.VISIBLE);
        } else if ("22".equals(rolesex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setVisibility(View.VISIBLE);
        } else if ("21".equals(rolesex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setVisibility(View.VISIBLE);
        } else {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setVisibility(View.GONE);
        }

        // The last recommendation hides its bottom divider.
        if (position == materialList.size() - 1)
            holder.view_line.setVisibility(View.GONE);
        else
            holder.view_line.setVisibility(View.VISIBLE);

    }

    private void bindHeaderEvents(Holder_0 holder) {

    }

    /**
     * Both listeners read materialDetails when tapped, not when bound, so a later
     * setMaterialDetails changes which uid they use.
     */
    private void bindUserEvents(Holder_1 holder) {
        holder.iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmpty(materialDetails.content.uid)) {
                    Intent intent = new Intent(context, UserHomePagerActivity.class);
                    intent.putExtra("user_id", materialDetails.content.uid);
                    context.startActivity(intent);
                }
            }
        });
        // Tapping follow only reports the uid. The button text changes when the caller calls
        // setFollowed; an empty uid shows a toast instead.
        holder.tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(materialDetails.content.uid)) {
                    followListener.onFollow(materialDetails.content.uid);

                } else {
                    ToastUtil.show("作者资料有误，关注失败");
                }

            }
        });
    }

    /**
     * The listener reads materialList at the captured index when tapped. An entry with an empty id
     * opens nothing.
     */
    private void bindMaterialClick(Holder_4 holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEmpty(materialList.get(position).id)) {
                    Intent intent = new Intent(context, GraphicDetailsActivity.class);
                    intent.putExtra("mid", materialList.get(position).id);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * position is the number of mixes to show, not an index. 1 fills the first entry from mixList
     * element 0; any other value fills both entries from elements 0 and 1.
     */
    private void bindMixItem(Holder_3 holder, int position) {

        if (position == 1) {
            holder.tv_nameA.setText(mixList.get(0).alias);
            holder.tv_roleA.setText(mixList.get(0).donerolename);
            holder.tv_roleB.setText(mixList.get(0).todorolename);
            ImageLoader2.loadAvatar(holder.iv_iconA, mixList.get(0).spic);

            // Sex "1" shows the male icon. Any other value, including null, shows the female icon.
            if ("1".equals(mixList.get(0).donerolesex))
                holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            else
                holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);

            if ("1".equals(mixList.get(0).todorolesex))
                holder.iv_roleB.setBackgroundResource(R.mipmap.icon_man);
            else
                holder.iv_roleB.setBackgroundResource(R.mipmap.icon_female);

            /*  V认证与达人 */
            if ("2".equals(mixList.get(0).verify)) {
                holder.iv_flagA.setBackgroundResource(R.mipmap.icon_v60_54);
                holder.iv_flagA.setVisibility(View.VISIBLE);
            } else if ("1".equals(mixList.get(0).verify)) {
                holder.iv_flagA.setBackgroundResource(R.mipmap.icon_daren60_54);
                holder.iv_flagA.setVisibility(View.VISIBLE);
            } else {
                holder.iv_flagA.setVisibility(View.GONE);
            }

        } else {
            holder.tv_nameA.setText(mixList.get(0).alias);
            holder.tv_roleA.setText(mixList.get(0).donerolename);
            holder.tv_roleB.setText(mixList.get(0).todorolename);
            ImageLoader2.loadAvatar(holder.iv_iconA, mixList.get(0).spic);
            holder.tv_nameC.setText(mixList.get(1).alias);
            holder.tv_roleC.setText(mixList.get(1).donerolename);
            holder.tv_roleD.setText(mixList.get(1).todorolename);
            ImageLoader2.loadAvatar(holder.iv_iconC, mixList.get(1).spic);

            if ("1".equals(mixList.get(0).donerolesex))
                holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            else
                holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);

            if ("1".equals(mixList.get(0).todorolesex))
                holder.iv_roleB.setBackgroundResource(R.mipmap.icon_man);
            else
                holder.iv_roleB.setBackgroundResource(R.mipmap.icon_female);

            if ("1".equals(mixList.get(1).donerolesex))
                holder.iv_roleC.setBackgroundResource(R.mipmap.icon_man);
            else
                holder.iv_roleC.setBackgroundResource(R.mipmap.icon_female);

            if ("1".equals(mixList.get(1).todorolesex))
                holder.iv_roleD.setBackgroundResource(R.mipmap.icon_man);
            else
                holder.iv_roleD.setBackgroundResource(R.mipmap.icon_female);

            /*  V认证与达人 */
            if ("2".equals(mixList.get(0).verify)) {
                holder.iv_flagA.setBackgroundResource(R.mipmap.icon_v60_54);
                holder.iv_flagA.setVisibility(View.VISIBLE);
            } else if ("1".equals(mixList.get(0).verify)) {
                holder.iv_flagA.setBackgroundResource(R.mipmap.icon_daren60_54);
                holder.iv_flagA.setVisibility(View.VISIBLE);
            } else {
                holder.iv_flagA.setVisibility(View.GONE);
            }

            if ("2".equals(mixList.get(1).verify)) {
                holder.iv_flagC.setBackgroundResource(R.mipmap.icon_v60_54);
                holder.iv_flagC.setVisibility(View.VISIBLE);
            } else if ("1".equals(mixList.get(1).verify)) {
                holder.iv_flagC.setBackgroundResource(R.mipmap.icon_daren60_54);
                holder.iv_flagC.setVisibility(View.VISIBLE);
            } else {
                holder.iv_flagC.setVisibility(View.GONE);
            }


        }
    }

    /**
     * True for both null and the empty string.
     */
    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    class Holder_0 extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_opus_num)
        TextView tv_opus_num;
        @BindView(R.id.tv_opus_time)
        TextView tv_opus_time;
        @BindView(R.id.flexBox)
        FlexboxLayout flexBox;
        @BindView(R.id.iv_roleA)
        RoundImageView iv_rolea;
        @BindView(R.id.tv_roleA_name)
        TextView rolea_name;
        @BindView(R.id.iv_roleA_sex)
        ImageView rolea_sex;
        @BindView(R.id.tv_rolea_soundray)
        TextView rolea_soundray;
        @BindView(R.id.tv_roleA_desc)
        TextView rolea_desc;
        @BindView(R.id.rl_roleA)
        RelativeLayout rl_rolea;

        @BindView(R.id.iv_roleB)
        RoundImageView iv_roleb;
        @BindView(R.id.tv_roleB_name)
        TextView roleb_name;
        @BindView(R.id.iv_roleB_sex)
        ImageView roleb_sex;
        @BindView(R.id.tv_roleb_soundray)
        TextView roleb_soundray;
        @BindView(R.id.tv_roleB_desc)
        TextView roleb_desc;
        @BindView(R.id.rl_roleB)
        RelativeLayout rl_roleb;

        @BindView(R.id.tv_user_desc)
        TextView tv_user_desc;


        Holder_0(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Author row views. bindUserInfo sets their content, and bindUserEvents attaches the avatar
     * and follow taps.
     */
    class Holder_1 extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_user)
        RoundImageView iv_user;

        @BindView(R.id.iv_flag)
        ImageView iv_flag;
        @BindView(R.id.tv_userName)
        TextView tv_userName;

        @BindView(R.id.tv_fansCount)
        TextView tv_fansCount;

        @BindView(R.id.iv_opus_flag)
        ImageView iv_opus_flag;

        @BindView(R.id.tv_attention)
        TextView tv_attention;

        Holder_1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the nested list that shows voiceOpusAdapter. Its two helpers act only on the views
     * bound here.
     */
    public static class Holder_2 extends RecyclerView.ViewHolder {

        @BindView(R.id.line)
        View line;
        @BindView(R.id.ll_dub_works)
        LinearLayout ll_dub_works;
        @BindView(R.id.line2)
        View line2;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;


        Holder_2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Forwards to the nested list, so a caller can scroll it without reaching into the holder.
         */
        public void scrollToPosition(int position) {
            recyclerView.scrollToPosition(position);
        }

        /**
         * visible is a View visibility constant, applied to the list, both lines and the title
         * block together.
         */
        public void setAllViewsVisible(int visible) {
            // If any of the four fields is null, nothing changes and nothing is logged.
            if (recyclerView != null && line != null && line2 != null && ll_dub_works != null) {
                recyclerView.setVisibility(visible);
                line.setVisibility(visible);
                line2.setVisibility(visible);
                ll_dub_works.setVisibility(visible);
                L.error("setAllViewVisible", " visible " + visible);
            }
        }
    }

    /**
     * Holds two mix entries: A/B for the first and C/D for the second. LL_roleB and line3 belong
     * to the second entry.
     */
    class Holder_3 extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_number)
        TextView tv_number;
        @BindView(R.id.iv_right)
        ImageView iv_right;
        @BindView(R.id.ll_mixing)
        LinearLayout ll_mixing;
        @BindView(R.id.iv_iconA)
        RoundImageView iv_iconA;
        @BindView(R.id.iv_flagA)
        ImageView iv_flagA;
        @BindView(R.id.tv_nameA)
        TextView tv_nameA;
        @BindView(R.id.tv_roleA)
        TextView tv_roleA;
        @BindView(R.id.iv_sexA)
        ImageView iv_roleA;
        @BindView(R.id.tv_roleB)
        TextView tv_roleB;
        @BindView(R.id.iv_sexB)
        ImageView iv_roleB;
        @BindView(R.id.LL_roleA)
        LinearLayout LL_roleA;
        @BindView(R.id.line3)
        View line3;
        @BindView(R.id.iv_iconC)
        RoundImageView iv_iconC;
        @BindView(R.id.iv_flagC)
        ImageView iv_flagC;
        @BindView(R.id.tv_nameC)
        TextView tv_nameC;
        @BindView(R.id.tv_roleC)
        TextView tv_roleC;
        @BindView(R.id.iv_roleC)
        ImageView iv_roleC;
        @BindView(R.id.tv_roleD)
        TextView tv_roleD;
        @BindView(R.id.iv_roleD)
        ImageView iv_roleD;
        @BindView(R.id.LL_roleB)
        LinearLayout LL_roleB;

        Holder_3(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One recommendation row. Its section header views are shown only on the first recommendation.
     */
    class Holder_4 extends RecyclerView.ViewHolder {

        @BindView(R.id.line3)
        View line3;
        @BindView(R.id.ll_relate_works)
        LinearLayout ll_relate_works;
        @BindView(R.id.line2)
        View line2;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_from)
        TextView tv_from;
        @BindView(R.id.iv_sexA)
        ImageView iv_roleA;
        @BindView(R.id.iv_sexB)
        ImageView iv_roleB;
        @BindView(R.id.view_line)
        View view_line;

        Holder_4(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the author uid, which is never empty when called from the follow button.
     */
    public interface FollowListener {
        void onFollow(String id);
    }
}
