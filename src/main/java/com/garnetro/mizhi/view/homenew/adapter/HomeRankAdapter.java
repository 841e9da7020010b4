/*
 * Shows the home ranking list as one flat RecyclerView with two sections: an opus section and a
 * material section, each led by a title row. bindData fills three lists from a HomeRankBean and
 * refreshes; getItemCount, getItemViewType and onBindViewHolder all derive a row's section and
 * index from its position and the current list sizes. With 3 opus items and 2 material items,
 * position 0 is a title, 1 to 3 are opus rows, 4 is a title and 5 to 6 are material rows. Tapping
 * a content row opens HomeRankDetailsActivity with extras that depend on the section and the row's
 * index.
 */
package com.garnetro.mizhi.view.homenew.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HomeRankBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.view.homenew.activity.HomeRankDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: HomeRankAdapter
 * 首页排行榜
 */
public class HomeRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinals, 0 for TITLE and 1 for CONTENT, are used as the int view types passed between
     * getItemViewType and onCreateViewHolder.
     */
    private enum VIEW_TYPE {
        TITLE,
        CONTENT
    }

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the two section titles, opus first and material second, so index sectionType - 1 picks
     * the title for a section.
     */
    private List<String> titles = new ArrayList<>();
    private List<HomeRankBean.ContentBean.ListBeanXX.OpusBean> opusItems = new ArrayList<>();
    private List<HomeRankBean.ContentBean.ListBeanXX.MaterialBean> materialItems = new ArrayList<>();

    public HomeRankAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 绑定数据
     *
     * @param data 数据
     */
    public void bindData(HomeRankBean data) {
        // If the bean or any level down to the list is null, nothing is cleared or refreshed and
        // the list keeps showing the previous data.
        if (data != null && data.getContent() != null && data.getContent().getList() != null) {
            titles.clear();
            opusItems.clear();
            materialItems.clear();

            HomeRankBean.ContentBean.ListBeanXX list = data.getContent().getList();

            // The order of these two adds sets the title index for each section and must match the
            // section numbering used in onBindViewHolder.
            titles.add(list.getOpus_title());
            titles.add(list.getMaterial_title());

            opusItems.addAll(list.getOpus());
            materialItems.addAll(list.getMaterial());
            notifyDataSetChanged();
        }
    }

    /**
     * getItemViewType sets this when it returns a title, and onBindViewHolder sets it from the
     * position before binding any row, so every row is bound with the section it belongs to.
     */
    private int sectionType;  // 最近一次取到的标题所属分区：1 作品，2 素材

    @Override
    public int getItemViewType(int position) {
        // The second title sits right after the first title and all opus rows; with 3 opus items
        // it is at position 4.
        if (position == 0) {
            sectionType = 1;
            return VIEW_TYPE.TITLE.ordinal();
        } else if (position == (opusItems.size() + 1)) {
            sectionType = 2;
            return VIEW_TYPE.TITLE.ordinal();
        } else {
            return VIEW_TYPE.CONTENT.ordinal();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        if (viewType == VIEW_TYPE.TITLE.ordinal()) {
            itemView = inflater.inflate(R.layout.item_home_rank_title, parent, false);
            viewHolder = new TitleViewHolder(itemView);
        } else if (viewType == VIEW_TYPE.CONTENT.ordinal()) {
            itemView = inflater.inflate(R.layout.item_home_rank_content, parent, false);
            viewHolder = new ContentViewHolder(itemView);
        } else {
            throw new RuntimeException("viewType Error");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows up to position opusItems.size() are the first title or opus rows, and later rows
        // belong to the material section. With 3 opus items, position 3 gives 1 and position 4
        // gives 2.
        sectionType = position <= opusItems.size() ? 1 : 2;
        if (holder instanceof TitleViewHolder) {
            // The guard keeps a title row from reading past the list, for example while titles is
            // still empty.
            if (sectionType - 1 < titles.size()) {
                TitleViewHolder viewHolder = (TitleViewHolder) holder;
                viewHolder.textViewTitle.setText(titles.get(sectionType - 1));
            }
        } else if (holder instanceof ContentViewHolder) {
            final ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // The divider is reset to visible first because a recycled holder may still have it
            // hidden from an earlier last row.
            viewHolder.decoration.setVisibility(View.VISIBLE);
            // Position opusItems.size() is the last opus row, and the expression below is the last
            // material row; the divider is hidden on both. With 3 opus items and 2 material items,
            // these are positions 3 and 6.
            if (position == opusItems.size()) {
                viewHolder.decoration.setVisibility(View.GONE);
            }
            if (position == (opusItems.size() + materialItems.size() + 1)) {
                viewHolder.decoration.setVisibility(View.GONE);
            }
            TextView[] textViews;
            switch (sectionType) {
                case 1:
                    // One title row comes before the opus rows, so position 1 maps to opus index
                    // 0.
                    final int opusIndex = position - sectionType;
                    // If no item matches the index, the holder is left as it was and no click
                    // listener is set.
                    if (opusItems.size() > opusIndex) {
                        final HomeRankBean.ContentBean.ListBeanXX.OpusBean opusBean = opusItems.get(opusIndex);
                        // A gray placeholder is set first so a recycled row does not show the
                        // previous image while the new one loads, or when there is no picture.
                        viewHolder.imageViewPicture.setImageResource(R.color.gray_dadee4);
                        if (!TextUtils.isEmpty(opusBean.getRank_pic())) {
                            ImageLoader2.loadImage(viewHolder.imageViewPicture, opusBean.getRank_pic());
                        }
                        textViews = new TextView[]{viewHolder.textViewTitle1, viewHolder.textViewTitle2, viewHolder.textViewTitle3};
                        // At most three entries are shown, one per text view; entries past the
                        // third are skipped by the j < 3 check.
                        int listSize = opusBean.getList().size();
                        if (listSize > 0) {
                            for (int j = 0; j < listSize; j++) {
                                if (j < 3) {
                                    String title = opusBean.getList().get(j).getTitle();
                                    String alias = opusBean.getList().get(j).getAlias();

                                    // The text is built as the number, a dot, the title, a dash
                                    // and the alias. For title "Abc" and alias "Xy" it is
                                    // "1.Abc—Xy", 8 chars.
                                    SpannableStringBuilder styledTitle = new SpannableStringBuilder((j + 1) + "." + title + "—" + alias);

                                    ForegroundColorSpan titleForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#252525"));
                                    // The end index title.length() + 3 covers the one-digit
                                    // number, the dot and the dash; j is at most 2, so the number
                                    // is always one digit. In the "1.Abc—Xy" example it covers
                                    // indices 0 to 6, "1.Abc—".
                                    styledTitle.setSpan(titleForegroundColorSpan, 0, title.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色

                                    ForegroundColorSpan aliasForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#889296"));
                                    // This span starts where the first one ends and runs over the
                                    // alias, indices 6 to 8 ("Xy") in the example.
                                    styledTitle.setSpan(aliasForegroundColorSpan, title.length() + 3, title.length() + alias.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色

                                    textViews[j].setVisibility(View.VISIBLE);
                                    textViews[j].setText(styledTitle);
                                }
                            }
                            // Unused slots are made INVISIBLE, not GONE, so a row with fewer than
                            // three entries keeps the same height.
                            if (listSize < 3) {
                                for (int j = listSize; j < 3; j++) {
                                    textViews[j].setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            // With an empty list in an opus row, all three lines become GONE, so
                            // the row collapses. An empty list in a material row only makes them
                            // INVISIBLE.
                            for (TextView textView : textViews) {
                                textView.setVisibility(View.GONE);
                            }
                        }

                        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, HomeRankDetailsActivity.class);
                                // The listener uses opusIndex, captured when the row was bound, so
                                // the index passed to getRankDays matches the item shown at that
                                // time.
                                intent.putExtra("day", getRankDays(opusIndex));
                                intent.putExtra("type", "opus");
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                case 2:
                    // Two title rows and all opus rows come before the material rows. With 3 opus
                    // items, position 5 gives material index 5 - 2 - 3 = 0.
                    final int materialIndex = position - sectionType - opusItems.size();
                    if (materialItems.size() > materialIndex) {
                        final HomeRankBean.ContentBean.ListBeanXX.MaterialBean materialBean = materialItems.get(materialIndex);
                        viewHolder.imageViewPicture.setImageResource(R.color.gray_dadee4);
                        if (!TextUtils.isEmpty(materialBean.getRank_pic())) {
                            ImageLoader2.loadImage(viewHolder.imageViewPicture, materialBean.getRank_pic());
                        }
                        textViews = new TextView[]{viewHolder.textViewTitle1, viewHolder.textViewTitle2, viewHolder.textViewTitle3};
                        int listSize = materialBean.getList().size();
                        if (listSize > 0) {
                            for (int j = 0; j < listSize; j++) {
                                if (j < 3) {
                                    // Material rows show only the numbered alias, with no title
                                    // and no color spans.
                                    String alias = materialBean.getList().get(j).getAlias();
                                    textViews[j].setVisibility(View.VISIBLE);
                                    textViews[j].setText((j + 1) + "." + alias);
                                }
                            }
                            if (listSize < 3) {
                                for (int j = listSize; j < 3; j++) {
                                    textViews[j].setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            for (TextView textView : textViews) {
                                textView.setVisibility(View.INVISIBLE);
                            }
                        }

                        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, HomeRankDetailsActivity.class);
                                // Material rows send an "act" name from getRankTypeName instead of
                                // a day count, with type "user".
                                intent.putExtra("act", getRankTypeName(materialIndex));
                                intent.putExtra("type", "user");
                                context.startActivity(intent);
                            }
                        });
                    }
                    break;
                default:
                    throw new RuntimeException("Filed \"titleLoadedTimes\" error, \"titleLoadedTimes\" = " + sectionType);
            }
        }
    }

    /**
     * 获取相应的天数
     *
     * @param position 当前的Position
     * @return 天数
     */
    private int getRankDays(int position) {
        // Maps the opus row index to the day count sent as the "day" extra: index 0 gives 1, index
        // 1 gives 7, and any later index gives 30.
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 7;
            default:
                return 30;
        }
    }

    /**
     * 获取相应的榜单类型名称
     *
     * @param position 当前的Position
     * @return rankTypeName
     */
    private String getRankTypeName(int position) {
        // Maps the material row index to the "act" extra: index 0 gets one name, and every other
        // index gets the other.
        switch (position) {
            case 0:
                return "uper";
            default:
                return "king";
        }
    }


    @Override
    public int getItemCount() {
        // Before bindData succeeds, all three lists are empty and the count is 0. After it, there
        // are always two title rows, so 3 opus and 2 material items give 7 rows.
        return titles.size() + opusItems.size() + materialItems.size();
    }


    /**
     * Holder for a section header row; its field is filled through the title view binding class.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_home_rank_title)
        TextView textViewTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one ranking content row: an image, up to three text lines and a divider. The
     * click listener is set on the layout, not on itemView.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_home_rank_details_layout)
        LinearLayout layout;
        @BindView(R.id.iv_home_rank_pic)
        ImageView imageViewPicture;
        @BindView(R.id.tv_home_rank_title1)
        TextView textViewTitle1;
        @BindView(R.id.tv_home_rank_title2)
        TextView textViewTitle2;
        @BindView(R.id.tv_home_rank_title3)
        TextView textViewTitle3;
        @BindView(R.id.view_home_rank_decoration)
        View decoration;

        ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
