/*
 * Feeds a RecyclerView with a user's emblems, laid out as a growth-emblem title, the normal
 * emblems, then an event title and event emblems when any exist, and a closing description row.
 * setData fills the two lists, and getItemCount and getItemViewType map flat positions onto them.
 * The payload form of onBindViewHolder draws each row. A tap on an owned emblem goes to
 * selectEmblem, which marks it current in the beans, redraws every row with a payload and reports
 * the emblem id to the registered listener. Binding and selection share selectedPosition so that
 * tapping the emblem already in use does nothing.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.model.javabean.EmblemBean;

import java.util.ArrayList;
import java.util.List;

public class MyEmblemAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Adapter position of the emblem in use, or -1 until a bound row or a selection sets it.
     * setData does not reset it.
     */
    private int selectedPosition = -1;
    private List<EmblemBean.ContentBean.NormalBean> normalList = new ArrayList<>();
    private List<EmblemBean.ContentBean.EventBean> eventList = new ArrayList<>();
    private OnEmblemSelectListener listener;

    public MyEmblemAdapter(Context context) {
        this.context = context;
    }

    /**
     * contentBean must be non-null because its getters are called directly. getItemCount is never
     * below 2, so the clear-and-remove branch runs on every call. The insert notice then covers
     * the whole new count, title rows included.
     */
    public void setData(EmblemBean.ContentBean contentBean) {
        // clear data
        int itemCount = getItemCount();
        if (itemCount > 0) {
            normalList.clear();
            eventList.clear();
            notifyItemRangeRemoved(0, itemCount);
        }
        if (contentBean.getNormal() != null && contentBean.getNormal().size() > 0) {
            normalList.addAll(contentBean.getNormal());
        }
        if (contentBean.getEvent() != null && contentBean.getEvent().size() > 0) {
            eventList.addAll(contentBean.getEvent());
        }
        notifyItemRangeInserted(0, getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a title row, type 2 a normal emblem and type 3 an event emblem. With 2 normal
        // and 3 event emblems the count is 8: position 0 is the title, 1-2 are normal rows, 3 is
        // the event title, 4-6 are event rows and 7 is the description. With no events, position
        // n+1 is the description and the list ends there.
        if (position == 0) {
            // 1. 成长徽章
            return 1;
        } else if (position > 0 && position <= normalList.size()) {
            // 2. 正常数据
            return 2;
        } else if (eventList.size() == 0 && position == normalList.size() + 1) {
            return 1;
        } else if (eventList.size() > 0 && position == normalList.size() + 1) {
            // 3. 活动徽章
            return 1;
        } else if (eventList.size() > 0 && position == normalList.size() + eventList.size() + 2) {
            // 5. 描述内容
            return 1;
        } else {
            // 4. 活动数据
            return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2 and 3 share one row layout. Only type 1 uses the title layout, whose root must
        // be a TextView because TitleHolder casts it.
        if (viewType != 1) {
            // 不是标题
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_emblem, parent, false);
            return new MyHolder(view);
        } else {
            // 标题
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_emblem_title, parent, false);
            return new TitleHolder(view);
        }
    }

    /**
     * Left empty because RecyclerView calls the three-argument overload below, which does all
     * binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // The title text is chosen by position, matching the title positions in getItemViewType.
        // The holder type checks keep a title position from being cast to the wrong holder.
        if (position == 0 && holder instanceof TitleHolder) {
            ((TitleHolder) holder).titleView.setText("成长徽章");
        } else if (eventList.size() > 0 && position == normalList.size() + 1 && holder instanceof TitleHolder) {
            ((TitleHolder) holder).titleView.setText("活动徽章");
        } else if ((eventList.size() == 0 && position == normalList.size() + 1 ||
                eventList.size() > 0 && position == normalList.size() + eventList.size() + 2)
                && holder instanceof TitleHolder) {
            ((TitleHolder) holder).titleView.setText(R.string.my_emblem_desc);
        } else if (holder instanceof MyHolder && (position > 0 && position <= normalList.size() ||
                eventList.size() > 0 && (position > normalList.size() && position < normalList.size() + eventList.size() + 2))) {
            final MyHolder myHolder = (MyHolder) holder;
            String name = "";
            String icon = "";
            String owner = "";
            String current = "";
            String id = "";
            // Normal rows read normalList[position - 1]. Event rows skip the growth title, the
            // normal rows and the event title, so position 4 with 2 normal emblems reads
            // eventList[0].
            if (position > 0 && position <= normalList.size()) {
                name = normalList.get(position - 1).getName();
                icon = normalList.get(position - 1).getIcon();
                owner = normalList.get(position - 1).getOwner();
                current = normalList.get(position - 1).getCurrent();
                id = normalList.get(position - 1).getId();
            } else if (position > normalList.size() + 1 && position < normalList.size() + eventList.size() + 2) {
                name = eventList.get(position - normalList.size() - 2).getName();
                icon = eventList.get(position - normalList.size() - 2).getIcon();
                owner = eventList.get(position - normalList.size() - 2).getOwner();
                current = eventList.get(position - normalList.size() - 2).getCurrent();
                id = eventList.get(position - normalList.size() - 2).getId();
            }
            // An empty payload list means a full bind. A non-empty one comes from selectEmblem and
            // only refreshes the check state and the in-use label.
            if (payloads.isEmpty()) {
                if (!TextUtils.isEmpty(name)) {
                    myHolder.tv_name.setText(name);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) myHolder.iv_icon.getLayoutParams();
                    // Icon size follows the name. "vip" in any letter case gets a square x27 icon,
                    // a trimmed two-character name gets an x51 by x22 icon, and three characters
                    // get x68 by x22. Any other name keeps the holder's current params.
                    if ("vip".equals(name.toLowerCase())) {
                        lp.width = (int) context.getResources().getDimension(R.dimen.x27);
                        lp.height = (int) context.getResources().getDimension(R.dimen.x27);
                    } else if (name.trim().length() == 2) {
                        lp.width = (int) context.getResources().getDimension(R.dimen.x51);
                        lp.height = (int) context.getResources().getDimension(R.dimen.x22);
                    } else if (name.trim().length() == 3) {
                        lp.width = (int) context.getResources().getDimension(R.dimen.x68);
                        lp.height = (int) context.getResources().getDimension(R.dimen.x22);
                    }
                    myHolder.iv_icon.setLayoutParams(lp);
                }
                if (!TextUtils.isEmpty(icon))
                    ImageLoader2.displayImage(myHolder.iv_icon, icon);
                // An owner value of "1" means the emblem is held, so the held block shows and the
                // not-held label hides. Any other value, empty included, does the reverse.
                if (!TextUtils.isEmpty(owner) && owner.equals("1")) {
                    myHolder.get_container.setVisibility(View.VISIBLE);
                    myHolder.tv_no_get.setVisibility(View.GONE);
                } else {
                    myHolder.get_container.setVisibility(View.GONE);
                    myHolder.tv_no_get.setVisibility(View.VISIBLE);
                }
                // Binding a current row records its position, so a later tap on that row is
                // ignored by selectEmblem.
                if (!TextUtils.isEmpty(current) && current.equals("1")) {
                    selectedPosition = position;
                    myHolder.checkbox.setChecked(true);
                    myHolder.tv_is_use.setText(context.getResources().getString(R.string.my_emblem_use));
                } else {
                    myHolder.checkbox.setChecked(false);
                    myHolder.tv_is_use.setText(context.getResources().getString(R.string.my_emblem_no_use));
                }

                final String ownerFlag = owner;
                final String emblemId = id;
                // The listener captures position and id at bind time. Taps on emblems the user
                // does not own are ignored.
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(ownerFlag) && ownerFlag.equals("1")) {
                            selectEmblem(position, emblemId);
                        }
                    }
                });
            } else {
                // The payload path also sets the in-use label colour, which the full bind leaves
                // unchanged.
                if (!TextUtils.isEmpty(current) && current.equals("1")) {
                    myHolder.checkbox.setChecked(true);
                    myHolder.tv_is_use.setTextColor(Color.parseColor("#ff5b65"));
                    myHolder.tv_is_use.setText(context.getResources().getString(R.string.my_emblem_use));
                } else {
                    myHolder.checkbox.setChecked(false);
                    myHolder.tv_is_use.setTextColor(Color.parseColor("#889296"));
                    myHolder.tv_is_use.setText(context.getResources().getString(R.string.my_emblem_no_use));
                }
            }
        } else if (position != 0 && eventList.size() > 0) {
            normalList.size();
        }
    }

    /**
     * Does nothing when the row is already selected. Otherwise it sets the tapped bean's current
     * to "1" and every other bean in both lists to "0".
     */
    private void selectEmblem(int position, String id) {
        if (selectedPosition == position)
            return;
        if (position > 0 && position <= normalList.size()) {
            int index = position - 1;
            for (int i = 0; i < normalList.size(); i++) {
                EmblemBean.ContentBean.NormalBean bean = normalList.get(i);
                if (i == index) {
                    bean.setCurrent("1");
                } else {
                    bean.setCurrent("0");
                }
            }
            for (EmblemBean.ContentBean.EventBean bean : eventList) {
                bean.setCurrent("0");
            }
        } else if (eventList.size() > 0 && position > normalList.size() + 1 && position < normalList.size() + eventList.size() + 2) {
            for (EmblemBean.ContentBean.NormalBean bean : normalList) {
                bean.setCurrent("0");
            }
            int index = position - normalList.size() - 2;
            for (int i = 0; i < eventList.size(); i++) {
                EmblemBean.ContentBean.EventBean bean = eventList.get(i);
                if (i == index) {
                    bean.setCurrent("1");
                } else {
                    bean.setCurrent("0");
                }
            }
        }
        selectedPosition = position;
        // Rebinds every row with payload 1, so onBindViewHolder takes its partial path and redraws
        // check marks from the updated beans without reloading icons. The listener hears the id
        // only after the beans change.
        notifyItemRangeChanged(0, getItemCount(), 1);
        if (listener != null)
            listener.onEmblemSelected(id);
    }

    @Override
    public int getItemCount() {
        // There are two extra rows without events (the growth title and the description) and three
        // with events (plus the event title).
        if (eventList.size() == 0) {
            return normalList.size() + 2;
        } else {
            return normalList.size() + eventList.size() + 3;
        }
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.get_container)
        LinearLayout get_container;

        @BindView(R.id.tv_is_use)
        TextView tv_is_use;

        @BindView(R.id.checkbox)
        CheckBox checkbox;

        @BindView(R.id.tv_no_get)
        TextView tv_no_get;

        View itemView;

        public MyHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Title row holder. The root of the inflated title layout is the TextView itself.
     */
    static class TitleHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }
    }

    public void setOnEmblemSelectListener(OnEmblemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the id of the emblem just selected, after the beans have changed and the rows have
     * been told to redraw.
     */
    public interface OnEmblemSelectListener {
        void onEmblemSelected(String badgeId);
    }
}
