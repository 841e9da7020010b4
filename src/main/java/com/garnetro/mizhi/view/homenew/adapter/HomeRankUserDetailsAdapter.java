/*
 * Fills the rows of a ranked user list, where each row shows an avatar, an alias, a labelled count
 * and a rank, and tapping a row opens that user's home page. The constructor passes the row layout
 * to the inherited base adapter. The base adapter then uses the createItemViewHolder and
 * bindViewHolder overrides to build and fill each row. MyOpusViewHolder gets its views through the
 * generated ViewBinding class, which ButterKnife.bind finds by name.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HomeRankUserDetailsBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;

public class HomeRankUserDetailsAdapter extends AHomeRankOpusDetailsAdapter<HomeRankUserDetailsBean.ContentEntity.ListEntity> {


    public HomeRankUserDetailsAdapter(Context context) {
        super(context, R.layout.item_home_rank_user_details);
    }

    @Override
    RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new MyOpusViewHolder(view);
    }

    @Override
    void bindViewHolder(RecyclerView.ViewHolder holder, HomeRankUserDetailsBean.ContentEntity.ListEntity item, int position) {
        MyOpusViewHolder myHolder = (MyOpusViewHolder) holder;


        final String spic = item.getSpic();
        final String alias = item.getAlias();
        final String num = item.getNum();
        final String num_text = item.getNum_text();
        myHolder.mIconIV.setImageResource(R.mipmap.me);
        if (!TextUtils.isEmpty(spic)) {
            // The default avatar set just above stays when spic is empty; the loader only replaces
            // it when a URL exists.
            ImageLoader2.loadAvatar(myHolder.mIconIV, spic);
        }
        myHolder.mNameTV.setText("");
        if (!TextUtils.isEmpty(alias)) {
            myHolder.mNameTV.setText(alias);
        }

        myHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is read when the row is tapped, not when it is bound, and an empty uid
                // makes the tap do nothing.
                if (!TextUtils.isEmpty(item.getUid())){
                    Intent intent=new Intent(context, UserHomePagerActivity.class);
                    intent.putExtra("user_id",item.getUid());
                    context.startActivity(intent);
                }
            }
        });

        // The label and the count are set without an emptiness check, so a null or empty value
        // simply shows as blank text.
        myHolder.tvLable.setText(num_text);
        myHolder.tvMaterials.setText(num);


        // The rank view and the adapter position are handed to the inherited bindRank, which
        // decides what the order column shows.
        bindRank(myHolder.tvOrderBy, position);
    }


    static class MyOpusViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_home_rank_user_orderby)
        TextView tvOrderBy;
        @BindView(R.id.tv_home_rank_user_icon)
        RoundImageView mIconIV;
        @BindView(R.id.tv_home_rank_user_name)
        TextView mNameTV;
        @BindView(R.id.tv_home_rank_user_materials_lable)
        TextView tvLable;
        @BindView(R.id.tv_home_rank_user_materials)
        TextView tvMaterials;
        @BindView(R.id.rl_home_rank_user)
        RelativeLayout layout;


        MyOpusViewHolder(View view) {
            super(view);
            // Assigns the six @BindView fields through
            // HomeRankUserDetailsAdapter$MyOpusViewHolder_ViewBinding; bind throws if any listed
            // id is missing from the row.
            ButterKnife.bind(this, view);
        }
    }
}
