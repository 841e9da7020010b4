/*
 * Lists the user's cooperation items, split into two labelled groups by each item's separate
 * status. The data rows sit in items. A parallel list, viewTypes, holds one marker per displayed
 * row: 1 for a header, 2 for a footer label, and 0 for a data row. rebuildViewTypes regenerates
 * that list from items. getItemCount, getItemViewType and toDataPosition all read it, and
 * toDataPosition converts a row index back to an index in items. addItems and clearItems change
 * both lists and then send ranged notifications.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.UserCooperateBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 用户参演的活动
 */
public class UserCooperateAdapter extends RecyclerView.Adapter {
    //视图类型
    private List<Integer> viewTypes = new ArrayList<>();
    //数据
    private List<UserCooperateBean.ContentEntity.ListEntity> items = new ArrayList<>();
    //声明一个上下文声明
    private Context context;
    //点击事件接口
    private PositionCallback listener;
    //头布局高度
    private int headerHeight = 0;
    //尾布局高度
    private int footerHeight = 0;

    /**
     * 通过上下文构造当前类对象
     *
     * @param context
     */
    public UserCooperateAdapter(Context context) {
        this.context = context;
        // Header and footer rows get fixed heights in pixels, read once here from dimension
        // resources.
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.y29);
        footerHeight = context.getResources().getDimensionPixelSize(R.dimen.y43);
    }

    /**
     * 追加数据
     *
     * @param items
     */
    public void addItems(List<UserCooperateBean.ContentEntity.ListEntity> items) {
        if (items == null || items.size() == 0)
            return;
        // Before the rebuild, the old row count is where the new rows start. After the rebuild,
        // the difference between the new and old counts covers the appended items plus any label
        // row they add.
        int position = viewTypes.size();
        this.items.addAll(items);
        rebuildViewTypes();
        this.notifyItemRangeInserted(position, viewTypes.size() - position);
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // The count is captured before clearing, so the removal notice covers every row that was
        // shown, labels included.
        int viewCount = viewTypes.size();
        items.clear();
        viewTypes.clear();
        notifyItemRangeRemoved(0, viewCount);
    }

    /**
     * 设置item的点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(PositionCallback listener) {
        this.listener = listener;
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The view type numbers here are those returned by getItemViewType: 0 is the header, 1 is
        // the footer label, and anything else is a data row.
        if (items.size() != 0)
            if (viewType == 0)
                holder = createHeaderHolder();
            else if (viewType == 1)
                holder = createFooterHolder();
            else {
                // Inflating with a null parent means the item layout's own root layout params are
                // not applied.
                View view = LayoutInflater.from(context).inflate(R.layout.item_user_cooperate, null);
                holder = new ViewHolder(view);
            }
        return holder;
    }

    /**
     * 绑定数据和监听
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Label rows have no data to bind and their holders carry no bound views, so they are
        // skipped.
        if (items.size() == 0 || getItemViewType(position) == 0 || getItemViewType(position) == 1)
            return;
        else if (holder instanceof ViewHolder) {  //如果是我们自定义的holder,强制类型转换
            // The click listener below captures this data index at bind time. It is not recomputed
            // when the row is clicked.
            final int dataPosition = toDataPosition(position);
            if (dataPosition >= items.size())
                return;
            ViewHolder cooperateHolder = (ViewHolder) holder;
            cooperateHolder.author.setText(items.get(dataPosition).getAlias());
            cooperateHolder.num.setText(context.getString(R.string.user_cooperate_num, items.get(dataPosition).getUse_num()));
            cooperateHolder.title.setText(items.get(dataPosition).getTitle());
            // A default image is set before the load, so a recycled row does not keep showing the
            // previous item's cover while loading.
            cooperateHolder.conver.setImageResource(R.mipmap.me);
            ImageLoader2.loadImage(cooperateHolder.conver, items.get(dataPosition).getSpic());
            cooperateHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onPositionSelected(dataPosition);
                }
            });
        }
    }

    /**
     * 获取item个数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return viewTypes.size();
    }

    /**
     * 获取当前位置的视图类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Maps row markers to view types: marker 1 gives 0 (header), marker 2 gives 1 (footer),
        // and marker 0, or an empty list, gives 2 (data row).
        int type = 2;
        if (viewTypes.size() != 0)
            if (viewTypes.get(position) == 1)
                type = 0;
            else if (viewTypes.get(position) == 2)
                type = 1;
        return type;
    }

    /**
     * 重建viewTypes
     */
    private void rebuildViewTypes() {
        // Each item's separate status must be non-null, because equals is called on it.
        viewTypes.clear();
        for (int i = 0; i < items.size(); i++) {
            String status = items.get(i).getSeparate_status();
            // If the first item has status "1", the header row comes first. If it has "0", the
            // list starts straight with the footer label.
            if (i == 0 && status.equals("1")) { //如果是第一个 并且是上组
                viewTypes.add(1); //头布局
                viewTypes.add(0); //正常类型
            } else if (i == 0 && status.equals("0")) { //第一个 并且是下组
                viewTypes.add(2); //尾布局
                viewTypes.add(0); //正常类型
            } else if (i > 0 && !status.equals(items.get(i - 1).getSeparate_status())) { //不第一个，并且前一个不一致
                viewTypes.add(2); //尾巴局
                viewTypes.add(0); //正常类型
            } else
                viewTypes.add(0); //正常类型
        }
    }

    /**
     * 将列表位置换算为数据位置
     *
     * @param position
     * @return
     */
    private int toDataPosition(int position) {
        int dataPosition = 0;
        if (viewTypes.size() != 0) {
            // Counts the label markers at or before this row and subtracts them. With markers
            // 1,0,0,2,0,0, row 1 sees only a 1 and gives index 0. Row 4 sees both a 1 and a 2 and
            // gives index 2.
            List<Integer> subList = viewTypes.subList(0, position + 1);
            dataPosition = position - (subList.contains(1) & subList.contains(2) ?
                    2 : (subList.contains(1) || subList.contains(2) ? 1 : 0));
        }
        return dataPosition;
    }

    /**
     * 创建头布局ViewHolder
     *
     * @return
     */
    private ViewHolder createHeaderHolder() {
        TextView header = new TextView(context);
        header.setText("我关注的");
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setTextColor(context.getResources().getColor(R.color.gray_889296));
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x21));
        // LinearLayout params with the fixed header height, stretched to the full width.
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        header.setPadding(context.getResources().getDimensionPixelSize(R.dimen.x17), 0, 0, 0);
        return new ViewHolder(header);
    }

    /**
     * 创建尾布局ViewHolder
     *
     * @return
     */
    private ViewHolder createFooterHolder() {
        TextView footer = new TextView(context);
        footer.setText("最热");
        // The footer label text sits at the bottom of its taller row, with 6 pixels of bottom
        // padding.
        footer.setGravity(Gravity.BOTTOM);
        footer.setTextColor(context.getResources().getColor(R.color.gray_889296));
        footer.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x21));
        footer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight));
        footer.setPadding(context.getResources().getDimensionPixelSize(R.dimen.x17), 0, 0, 6);
        return new ViewHolder(footer);
    }


    /**
     * 普通ViewHolder
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_user_cooperate_layout)
        RelativeLayout layout;
        @BindView(R.id.item_user_cooperate_conver)
        RoundImageView conver;
        @BindView(R.id.item_user_cooperate_author)
        TextView author;
        @BindView(R.id.item_user_cooperate_num)
        TextView num;
        @BindView(R.id.item_user_cooperate_line)
        View splitLine;

        @BindView(R.id.item_user_cooperate_title)
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            // Label holders are plain TextViews, so their binding fields stay null.
            // onBindViewHolder never touches them.
            if (itemView instanceof TextView)
                return;  //头部和尾部是TextView，没有可绑定的控件
            ButterKnife.bind(this, itemView);
        }
    }
}
