/*
 * Turns a load-more list of publishable material entries into rows built from item_material_info.
 * createContentViewHolder inflates a row and wraps it in a MaterialItemHolder, whose fields
 * ButterKnife fills. bindContentViewHolder maps an adapter position to an entry of the items list
 * that LoadMoreAdapter supplies, shifting it by one when imageUrl is non-empty. It then writes the
 * entry's cover, title, author, use count and sex icons into the row. A click on the row passes
 * that entry to the listener given to setItemClickListener, if one is set.
 */
package com.garnetro.mizhi.view.publish.adapter;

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
import com.garnetro.mizhi.view.common.adapter.LoadMoreAdapter;

public class PublishAdapter extends LoadMoreAdapter<PublishMaterialListBean.ContentEntity.ListEntity> {
    private Context context5;
    private OnPublishItemClickListener itemClickListener;

    public PublishAdapter(Context context) {
        super(context);
        this.context5 = context;
    }
    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context5).inflate(R.layout.item_material_info,parent,false);
        return new MaterialItemHolder(view);
    }

    @Override
    public int getContentViewType(int position) {
        // Every content row reports the same view type, so all rows share the one holder kind
        // built above.
        return 1;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemPosition=position;
        // a header occupies the first row when an image URL is set
        if(holder instanceof MaterialItemHolder && (TextUtils.isEmpty(imageUrl) ? itemPosition<items.size():(itemPosition-1)<items.size())){
            // With an image URL set and five entries, position 3 binds entry 2, while position 6
            // fails the range check above and the row is left untouched.
            if(!TextUtils.isEmpty(imageUrl)){
                itemPosition=itemPosition-1;
            }
            String imgUrl=items.get(itemPosition).getPic();
            String title=items.get(itemPosition).getTitle();
            String author=items.get(itemPosition).getAlias();
            String sex=items.get(itemPosition).getRolesexs();
            String type =items.get(itemPosition).getType();
            String is_script= items.get(itemPosition).getIs_script();
            ((MaterialItemHolder) holder).iv_fover.setImageResource(R.drawable.default_image_bg);
            if(!TextUtils.isEmpty(imgUrl)){
                ImageLoader2.displayImage(((MaterialItemHolder)holder).iv_fover, imgUrl);
            }
            // Empty titles and authors are written as empty text rather than skipped, so a
            // recycled row loses the text of the entry it showed before.
            if(!TextUtils.isEmpty(title)){
                ((MaterialItemHolder)holder).tv_title.setText(title);
            }else{
                ((MaterialItemHolder)holder).tv_title.setText("");
            }
            if(!TextUtils.isEmpty(author)){
                ((MaterialItemHolder)holder).tv_author.setText(context5.getString(R.string.material_author,author));
            }else{
                ((MaterialItemHolder)holder).tv_author.setText("");
            }

            ((MaterialItemHolder)holder).tv_num.setText(context5.getString(R.string.material_dub_num,items.get(itemPosition).getUse_num()));
            // The sex code alone decides which of the two icons appear and which image each shows.
            bindSexIcons(((MaterialItemHolder)holder),sex);
            // The shifted entry index is copied into a final local, so the click handler reads the
            // entry index and not the raw adapter position.
            final int clickPosition = itemPosition;
            ((MaterialItemHolder)holder).rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The size check skips the callback if the list has shrunk below the index
                    // captured at bind time; otherwise the listener gets the entry at that index.
                    if(itemClickListener!=null && items.size()>clickPosition){
                        itemClickListener.onItemClick(items.get(clickPosition));
                    }
                }
            });
        }
    }
    /**
     * Matches the code by exact string. "1" shows only iv_sex and "2" shows only iv_sex1. For the
     * two-digit codes, the first digit sets iv_sex and the second sets iv_sex1, with 1 giving the
     * nan image and 2 the nv image. Any other value, null included, hides both icons. Each branch
     * sets both visibilities, so a recycled row never keeps the icons of an earlier entry.
     */
    public void bindSexIcons(MaterialItemHolder  holder, String sex){
        if("1".equals(sex)){
            //配音类型只有1条并且是男声
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.GONE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
        }else if("2".equals(sex)){
            //配音类型只有1条，并且是女声
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        }else if("11".equals(sex)){

            //配音类型是2条，并且都是男声
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
            holder.iv_sex1.setImageResource(R.mipmap.nan);
        }else  if("22".equals(sex)){
            //配音类型是2条，并且都是女声
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nv);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        }else if("12".equals(sex)){
            //配音类型是2条，角色1男声，角色2女声
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nan);
            holder.iv_sex1.setImageResource(R.mipmap.nv);
        }else if("21".equals(sex)){

            //配音类型是2条，角色1女声，角色2男声
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex1.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.mipmap.nv);
            holder.iv_sex1.setImageResource(R.mipmap.nan);
        }else{
            holder.iv_sex.setVisibility(View.GONE);
            holder.iv_sex1.setVisibility(View.GONE);

        }
    }
    /**
     * The constructor binds the annotated fields at once, so they can be used as soon as the
     * holder exists; each annotation uses the same id as the binding class.
     */
    static class MaterialItemHolder extends RecyclerView.ViewHolder{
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
        public MaterialItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public interface OnPublishItemClickListener{
        void onItemClick(PublishMaterialListBean.ContentEntity.ListEntity item);
    }
    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null turns row
     * clicks into no-ops.
     */
    public void setItemClickListener(OnPublishItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
