/*
 * Feeds one RecyclerView with a fixed-order page of rows: an intro header at position 0, a user
 * header at 1, a row at 2 that hosts a horizontal nested list driven by voiceAdapter, an optional
 * mix row at 3, then one row per related material. The setters replace the adapter's state and
 * request the matching redraw. getItemViewType, getItemCount and onBindViewHolder all shift by one
 * depending on whether mixes is empty, so those three must change together. The header rows show
 * nothing until setDetails supplies data with content. The description collapse state lives in
 * describeShown and introExpanded, which bindIntroHeader and bindPickUpListener share across
 * rebinds.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.app.Activity;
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
import com.garnetro.mizhi.view.common.activity.MaterialDetailsActivity;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;
import com.garnetro.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 素材详情页介绍fragment的适配器
 */
public class MaterialDetailsIntroduceFragmentAdapter extends RecyclerView.Adapter {
    /**
     * Must be an Activity. bindIntroHeader casts it to Activity to post work back to the UI
     * thread, and the click listeners start activities through it.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Called from the attention click; it must be non-null whenever a user with a uid is shown.
     */
    private AttentionListener listener;


    /**
     * Null until setDetails runs; rows 0 and 1 skip binding while this or its content is null.
     */
    private MaterialDetailsBean details;
    /**
     * Mirrors the size of the last list passed to setOpuses, zero for null.
     */
    private int opusCount =0;
    /**
     * Grows by one on each intro-header bind with a non-empty description. A value of exactly 1
     * triggers the one-off line-count check, and values above 1 make later binds apply
     * introExpanded.
     */
    private int describeShown; //描述文字已展示次数
    /**
     * Written by the delayed line-count check and by the collapse control's click; read by every
     * later intro-header bind.
     */
    private boolean introExpanded =false; //展开详情是否展开，默认为false
    /**
     * Selects the attention label text in bindUserHeader.
     */
    private boolean attended =false;//是否已关注


    /**
     * Cleared and refilled in place rather than replaced, so the reference stays the same for the
     * click listeners that index into it.
     */
    private ArrayList<RecMaterialBean.content.MaterialBean> materials = new ArrayList<>(); //相关素材list
    /**
     * Its emptiness decides whether position 3 is a mix row, which shifts every material index by
     * one.
     */
    private ArrayList<MaterialMixBean.content.MixBean> mixes = new ArrayList<>(); //相关混音list

    /**
     * Shown on the mix row only when there are more than two mixes.
     */
    private String mixCountText; //相关混音总数

    /**
     * Created once in the constructor and reattached to the nested list on each bind of row 2, so
     * setOpuses can update it without rebuilding the row.
     */
    private MaterialVoiceOpusAdapter voiceAdapter; //素材相关作品adapter
    /**
     * A single horizontal manager is reused. RecyclerView rejects a LayoutManager that is attached
     * to another RecyclerView, so this holds only while one opus row view exists.
     */
    private LinearLayoutManager layoutManager;

    public interface AttentionListener{
        /**
         * Receives the header user's uid; only called when that uid is non-empty.
         */
        void onAttention(String uid); //关注
    }
    /**
     * Builds the shared inflater, nested adapter and layout manager up front, so binds only attach
     * them.
     */
    public MaterialDetailsIntroduceFragmentAdapter(Context context, AttentionListener attentionListener) {
        this.context = context;
        this.listener =attentionListener;
        inflater = LayoutInflater.from(context);
        voiceAdapter = new MaterialVoiceOpusAdapter(context);
        layoutManager =new LinearLayoutManager(this.context,LinearLayoutManager.HORIZONTAL,false);
    }


    /**
     * Only rows 0 and 1 depend on details, so only those two positions are redrawn.
     */
    public void setDetails(MaterialDetailsBean details) {
        this.details = details;
        notifyItemChanged(0);
        notifyItemChanged(1);
    }

    /**
     * opusCount records the list size. A null list counts as zero, but it is still handed to
     * voiceAdapter unchanged.
     */
    public void setOpuses(ArrayList<MaterialRelateOpusBean.content.OpusBean> opuses) {
        voiceAdapter.setOpuses(opuses);
        if (opuses != null) {
            opusCount = opuses.size();
        }else {
            opusCount = 0;
        }

    }

    /**
     * Rows from position 3 on hold the mix row and the related materials, so the whole list is
     * refreshed. Null or empty input leaves mixes empty, and the
     * mix row then disappears from the layout.
     */
    public void setMixes(ArrayList<MaterialMixBean.content.MixBean> mixes, String countText) {
        // Clearing first makes each call a replacement rather than an append; countText is stored
        // even when the new list is empty.
        this.mixes.clear();
        this.mixCountText =countText;
        if (mixes != null && mixes.size() > 0) {
            this.mixes.addAll(mixes);
        }

        // The row count switches between 3 + n and 4 + n as mixes becomes empty or not, so a full
        // refresh is needed instead of item-level notifications.
        notifyDataSetChanged();
    }

    /**
     * Replaces the material list with the given one, or with nothing if it is null or empty, then
     * refreshes every row, because the count and the index offset both change.
     */
    public void setMaterials(boolean isLoadMore, ArrayList<RecMaterialBean.content.MaterialBean> materials) {
        this.materials.clear();
        if (materials != null && materials.size() > 0) {
            this.materials.addAll(materials);
        }
        notifyDataSetChanged();
    }

    public void setAttended(boolean isAttended){
        this.attended =isAttended;
        // Only the user header shows the attention state.
        notifyItemChanged(1);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType =-1;
        if (position == 0) {
            viewType = 0;
        } else if (position == 1) {
            viewType = 1;
        } else if (position == 2) {
            viewType = 2;
        } else if (position > 2) {
            if (mixes.size() > 0) {
                if (position == 3) {
                    viewType = 3;
                } else if (position > 3) {
                    viewType =4;
                }
            }else {
                viewType = 4;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder =null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_material_introduce_head1, parent, false);
            holder = new IntroHolder(view);
        }else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_material_introduce_head2, parent, false);
            holder = new UserHolder(view);
        }else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_material_introduce_head3, parent, false);
            holder = new OpusListHolder(view);
        }else if (viewType == 3) {
            View view = inflater.inflate(R.layout.item_mixing, parent, false);
            holder = new MixingHolder(view);
        }else if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_material_introduce_recopus, parent, false);
            holder = new MaterialHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, not by position, so each branch must handle only its own
        // row kind.
        if (holder instanceof IntroHolder) {
            // Returning early leaves whatever the holder showed before; on first display that is
            // the bare layout.
            if (details == null || details.content == null) return;
            IntroHolder introHolder = (IntroHolder) holder;
            bindIntroHeader(introHolder);
            bindPickUpListener(introHolder);
        }else if (holder instanceof UserHolder) {
            if (details == null || details.content == null) return;
            UserHolder userHolder = (UserHolder) holder;
            bindUserHeader(userHolder);
            bindUserListeners(userHolder);
        }else if (holder instanceof OpusListHolder) {
            OpusListHolder opusListHolder = (OpusListHolder) holder;
            bindOpusList(opusListHolder);
        }else if (holder instanceof MixingHolder) {
            MixingHolder mixingHolder = (MixingHolder) holder;
            bindMixing(mixingHolder);
        }else if (holder instanceof MaterialHolder) {
            // Materials start at position 4 when a mix row exists and at 3 otherwise. Example:
            // with mixes non-empty, position 5 maps to material index 1.
            int operatePosition;
            if (mixes.size() > 0) {
                // The bound check keeps the computed index below materials.size(), so a stale
                // position after a shrink skips binding instead of reading past the list.
                if (position < materials.size()+4) {
                    operatePosition = position -4;
                    MaterialHolder materialHolder = (MaterialHolder) holder;
                    bindMaterialItem(materialHolder,operatePosition);
                    bindMaterialClick(materialHolder,operatePosition);
                }
            }else {
                if (position < materials.size()+3) {
                    operatePosition = position -3;
                    MaterialHolder materialHolder = (MaterialHolder) holder;
                    bindMaterialItem(materialHolder,operatePosition);
                    bindMaterialClick(materialHolder,operatePosition);
                }

        }

        }
    }

    /**
     * 2 fixed headers and the opus list row, plus 1 when mixes is non-empty, plus the
     * materials. For example, 1 mix and 3 materials give 4 + 3 = 7 rows.
     */
    @Override
    public int getItemCount() {
        return mixes.size() > 0 ? 4+materials.size() : 3+materials.size();
    }



    //-----------------------------------素材介绍头部------------------------------------------
    class IntroHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_sexA)
        ImageView iv_roleA;
        @BindView(R.id.iv_sexB)
        ImageView iv_roleB;
        @BindView(R.id.tv_roleA)
        TextView tv_roleA;
        @BindView(R.id.tv_roleB)
        TextView tv_roleB;
        @BindView(R.id.tv_dub_number)
        TextView tv_dub_number;
        @BindView(R.id.tv_pickUp)
        TextView tv_pickUp;
        @BindView(R.id.iv_pickUp)
        ImageView iv_pickUp;
        @BindView(R.id.rl_pickUp)
        LinearLayout rl_pickUp;
        @BindView(R.id.tv_up_time)
        TextView tv_up_time;
        @BindView(R.id.flexBox)
        FlexboxLayout flexBox;
        @BindView(R.id.tv_introduce_content)
        TextView tv_introduce_content;

        IntroHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Fills the intro header with fallbacks for empty fields: "无题" title, "0 声演" count, and "0"
     * passed as the creation time. A description is first shown expanded. Then, on the first bind
     * with text, the line count is checked 200 ms later and the text collapses if it exceeds two
     * lines. Later binds restore the state saved in introExpanded. Role and label sections are
     * rebuilt from details.content on every bind.
     */
    private void bindIntroHeader(final IntroHolder holder) {
        String title = isEmpty(details.content.title)?"无题":details.content.title;
        String dubNumber = isEmpty(details.content.use_num)?"0 声演":details.content.use_num+" 声演";
        String upTime = isEmpty(details.content.createtm)?"0": details.content.createtm;
        holder.tv_title.setText(title);
        holder.tv_dub_number.setText(dubNumber);
        holder.tv_up_time.setText(TimeFormatUtil.formatRelativeTime(upTime));

        if (!isEmpty(details.content.describes)) {
            describeShown++;
            holder.tv_introduce_content.setText(details.content.describes);
            holder.tv_introduce_content.setVisibility(View.VISIBLE);
        }

        //够展开的描述文字行数
        if (describeShown == 1 && !isEmpty(details.content.describes)) {
            // getLineCount is only meaningful once the TextView has been laid out, which has not
            // happened during binding, so the check is deferred with a Timer instead of run
            // inline.
            Timer timer =new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Example: a description that wraps to 3 lines collapses and shows
                            // "展开" with introExpanded false, while a 2-line one stays open with
                            // "收起" and introExpanded true.
                            if (holder.tv_introduce_content.getLineCount() > 2) {
                                holder.tv_introduce_content.setVisibility(View.GONE);
                                holder.iv_pickUp.setBackgroundResource(R.mipmap.icon_zhankai1);
                                holder.tv_pickUp.setText("展开");
                                introExpanded =false;
                            } else {
                                holder.tv_introduce_content.setVisibility(View.VISIBLE);
                                holder.iv_pickUp.setBackgroundResource(R.mipmap.icon_zhankai2);
                                holder.tv_pickUp.setText("收起");
                                introExpanded =true;
                            }
                        }
                    });

                }
            },200);
        }
        //内容展开收起的点击操作
        if (describeShown >1) {
            if (introExpanded) {
                holder.tv_introduce_content.setVisibility(View.VISIBLE);
                holder.iv_pickUp.setBackgroundResource(R.mipmap.icon_zhankai2);
                holder.tv_pickUp.setText("收起");
            }else {
                holder.tv_introduce_content.setVisibility(View.GONE);
                holder.iv_pickUp.setBackgroundResource(R.mipmap.icon_zhankai1);
                holder.tv_pickUp.setText("展开");
            }
        }

        // The collapse control only makes sense with text to collapse, so it is hidden whenever
        // the description is empty.
        holder.rl_pickUp.setVisibility(isEmpty(details.content.describes) ? View.GONE : View.VISIBLE);

        // Needed because the earlier branches may have left the text visible from a previous bind.
        if (isEmpty(details.content.describes)) {
            holder.tv_introduce_content.setVisibility(View.GONE);
        }

        //角色配音
        if (details.content.allrole != null) {
            int size = details.content.allrole.size();
            if (size == 1) {
                String roleName = isEmpty(details.content.allrole.get(0).rolename)?"无名":
                        details.content.allrole.get(0).rolename;
                String sex = isEmpty(details.content.allrole.get(0).rolesex)?"1":
                        details.content.allrole.get(0).rolesex;
                L.error("-----------","roleName:"+roleName);
                holder.tv_roleA.setText(roleName);
                holder.tv_roleB.setVisibility(View.GONE);
                holder.iv_roleB.setVisibility(View.GONE);
                if ("1".equals(sex)) {
                    holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
                }else {
                    holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
                }
            } else if (size == 2) {
                String roleNameA = isEmpty(details.content.allrole.get(0).rolename)?"无名":
                        details.content.allrole.get(0).rolename;
                String sexA = isEmpty(details.content.allrole.get(0).rolesex)?"1":
                        details.content.allrole.get(0).rolesex;
                String roleNameB = isEmpty(details.content.allrole.get(1).rolename)?"无名":
                        details.content.allrole.get(1).rolename;
                String sexB = isEmpty(details.content.allrole.get(1).rolesex)?"1":
                        details.content.allrole.get(1).rolesex;

                holder.tv_roleA.setText(roleNameA);
                holder.tv_roleB.setText(roleNameB);
                holder.tv_roleB.setVisibility(View.VISIBLE);
                holder.iv_roleB.setVisibility(View.VISIBLE);
                if ("1".equals(sexA)) {
                    holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
                }else {
                    holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
                }

                if ("1".equals(sexB)) {
                    holder.iv_roleB.setBackgroundResource(R.mipmap.icon_man);
                }else {
                    holder.iv_roleB.setBackgroundResource(R.mipmap.icon_female);
                }
            }
        }

        //素材标签
        if (details.content.labels != null &&
                details.content.labels.size() > 0) {
            holder.flexBox.setVisibility(View.VISIBLE);
            holder.flexBox.removeAllViews();
            for (int i = 0; i < details.content.labels.size(); i++) {
                if ("0".equals(details.content.labels.get(i).id) || isEmpty(details.content.labels.get(i).name)) {
                    continue;
                }
                TextView textView =new TextView(this.context);
                textView.setBackgroundResource(R.drawable.shape_details_label);
                textView.setTextColor(this.context.getResources().getColor(R.color.blue_37ceff));
                // getDimension already returns pixels, so the size is set in px units to avoid
                // scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.context.getResources().getDimension(R.dimen.x22));
                textView.setText(details.content.labels.get(i).name);
                textView.setGravity(Gravity.CENTER);
                holder.flexBox.addView(textView);
                // Layout params exist only after addView, where FlexboxLayout supplies its own
                // LayoutParams type. That is why the margins are set after adding and why this
                // cast holds.
                FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
                params.setMargins(0,(int)this.context.getResources().getDimension(R.dimen.x16),
                        (int)this.context.getResources().getDimension(R.dimen.x17),0);
                textView.setLayoutParams(params);
            }
        }else {
            holder.flexBox.setVisibility(View.GONE);
        }

    }

    //-----------------------------------用户头部------------------------------------------
    class UserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_user)
        RoundImageView iv_user;
        @BindView(R.id.iv_flag)
        ImageView iv_flag;
        @BindView(R.id.tv_userName)
        TextView tv_userName;
        @BindView(R.id.tv_fansCount)
        TextView tv_fansCount;
        @BindView(R.id.tv_attention)
        TextView tv_attention;

        UserHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Fills the user header with "无名" and "0 粉丝" fallbacks, and chooses "已关注" or "关注" from
     * attended. The avatar is loaded only when spic is non-empty. verify "2" shows one badge, "1"
     * another, and any other value hides the flag.
     */
    private void bindUserHeader(UserHolder holder) {
        String userName = isEmpty(details.content.alias)?"无名":details.content.alias;
        String fansCount = isEmpty(details.content.fansnum)?"0 粉丝":details.content.fansnum+" 粉丝";
        holder.tv_userName.setText(userName);
        holder.tv_fansCount.setText(fansCount);

        String attentionText = attended ?"已关注":"关注";
        holder.tv_attention.setText(attentionText);

        if (!isEmpty(details.content.spic)) {
            ImageLoader2.loadAvatar(holder.iv_user, details.content.spic);
        }

        //认证标识
        if ("2".equals(details.content.verify)) {
            holder.iv_flag.setBackgroundResource(R.mipmap.icon_v60_54);
            holder.iv_flag.setVisibility(View.VISIBLE);
        }else if ("1".equals(details.content.verify)) {
            holder.iv_flag.setBackgroundResource(R.mipmap.icon_daren60_54);
            holder.iv_flag.setVisibility(View.VISIBLE);
        }else {
            holder.iv_flag.setVisibility(View.GONE);
        }
    }

    /**
     * setAllVisible applies one visibility to the list, both dividers and the header block
     * together; it does nothing if any of them is null, as after unbind.
     */
    public class OpusListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.line)
        View line;
        @BindView(R.id.ll_dub_works)
        LinearLayout ll_dub_works;
        @BindView(R.id.line2)
        View line2;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        OpusListHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        public void setAllVisible(int visibility) {
            if (recyclerView == null || line == null
                    || line2 == null || ll_dub_works == null) return;
            recyclerView.setVisibility(visibility);
            line.setVisibility(visibility);
            line2.setVisibility(visibility);
            ll_dub_works.setVisibility(visibility);
            L.error("setAllViewVisible"," visible "+visibility);
        }
    }

    /**
     * Attaches the shared manager and adapter on every bind; the opus data itself arrives through
     * setOpuses into voiceAdapter.
     */
    private void bindOpusList(OpusListHolder holder) {
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setAdapter(voiceAdapter);
    }


    //-----------------------------------混音------------------------------------------
    class MixingHolder extends RecyclerView.ViewHolder {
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
        MixingHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Visibility is reset first because a holder may be reused after showing a different count.
     * One mix hides the second entry. Two show both. More than two show the first two plus
     * mixCountText and the arrow. Example: 5 mixes show entries 0 and 1 with the count text
     * visible.
     */
    private void bindMixing(MixingHolder holder) {
       holder.line3.setVisibility(View.VISIBLE);
       holder.LL_roleB.setVisibility(View.VISIBLE);
       holder.iv_right.setVisibility(View.GONE);
       holder.tv_number.setVisibility(View.GONE);

       if (mixes.size() == 1) {
           holder.line3.setVisibility(View.GONE);
           holder.LL_roleB.setVisibility(View.GONE);
           bindMixItems(holder,1);
       }else if (mixes.size() == 2) {
           bindMixItems(holder,2);
       }else if (mixes.size() >2) {
           bindMixItems(holder,2);
           holder.tv_number.setText(mixCountText);
           holder.tv_number.setVisibility(View.VISIBLE);
           holder.iv_right.setVisibility(View.VISIBLE);
       }

    }

    /**
     * size 1 fills only the A entry from mixes[0]; any other value fills A from mixes[0] and C
     * from mixes[1], so mixes must hold at least that many items. Role icons use "1" for the male
     * icon and anything else for female; verify maps "2" and "1" to the two badges and hides the
     * flag otherwise.
     */
    private void bindMixItems(MixingHolder holder, int size) {
        if (size == 1) {
            holder.tv_nameA.setText(mixes.get(0).alias);
            holder.tv_roleA.setText(mixes.get(0).donerolename);
            holder.tv_roleB.setText(mixes.get(0).todorolename);
            ImageLoader2.loadAvatar(holder.iv_iconA, mixes.get(0).spic);
            if ("1".equals(mixes.get(0).donerolesex)) {
                holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            }else {
                holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
            }
            if ("1".equals(mixes.get(0).todorolesex)) {
                holder.iv_roleB.setBackgroundResource(R.mipmap.icon_man);
            }else {
                holder.iv_roleB.setBackgroundResource(R.mipmap.icon_female);
            }

            //认证标识
            if ("2".equals(mixes.get(0).verify)) {
                holder.iv_flagA.setBackgroundResource(R.mipmap.icon_v60_54);
                holder.iv_flagA.setVisibility(View.VISIBLE);
            }else if ("1".equals(mixes.get(0).verify)) {
                holder.iv_flagA.setBackgroundResource(R.mipmap.icon_daren60_54);
                holder.iv_flagA.setVisibility(View.VISIBLE);
            }else {
                holder.iv_flagA.setVisibility(View.GONE);
            }

        }else {
            holder.tv_nameA.setText(mixes.get(0).alias);
            holder.tv_roleA.setText(mixes.get(0).donerolename);
            holder.tv_roleB.setText(mixes.get(0).todorolename);
            ImageLoader2.loadAvatar(holder.iv_iconA, mixes.get(0).spic);

            holder.tv_nameC.setText(mixes.get(1).alias);
            holder.tv_roleC.setText(mixes.get(1).donerolename);
            holder.tv_roleD.setText(mixes.get(1).todorolename);
            ImageLoader2.loadAvatar(holder.iv_iconC, mixes.get(1).spic);

            if ("1".equals(mixes.get(0).donerolesex)) {
                holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            }else {
                holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
            }
            if ("1".equals(mixes.get(0).todorolesex)) {
                holder.iv_roleB.setBackgroundResource(R.mipmap.icon_man);
            }else {
                holder.iv_roleB.setBackgroundResource(R.mipmap.icon_female);
            }

            if ("1".equals(mixes.get(1).donerolesex)) {
                holder.iv_roleC.setBackgroundResource(R.mipmap.icon_man);
            }else {
                holder.iv_roleC.setBackgroundResource(R.mipmap.icon_female);
            }
            if ("1".equals(mixes.get(1).todorolesex)) {
                holder.iv_roleD.setBackgroundResource(R.mipmap.icon_man);
            }else {
                holder.iv_roleD.setBackgroundResource(R.mipmap.icon_female);
            }

            //认证标识
            if ("2".equals(mixes.get(0).verify)) {
                holder.iv_flagA.setBackgroundResource(R.mipmap.icon_v60_54);
                holder.iv_flagA.setVisibility(View.VISIBLE);
            }else if ("1".equals(mixes.get(0).verify)) {
                holder.iv_flagA.setBackgroundResource(R.mipmap.icon_daren60_54);
                holder.iv_flagA.setVisibility(View.VISIBLE);
            }else {
                holder.iv_flagA.setVisibility(View.GONE);
            }
            if ("2".equals(mixes.get(1).verify)) {
                holder.iv_flagC.setBackgroundResource(R.mipmap.icon_v60_54);
                holder.iv_flagC.setVisibility(View.VISIBLE);
            }else if ("1".equals(mixes.get(1).verify)) {
                holder.iv_flagC.setBackgroundResource(R.mipmap.icon_daren60_54);
                holder.iv_flagC.setVisibility(View.VISIBLE);
            }else {
                holder.iv_flagC.setVisibility(View.GONE);
            }

        }

    }

    //-----------------------------------相关素材------------------------------------------
    class MaterialHolder extends RecyclerView.ViewHolder {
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
        MaterialHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * position is an index into materials, already offset from the adapter position. Only index 0
     * shows the section heading and its dividers, and only the last index hides the bottom
     * divider. The cover is loaded only when pic is non-empty. An empty rolesexs defaults to "1",
     * which falls into the final branch and shows one male icon.
     */
    private void bindMaterialItem(MaterialHolder holder, int position) {
        String title = isEmpty(materials.get(position).title)?"无题":materials.get(position).title;
        String from = isEmpty(materials.get(position).alias)?"无名":materials.get(position).alias;
        String sex = isEmpty(materials.get(position).rolesexs)?"1":materials.get(position).rolesexs;

        holder.tv_title.setText(title);
        holder.tv_from.setText(from);
        if (!isEmpty(materials.get(position).pic)) {
            ImageLoader2.loadCover(holder.iv_cover, materials.get(position).pic);
        }

        if (position == 0) {
            holder.ll_relate_works.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
            holder.line3.setVisibility(View.VISIBLE);
        }else {
            holder.ll_relate_works.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            holder.line3.setVisibility(View.GONE);
        }

        // The code reads one digit per role: "1" for the male icon and "2" for the female one,
        // with two digits meaning two roles. Example: "12" shows male then female, "2" shows a
        // single female icon, and unmatched codes show a single male icon.
        if ("2".equals(sex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setVisibility(View.GONE);
        }else if ("11".equals(sex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setVisibility(View.VISIBLE);
        }else if ("12".equals(sex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setVisibility(View.VISIBLE);
        }else if ("22".equals(sex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setVisibility(View.VISIBLE);
        }else if ("21".equals(sex)) {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_female);
            holder.iv_roleB.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setVisibility(View.VISIBLE);
        }else {
            holder.iv_roleA.setBackgroundResource(R.mipmap.icon_man);
            holder.iv_roleB.setVisibility(View.GONE);
        }

        if (position == materials.size()-1) {
            holder.view_line.setVisibility(View.GONE);
        }else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
    }

    //展开详情的点击响应
    private void bindPickUpListener(final IntroHolder holder) {
        holder.rl_pickUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tv_introduce_content.getVisibility() == View.VISIBLE) {
                    introExpanded =false;
                }else {
                    introExpanded =true;
                }
                notifyDataSetChanged();
            }
        });
    }

    //用户关注及头像的点击响应
    private void bindUserListeners(UserHolder holder) {
        holder.iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmpty(details.content.uid)) {
                    Intent intent = new Intent(context,UserHomePagerActivity.class);
                    intent.putExtra("user_id",details.content.uid);
                    context.startActivity(intent);
                }
            }
        });
        holder.tv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(details.content.uid)) {
                    listener.onAttention(details.content.uid);
                }else {
                    ToastUtil.show("作者资料有误，关注失败");
                }
            }
        });
    }

    //相关素材的点击响应
    private void bindMaterialClick(MaterialHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmpty(materials.get(position).id)) {
                    Intent intent = new Intent(context,MaterialDetailsActivity.class);
                    intent.putExtra("mid",materials.get(position).id);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * True for null or a zero-length string, so every fallback above covers both cases.
     */
    private boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
