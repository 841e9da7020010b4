/*
 * Lists a user's published materials as RecyclerView rows, each with a cover image, a title, an
 * image-text badge and role-sex icons. The host loads data through replaceItems or appendItems and
 * sets the click listener. onBindViewHolder maps one ListEntity into a MyHolder. It resets the
 * cover to a placeholder first, then picks the badge and sex icons from string codes. Taps report
 * the row's adapter position to the PositionCallback.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.garnetro.mizhi.view.common.callback.PositionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户素材列表
 */

public class UserMaterialAdapter extends RecyclerView.Adapter{
    /**
     * Protected backing list whose indexes are adapter positions. A subclass that writes to it
     * directly must send its own change notifications.
     */
    protected List<PublishMaterialListBean.ContentEntity.ListEntity>items=new ArrayList<>();
    private PositionCallback itemClickListener;
    private Context  context;
    public UserMaterialAdapter(Context mContext) {
        this.context=mContext;
    }
    /**
     *replaceData
     */
    public void replaceItems(List<PublishMaterialListBean.ContentEntity.ListEntity>items){
        // Old rows are reported removed from 0, then new rows are reported inserted from 0. An
        // empty new list leaves the adapter empty, and a null one throws.
        int count = this.items.size();
        if (count > 0) {
            this.items.clear();
            notifyItemRangeRemoved(0,count);
        }
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyItemRangeInserted(0,items.size());
        }
    }
    /**
     *appendData
     */
    public void appendItems(List<PublishMaterialListBean.ContentEntity.ListEntity>items){
        // With 8 rows and 5 new ones, rows 8 to 12 are reported as inserted.
        int callCount = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(callCount,items.size());
    }

  /*
    *获取控件
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout params declared on the row's root element are
        // not applied.
        View view = View.inflate(context, R.layout.item_user_material, null);
      MyHolder holder = new MyHolder(view);
      return holder;
    }
    /*
    *设置控件
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyHolder){
            MyHolder myHolder = (MyHolder) holder;
            //图片
            String pic = items.get(position).getPic();
            //标题
            String title = items.get(position).getTitle();
            //是否图文
            String is_script = items.get(position).getIs_script();
            //角色性别
            String rolesexs = items.get(position).getRolesexs();

            ((MyHolder) holder).iv_fover.setImageResource(R.drawable.default_image_bg);
            //图片
            if (!TextUtils.isEmpty(pic)) {
                // The cover was reset to default_image_bg just above, so a recycled holder never
                // keeps the previous row's image, and the placeholder stays when pic is empty. An
                // empty title leaves the previous text.
                ImageLoader2.displayImage(((MyHolder) holder).iv_fover, pic);
            }
            //标题
            if (!TextUtils.isEmpty(title)) {
                ((MyHolder) holder).tv_title.setText(title);
            }


            // Only is_script "1" shows the badge. "0", null and any other value hide it.
            if ("0".equals(is_script)) {
                ((MyHolder) holder).tuwenIV.setVisibility(View.GONE);
            }else if ("1".equals(is_script)){
                ((MyHolder) holder).tuwenIV.setVisibility(View.VISIBLE);
            }else{
                ((MyHolder) holder).tuwenIV.setVisibility(View.GONE);
            }

            //性别相关
            if ("1".equals(rolesexs)) {
                // Single role: "1" puts the man icon in the single image and "2" the female icon,
                // and the paired layout is hidden.
                myHolder.fodderUpSexImageView.setImageResource(R.mipmap.icon_man);
                myHolder.fodderUpSexImageView.setVisibility(View.VISIBLE);
                myHolder.fodderUpSexMixTextView.setVisibility(View.GONE);
            }else if("2".equals(rolesexs)){
                myHolder.fodderUpSexImageView.setImageResource(R.mipmap.icon_female);
                myHolder.fodderUpSexImageView.setVisibility(View.VISIBLE);
                myHolder.fodderUpSexMixTextView.setVisibility(View.GONE);

                //男女混
            }else if("12".equals(rolesexs) || "21".equals(rolesexs)){
                // "12" and "21" are the same mixed pair: the single icon is hidden and the paired
                // layout shows man, then female.
                myHolder.fodderUpSexImageView.setVisibility(View.GONE);
                myHolder.fodderUpSexMixTextView.setVisibility(View.VISIBLE);
                myHolder.fodderUpManImageView.setImageResource(R.mipmap.icon_man);
                myHolder.fodderUpWManImageView.setImageResource(R.mipmap.icon_female);

                //男男混
            }else if ("11".equals(rolesexs)){
                // A same-sex pair sets both images to one icon: "11" gives man and man, and "22"
                // below gives female and female.
                myHolder.fodderUpSexImageView.setVisibility(View.GONE);
                myHolder.fodderUpSexMixTextView.setVisibility(View.VISIBLE);
                myHolder.fodderUpManImageView.setImageResource(R.mipmap.icon_man);
                myHolder.fodderUpWManImageView.setImageResource(R.mipmap.icon_man);

                //女女混
            }else if("22".equals(rolesexs)){
                myHolder.fodderUpSexImageView.setVisibility(View.GONE);
                myHolder.fodderUpSexMixTextView.setVisibility(View.VISIBLE);
                myHolder.fodderUpWManImageView.setImageResource(R.mipmap.icon_female);
                myHolder.fodderUpManImageView.setImageResource(R.mipmap.icon_female);

            }else{
                //无
                myHolder.fodderUpSexImageView.setVisibility(View.GONE);
                // Any other code, including null or empty, hides both the single icon and the
                // paired layout.
                myHolder.fodderUpSexMixTextView.setVisibility(View.GONE);
            }

            ((MyHolder) holder).lineView.setVisibility(View.GONE);
            ((MyHolder) holder).lineView1.setVisibility(View.VISIBLE);


            //点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time. itemClickListener must be set first, since
                    // it is called without a null check.
                    itemClickListener.onPositionSelected(holder.getAdapterPosition());
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    /*
   *回调
    */
    public void setItemClickListener(PositionCallback itemClickListener){
        this.itemClickListener=itemClickListener;
    }
    /**
     * Row holder whose fields ButterKnife.bind fills in the constructor through
     * UserMaterialAdapter$MyHolder_ViewBinding.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_look_video_history_ImageView)
        ImageView iv_fover;
        @BindView(R.id.tv_look_video_history_video_name)
        TextView tv_title;
        @BindView(R.id.view_video_info_line)
        View lineView;
        @BindView(R.id.view_video_info_line1)
        View lineView1;
        @BindView(R.id.iv_mine_video_info_sex)
        ImageView fodderUpSexImageView;
        @BindView(R.id.iv_mine_video_info_sex_man)
        ImageView fodderUpManImageView;
        @BindView(R.id.iv_mine_video_info_sex_woman)
        ImageView fodderUpWManImageView;

        @BindView(R.id.iv_user_material_library_tuwen)
        ImageView tuwenIV;

        @BindView(R.id.rl_mine_video_info_sex)
        RelativeLayout fodderUpSexMixTextView;

        public MyHolder(View inflate) {
        super(inflate);
        ButterKnife.bind(this,inflate);
        }
    }

}
