/*
 * Renders a mix's details: row 0 is a plain TextView holding the mix description, and the later
 * rows are MixRowHolder cards for the works that joined it. The adapter is also the view of its
 * own MixDetailsPresenter, which it uses only to submit a best work. Picking takes two steps. A
 * card's pick button stores pickedOpusId and calls the listener's onBestOpusClick, and a later
 * call to setBestOpus sends that id. A failed action shows its message and asks the listener to
 * reload through onLoadAll.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixDetailsBean;
import com.garnetro.mizhi.model.javabean.MixOpusListBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.user.MixDetailsPresenter;
import com.garnetro.mizhi.presenter2.MixDetailsContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.mix.adapter.MixRowHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The mix details list: the mix itself on top, then the works that joined it. The mix's owner
 * picks the best work of an open mix; the choice goes through MixDetailsPresenter.
 */
public class MixDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MixDetailsContract.MixDetailsView {

    /**
     * Implemented by the hosting screen; getTitleHeight sets the header's top padding.
     */
    public interface Listener {
        void onBestOpusClick();
        void onPreview(String videoId, String sign);
        void onLoadAll();
        int getTitleHeight();
    }

    private final Context context;
    private final List<MixOpusListBean.content.MixOpusBean> opusList = new ArrayList<>();
    /**
     * The presenter is bound to this adapter, so its results arrive in the view methods at the end
     * of the class.
     */
    private final MixDetailsPresenter bestPresenter = new MixDetailsPresenter(this);
    private MixDetailsBean details;
    /**
     * Status "1" blocks picking in ownerMayPick; any other value, including this default, allows
     * it.
     */
    private String mixStatus = "0";
    /**
     * Null until the first tap on a pick button.
     */
    private String pickedOpusId;
    private Listener listener;

    public MixDetailAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMixStatus(String mixStatus) {
        this.mixStatus = mixStatus;
    }

    public void bindData(MixDetailsBean bean) {
        details = bean;
        notifyDataSetChanged();
    }

    /**
     * The works list is not paged, so each answer replaces the rows.
     */
    public void addData(ArrayList<MixOpusListBean.content.MixOpusBean> datas) {
        opusList.clear();
        opusList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Sends the work picked by the last best-work tap as the mix's best work.
     */
    public void setBestOpus() {
        // Does nothing until a pick tap has stored an id; the id stays set afterwards, so a second
        // call submits it again.
        if (pickedOpusId != null) {
            bestPresenter.loadMixContent(pickedOpusId);
        }
    }

    /**
     * Picking needs all four: details loaded, a mix status other than "1", a signed-in user, and
     * that user's uid equal to the mix's uid.
     */
    private boolean ownerMayPick() {
        return details != null && !"1".equals(mixStatus) && UserSession.getUid() != null
                && UserSession.getUid().equals(details.content.uid);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per work; with no works, only the header shows.
        return 1 + opusList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) return new MixRowHolder(parent);
        TextView header = new TextView(context);
        header.setTextColor(context.getResources().getColor(R.color.white));
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            TextView header = (TextView) holder.itemView;
            // The top padding is the listener's title height, or 0 when no listener is set.
            header.setPadding(0, listener == null ? 0 : listener.getTitleHeight(), 0, 0);
            header.setText(details == null ? "" : details.content.describes);
            return;
        }
        final MixOpusListBean.content.MixOpusBean opus = opusList.get(position - 1);
        MixRowHolder row = (MixRowHolder) holder;
        // A work whose isgood is "1" shows "最优作品" in place of its creation time.
        row.bind(opus.title, opus.pic, opus.alias, opus.spic, "1".equals(opus.isgood) ? "最优作品" : opus.createtm);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPreview(opus.id, opus.sign);
            }
        });
        // The pick button is shown only to the owner of a mix that can still be picked.
        if (ownerMayPick()) {
            row.deleteView.setVisibility(View.VISIBLE);
            row.deleteView.setText("选为最优");
            row.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is stored before the listener is told, so a setBestOpus call made
                    // from onBestOpusClick already finds it.
                    pickedOpusId = opus.id;
                    if (listener != null) listener.onBestOpusClick();
                }
            });
        }
    }

    @Override
    public void onActionFailed(String message) {
        ToastUtil.show(message);
        // After a failed action the listener is asked to reload the list.
        if (listener != null) listener.onLoadAll();
    }

    @Override
    public void onRemoveFailed(String message) {
        ToastUtil.show(message);
    }

    /**
     * These view callbacks are left empty, because this adapter calls the presenter only to set
     * the best work.
     */
    @Override
    public void onMixDetailsLoaded(MixDetailsBean mixDetailsBean) {
    }

    @Override
    public void onEmptyResult(String flag, String message) {
    }

    @Override
    public void onOpusListLoaded(HomeOpusBean opusBean, int page) {
    }

    @Override
    public void onLoadError(String flag, String message) {
    }
}
