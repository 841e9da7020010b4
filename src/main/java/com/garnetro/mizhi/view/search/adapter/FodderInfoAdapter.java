/*
 * Shows a list of material entries in a RecyclerView, with one inflated item_material_info row per
 * entry. onBindViewHolder reads each entry's picture, title, alias, use count and role-sex code.
 * It fills the MyHolder views, which are bound through ButterKnife, and routes row clicks to the
 * listener set by setItemClickListener. setItems replaces the whole list and appendItems adds to
 * its end; each sends the matching range notifications so the RecyclerView animates the change.
 */
package com.garnetro.mizhi.view.search.adapter;

import android.content.Context;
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
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.view.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FodderInfoAdapter extends RecyclerView.Adapter {

    private Context context;

    public FodderInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * The adapter owns this list; setItems and appendItems copy entries into it rather than
     * keeping the caller's list.
     */
    private List<PublishMaterialListBean.ContentEntity.ListEntity> items = new ArrayList<>();

    //每个Item的点击事件
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflating with the parent but with attachToRoot false applies the row's layout params
        // without adding the row to the parent, which RecyclerView does itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_material_info, parent, false);
        RecyclerView.ViewHolder viewHolder = new FodderInfoAdapter.MyHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FodderInfoAdapter.MyHolder) {
            MyHolder holder1 = (MyHolder) holder;
            /**
             * 角色图片
             */
            String pic = items.get(position).getPic();
            /**
             * 素材标题
             */
            String title = items.get(position).getTitle();
            /**
             * 素材来源的昵称
             */
            String alias = items.get(position).getAlias();
            /**
             * 角色性别
             * 1男，2女
             * 11双男，22双女，12一男一女 21一女一男
             */
            String rolesexs = items.get(position).getRolesexs();

            items.get(position).getType();
            items.get(position).getIs_script();

            // The placeholder colour is set on every bind so that a recycled row does not keep the
            // previous entry's picture while pic is empty or still loading.
            holder1.iv_fover.setImageResource(R.color.gray_dadee4);
            if (!TextUtils.isEmpty(pic)) {
                ImageLoader2.loadImage(holder1.iv_fover, pic);
            }

            // An empty title or alias clears the text left from the previous row.
            if (!TextUtils.isEmpty(title)) {
                holder1.tv_title.setText(title);
            } else {
                holder1.tv_title.setText("");
            }

            if (!TextUtils.isEmpty(alias)) {
                holder1.tv_author.setText(context.getString(R.string.material_author, alias));
            } else {
                holder1.tv_author.setText("");
            }

            // The use count is formatted into the material_dub_num string resource.
            holder1.tv_num.setText(context.getString(R.string.material_dub_num, items.get(position).getUse_num()));

            bindSexIcons(holder1, rolesexs);

            // A new listener is set on every bind. It reads getAdapterPosition at click time, so
            // the reported index follows later inserts and removals rather than the position bound
            // here.
            holder1.rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * iv_sex shows the first role and iv_sex1 the second. Codes other than the six listed hide
     * both icons.
     */
    public void bindSexIcons(MyHolder holder1, String rolesexs) {
        if ("1".equals(rolesexs)) {//男
            holder1.iv_sex.setVisibility(View.VISIBLE);
            holder1.iv_sex1.setVisibility(View.GONE);
            holder1.iv_sex.setImageResource(R.mipmap.nan);
        } else if ("2".equals(rolesexs)) {//女
            holder1.iv_sex.setVisibility(View.GONE);
            holder1.iv_sex1.setVisibility(View.VISIBLE);
            holder1.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("11".equals(rolesexs)) {//双男
            holder1.iv_sex.setVisibility(View.VISIBLE);
            holder1.iv_sex1.setVisibility(View.VISIBLE);
            holder1.iv_sex.setImageResource(R.mipmap.nan);
            holder1.iv_sex1.setImageResource(R.mipmap.nan);
        } else if ("22".equals(rolesexs)) {//双女
            holder1.iv_sex.setVisibility(View.VISIBLE);
            holder1.iv_sex1.setVisibility(View.VISIBLE);
            holder1.iv_sex.setImageResource(R.mipmap.nv);
            holder1.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("12".equals(rolesexs)) {//一男一女
            holder1.iv_sex.setVisibility(View.VISIBLE);
            holder1.iv_sex1.setVisibility(View.VISIBLE);
            holder1.iv_sex.setImageResource(R.mipmap.nan);
            holder1.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("21".equals(rolesexs)) {//一女一男
            holder1.iv_sex.setVisibility(View.VISIBLE);
            holder1.iv_sex1.setVisibility(View.VISIBLE);
            holder1.iv_sex.setImageResource(R.mipmap.nv);
            holder1.iv_sex1.setImageResource(R.mipmap.nan);
        } else {
            holder1.iv_sex.setVisibility(View.GONE);
            holder1.iv_sex1.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<PublishMaterialListBean.ContentEntity.ListEntity> newItems) {
        // Clearing and inserting are notified separately: with 8 old and 5 new entries, the view
        // gets a removal of 0 to 7 and then an insertion of 0 to 4. An empty newItems leaves the
        // list empty, with only the removal sent.
        int oldSize = items.size();
        if (oldSize > 0) {
            items.clear();
            notifyItemRangeRemoved(0, oldSize);
        }
        if (newItems.size() > 0) {
            items.addAll(newItems);
            notifyItemRangeInserted(0, newItems.size());
        }
    }

    public void appendItems(List<PublishMaterialListBean.ContentEntity.ListEntity> newItems) {
        // Example: 10 existing rows and 5 new ones insert positions 10 to 14.
        int oldSize = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(oldSize, newItems.size());
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item_material_info_layout)
        RelativeLayout rl_layout;
        @BindView(R.id.iv_item_material_info_fover)
        ImageView iv_fover;
        @BindView(R.id.tv_item_material_info_title)
        TextView tv_title;
        @BindView(R.id.tv_item_material_info_from)
        TextView tv_author;
        @BindView(R.id.tv_item_material_info_num)
        TextView tv_num;
        @BindView(R.id.iv_item_material_info_sex)
        ImageView iv_sex;
        @BindView(R.id.iv_item_material_info_sex1)
        ImageView iv_sex1;

        public MyHolder(View view) {
            super(view);
            // bind fills the @BindView fields through the generated MyHolder binding, so each id
            // must exist in item_material_info.
            ButterKnife.bind(this, view);
        }
    }
}
