/*
 * Shows a theme's details as a RecyclerView list. Position 0 is a header bound from a
 * ThemeDetailsBean, and every later position is a material from the item list, so an item's index
 * is always its adapter position minus one. setThemeDetails refreshes only the header, while
 * replaceItems and appendItems change the list and notify ranges shifted by one to skip the
 * header. Each material row loads its cover, title and a row of user avatars, and wires three
 * clicks. The play icon opens the material details page, the more area opens MyMixOpusActivity,
 * and the row itself reports its adapter position to the callback set by setListener.
 */
package com.garnetro.mizhi.view.find.adapter;

import android.content.Context;
import android.content.Intent;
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

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.ThemeDetailsBean;
import com.garnetro.mizhi.model.javabean.ThemeDetailsOpusBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.user.activity.MyMixOpusActivity;

import java.util.ArrayList;
import java.util.List;

public class ThemeDetailsAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * Material rows only; the header is not stored here, so indices run one behind adapter
     * positions.
     */
    private List<ThemeDetailsOpusBean.ContentEntity.ListEntity> items = new ArrayList<>();


    public ThemeDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换数据
     *
     * @param items
     */
    public void replaceItems(List<ThemeDetailsOpusBean.ContentEntity.ListEntity> items) {
        // Old rows sit at adapter positions 1 to itemCount, so removal starts at 1. For example, 8
        // old items and 5 new ones notify removal of positions 1 to 8, then insertion of 1 to 5,
        // and the header at 0 is left alone.
        int itemCount = this.items.size();
        if (itemCount > 0) {
            this.items.clear();
            notifyItemRangeRemoved(1, itemCount);
        }
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(1, items.size());
        }
    }


    /**
     * 追加数据
     *
     * @param items
     */
    public void appendItems(List<ThemeDetailsOpusBean.ContentEntity.ListEntity> items) {
        // New rows go after the existing ones plus the header. With 10 items and 5 appended,
        // positions 11 to 15 are reported as inserted.
        int beforeRange = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(beforeRange + 1, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        // Type 1 is the header and type 2 is every material row; onCreateViewHolder inflates a
        // layout by these values.
        if (position == 0) {
            viewType = 1;
        } else {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_theme_details, parent, false);
            holder = new MyTopViewHolder(view);
        } else if (viewType == 2) {

            final View view = LayoutInflater.from(context).inflate(R.layout.item_theme_details_material, parent, false);
            holder = new MyContentViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyTopViewHolder) {
            MyTopViewHolder topHolder = (MyTopViewHolder) holder;
            // Until setThemeDetails supplies data, the header keeps its inflated layout. Empty
            // fields also leave the earlier text or image in place.
            if (themeDetails != null) {
                String pic = themeDetails.getContent().getCover();
                String title = themeDetails.getContent().getTitle();
                String is_official = themeDetails.getContent().getOfficial();
                String content = themeDetails.getContent().getIntro();
                String heartNum = themeDetails.getContent().getLove_num();

                if (!TextUtils.isEmpty(pic)) {
                    ImageLoader2.loadImage(topHolder.mPicIV, pic);
                }
                if (!TextUtils.isEmpty(title)) {
                    topHolder.mTitleTV.setText(title);
                }
                if (!TextUtils.isEmpty(content)) {
                    topHolder.mContentTV.setText(content);
                }

                if (!TextUtils.isEmpty(heartNum)) {
                    topHolder.mLoveContentTV.setText(heartNum + "个喜欢");
                }

                // The official badge shows only when the flag is exactly "1".
                if ("1".equals(is_official)) {
                    topHolder.mGuanIV.setVisibility(View.VISIBLE);
                } else {
                    topHolder.mGuanIV.setVisibility(View.GONE);
                }
            }


        } else if (holder instanceof MyContentViewHolder) {

            final MyContentViewHolder contentHolder = (MyContentViewHolder) holder;
            // Shift by one to skip the header row.
            String pic = items.get(position - 1).getPic();
            final String title = items.get(position - 1).getTitle();
            final String id = items.get(position - 1).getId();


            // Resetting to the default first keeps a recycled holder from showing the previous
            // row's cover while the new one loads.
            contentHolder.mPicIV.setImageResource(R.drawable.default_image_bg);
            if (!TextUtils.isEmpty(pic)) {
                ImageLoader2.loadImageWithDefault(contentHolder.mPicIV, pic);
            } else {
                contentHolder.mPicIV.setImageResource(R.drawable.default_image_bg);
            }
            if (!TextUtils.isEmpty(title)) {

                contentHolder.mTitleTV.setText(title);
            }


            // Recycled rows still hold the avatars from their last binding, so those are removed
            // before this row's avatars are added.
            contentHolder.mFlexboxLayout.removeAllViews();
            // 依次添加头像
            bindStarUsers(position - 1, contentHolder.mFlexboxLayout);


            contentHolder.mPlayIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so this opens the material that
                    // was bound, with one subtracted for the header.
                    openMaterialDetails(position - 1);
                }
            });

            contentHolder.mMoreRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, MyMixOpusActivity.class);
                    intent.putExtra("id", id);
                    // The opus list screen receives the material id, the fixed type "2" and the
                    // material title.
                    intent.putExtra("type", "2");
                    intent.putExtra("common_title", title);
                    context.startActivity(intent);

                }
            });

            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets the current adapter position, which counts the header, so
                    // the material index is one less.
                    listener.onPositionSelected(contentHolder.getAdapterPosition());

                }
            });
        }

    }

    /**
     * 启动素材详情页
     *
     * @param position
     */
    private void openMaterialDetails(int position) {
        PublishMaterialListBean.ContentEntity.ListEntity entity = new PublishMaterialListBean.ContentEntity.ListEntity();
        ThemeDetailsOpusBean.ContentEntity.ListEntity listEntity = items.get(position);
        entity.setId(listEntity.getId());
        entity.setTitle(listEntity.getTitle());
        entity.setPic(listEntity.getPic());
        entity.setType(listEntity.getType());
        entity.setScopeurl(listEntity.getScopeurl());
        entity.setUse_num(listEntity.getUse_num());
        entity.setRolesexs(listEntity.getRolesexs());
        entity.setDuration(listEntity.getDuration());
        entity.setIs_script(listEntity.getIs_script());

        entity.setUid(listEntity.getUid());
        entity.setAlias(listEntity.getAlias());
        entity.setSpic(listEntity.getSpic());
        entity.setVerify(listEntity.getVerify());
        entity.setCreatetm(listEntity.getCreatetm());
        // The details page is started with only the material id, under the "mid" extra.
        Intent intent = new Intent(context, NewMaterialDetailsActivity.class);
        intent.putExtra("mid", listEntity.getId());
        context.startActivity(intent);
    }

    /**
     * 通过数据实体动态添加多个图片布局，直接addview到FlexboxLayout即可
     *
     * @param position
     * @param flexboxLayout
     */
    private void bindStarUsers(int position, FlexboxLayout flexboxLayout) {
        List<ThemeDetailsOpusBean.ContentEntity.ListEntity.StarUsersEntity> userList = new ArrayList<>();
        if (items.get(position).getStar_users() != null && items.get(position).getStar_users().size() != 0) {
            userList.addAll(items.get(position).getStar_users());
            // The avatar's side length and left gap come from dimension resources, truncated to
            // whole pixels.
            int size = (int) context.getResources().getDimension(R.dimen.x51);
            int marginLeft = (int) context.getResources().getDimension(R.dimen.x26);


            for (int i = 0; i < userList.size(); i++) {
                String spic = userList.get(i).getSpic();
                RoundImageView imageView = new RoundImageView(context);
                // A built-in placeholder shows first and is replaced only when the user has a
                // picture URL.
                imageView.setImageResource(R.mipmap.me);
                if (!TextUtils.isEmpty(spic)) {
                    ImageLoader2.loadImage(imageView, spic);
                }
                flexboxLayout.addView(imageView);
                // The params are read after addView because adding a view without params gives it
                // FlexboxLayout's default LayoutParams, which this cast relies on.
                FlexboxLayout.LayoutParams imageLayoutParams = (FlexboxLayout.LayoutParams) imageView.getLayoutParams();
                imageLayoutParams.height = size;
                imageLayoutParams.width = size;

                imageLayoutParams.setMargins(marginLeft, 0, 0, 0);
                imageView.setLayoutParams(imageLayoutParams);
            }

        }
    }


    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still shows one row.
        return items.size() + 1;
    }


    class MyTopViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_theme_details_pic)
        ImageView mPicIV;                   //封面
        @BindView(R.id.iv_theme_details_guan)
        ImageView mGuanIV;                  //官方标签
        @BindView(R.id.tv_theme_details_title)
        TextView mTitleTV;                  //主题标题
        @BindView(R.id.tv_theme_details_love)
        TextView mLoveContentTV;            //多少人喜欢
        @BindView(R.id.tv_theme_details_content)
        TextView mContentTV;                //主题内容

        MyTopViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the generated binding class for
            // this holder.
            ButterKnife.bind(this, itemView);

        }
    }

    class MyContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_theme_material_pic)
        ImageView mPicIV;           //素材封面图
        @BindView(R.id.fl_box_theme_material)
        FlexboxLayout mFlexboxLayout;     //头像
        @BindView(R.id.rl_theme_material_user_icon)
        RelativeLayout mMoreRelativeLayout;  //更多
        @BindView(R.id.iv_theme_meterial_play)
        ImageView mPlayIV;          //播放
        @BindView(R.id.tv_theme_material_title)
        TextView mTitleTV;          //素材title

        MyContentViewHolder(View itemView) {
            super(itemView);
            // Binding here fills the row's fields once per holder; onBindViewHolder then only
            // updates their contents.
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Receives row clicks. It must be set before any row is tapped, because the row click listener
     * calls it directly.
     */
    private PositionCallback listener;

    public void setListener(PositionCallback listener) {
        this.listener = listener;
    }

    private ThemeDetailsBean themeDetails;

    public void setThemeDetails(ThemeDetailsBean data) {
        this.themeDetails = data;
        // Rebinds only position 0, the header.
        notifyItemChanged(0);
    }


}
