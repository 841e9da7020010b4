/*
 * Lists material search results in a RecyclerView, each row showing a cover, title, author, use
 * count and up to two sex icons. The owner fills it with replaceItems for a new result set and
 * appendItems for further pages; both send range notifications instead of a full redraw. Binding
 * resets every view on each pass because holders are reused. A row tap reports the holder's
 * current adapter position to the PositionCallback set by setOnItemClickListener.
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
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.PositionCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchMaterailAdapter extends RecyclerView.Adapter {
    private List<PublishMaterialListBean.ContentEntity.ListEntity> items = new ArrayList<>();
    private Context context;
    private PositionCallback listener;

    public SearchMaterailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Removes the old rows first, then inserts the new ones, each as its own range notice.
     * Example: 8 rows replaced by 5 gives a remove of (0, 8) followed by an insert of (0, 5); an
     * empty list only clears, and no notice is sent for an empty range.
     */
    public void replaceItems(List<PublishMaterialListBean.ContentEntity.ListEntity> list) {
        int size = items.size();
        if (size > 0) {
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
        if (list.size() > 0) {
            items.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    /**
     * 追加数据
     */
    public void appendItems(List<PublishMaterialListBean.ContentEntity.ListEntity> list) {
        // New rows go after the current last one. Example: with 10 rows, appending 5 notifies an
        // insert at position 10 with a count of 5.
        int lastIndex = items.size();
        items.addAll(list);
        notifyItemRangeInserted(lastIndex, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_material_info, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Only MyHolder rows are bound; onCreateViewHolder creates no other holder type.
        if (null != holder1 && holder1 instanceof MyHolder) {
            final MyHolder holder = (MyHolder) holder1;
            PublishMaterialListBean.ContentEntity.ListEntity entity = items.get(position);
            String image = entity.getPic();
            String title = entity.getTitle();
            String nickname = entity.getAlias();
            String roleSexes = entity.getRolesexs();
            entity.getType();
            entity.getIs_script();
            // 加载默认图片
            holder.iv_fover.setImageResource(R.drawable.default_image_bg);
            if (!TextUtils.isEmpty(image)
                    ) {
                ImageLoader2.loadImage(holder.iv_fover, image);
            }
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            } else {
                // Empty strings clear text left over on a reused holder.
                holder.tv_title.setText("");
            }
            if (!TextUtils.isEmpty(nickname)) {
                holder.tv_author.setText(context.getString(R.string.material_author, nickname));
            } else {
                holder.tv_author.setText("");
            }
            holder.tv_num.setText(context.getString(R.string.material_dub_num, entity.getUse_num()));
            // 显示性别图片
            updateSexIcons(holder, roleSexes);
            holder.rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the reported index stays correct
                    // after rows are inserted or removed above this one.
                    listener.onPositionSelected(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(PositionCallback listener) {
        this.listener = listener;
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item_material_info_layout) RelativeLayout rl_layout;
        @BindView(R.id.iv_item_material_info_fover) ImageView iv_fover;
        @BindView(R.id.tv_item_material_info_title) TextView tv_title;
        @BindView(R.id.tv_item_material_info_from) TextView tv_author;
        @BindView(R.id.tv_item_material_info_num) TextView tv_num;
        @BindView(R.id.iv_item_material_info_sex) ImageView iv_sex;
        @BindView(R.id.iv_item_material_info_sex1)
        ImageView iv_sex1;

        MyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // 展示性别图片
    public void updateSexIcons(MyHolder holder, String roleSexes) {
        // Codes pick icons digit by digit. A single "1" shows only iv_sex with nan, and a single
        // "2" shows only iv_sex1 with nv. Two-digit codes show both icons, with the first digit
        // setting iv_sex and the second setting iv_sex1 (1 gives nan, 2 gives nv); for example,
        // "12" gives nan then nv.
        if ("1".equals(roleSexes)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.GONE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
        } else if ("2".equals(roleSexes)) {
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("11".equals(roleSexes)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
            holder.iv_sex1.setImageResource(R.mipmap.nan);
        } else if ("22".equals(roleSexes)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nv);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("12".equals(roleSexes)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        } else if ("21".equals(roleSexes)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nv);
            holder.iv_sex1.setImageResource(R.mipmap.nan);
        } else {
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_sex1.setVisibility(View.GONE);
        }
    }

}
