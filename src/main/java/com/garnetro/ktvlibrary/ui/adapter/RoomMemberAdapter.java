/*
 * Shows a paged list of room members in a RecyclerView, each row with an avatar, a name, a follow
 * state and a private-message button. setData fills the list, and the payload bind draws rows and
 * wires clicks to the attention presenter, RoomSiliaoListener and the optional RoomMemberCallback.
 * The presenter reports back through the add and cancel attention callbacks. These update the
 * stored follow flag and request a partial rebind with payload 0, which redraws only the follow
 * views.
 */
package com.garnetro.ktvlibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.UserModel;
import com.garnetro.ktvlibrary.bean.RoomMemberbean;
import com.garnetro.ktvlibrary.iInterface.AttentionInterface;
import com.garnetro.ktvlibrary.presenter.AttentionPresenter;
import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;
import com.garnetro.ktvlibrary.util.ImageLoadUtils;
import com.garnetro.ktvlibrary.util.RoomSiliaoListener;
import com.garnetro.ktvlibrary.util.ToastUtils;
import com.garnetro.ktvlibrary.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberAdapter extends RecyclerView.Adapter<RoomMemberAdapter.RoomMemberViewHolde> implements AttentionInterface.IAddAttentionView, AttentionInterface.ICancleAttentionView {
    private Context context;
    private List<RoomMemberbean.ContentEntity.ListEntity> data = new ArrayList<>();
    private AttentionInterface.IAttentionPresenter mAttentionPresenter;
    /**
     * When true, binding skips the follow views, their click wiring and the private-message
     * button.
     */
    private boolean mIsHideGuanZhu;
    private RoomMemberCallback mRoomMemberCallback;

    public RoomMemberAdapter(Context context) {
        this.context = context;
        mAttentionPresenter = new AttentionPresenter();
   }

    /* 是否隐藏关注按钮*/
    public void setIsHideGuanZhu(boolean isHideGuanZhu) {
        mIsHideGuanZhu = isHideGuanZhu;
    }

    /**
     * Left empty because RecyclerView binds through the payload overload below, which does all the
     * drawing.
     */
    @Override
    public void onBindViewHolder(@NonNull RoomMemberViewHolde holde, int i) {

    }

    @Override
    public void onBindViewHolder(@NonNull RoomMemberViewHolde holde, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holde, position, payloads);
        final RoomMemberbean.ContentEntity.ListEntity bean = data.get(position);
        if (bean != null) {
            // An empty payload list means a full bind. A non-empty one comes from
            // notifyItemChanged(pos, 0) in the attention callbacks.
            if(payloads.isEmpty()) {
                final String spic = bean.getSpic();
                final String alias = bean.getAlias();
                final String isFollow = bean.getIsFollow();
                final String uid = bean.getUid();
                // A missing alias shows a fixed placeholder text instead of an empty label.
                holde.mAliasTV.setText(TextUtils.isEmpty(alias) ? "无名" : alias);
                if (!TextUtils.isEmpty(spic)) {
                    ImageLoadUtils.loadImageView(context, spic, holde.mSpicIV);
                    holde.mSpicIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if (mRoomMemberCallback != null) {
                                    mRoomMemberCallback.onClickUserIcon(bean.getUid(), bean.getCoopuid());
                                }
                        }
                    });
                } else {
                    // Holders are recycled, so setting the default image and a null listener stops
                    // a previous row's avatar and click from carrying over.
                    holde.mSpicIV.setImageResource(R.mipmap.me);
                    holde.mSpicIV.setOnClickListener(null);
                }
                if (!mIsHideGuanZhu) {
                    setAttentionUI(holde, isFollow);
                    // getAdapterPosition is read at click time, so the presenter gets the row's
                    // current index, or -1 if it has none. The callbacks check that index against
                    // data.
                    holde.mAttentionIV.setOnClickListener(view ->
                            mAttentionPresenter.addAttention(uid, holde.getAdapterPosition(), this));
                    holde.mYiGuanzhuTV.setOnClickListener(view -> {
                        // The -1 state only shows a message; any other state asks the presenter to
                        // cancel the follow.
                        if ("-1".equals(isFollow)) {
                            ToastUtils.showToast(context.getResources().getString(R.string.mine));
                        } else {
                            mAttentionPresenter.cancleAttention(uid, holde.getAdapterPosition(), this);
                        }
                    });
                    // The private-message button is hidden only on the row whose uid equals
                    // UserModel.getUid() and shown on all others.
                    if(UserModel.getUid().equals(uid)){
                        holde.mSiLiaoIV.setVisibility(View.GONE);
                    }else {
                       holde.mSiLiaoIV.setVisibility(View.VISIBLE);
                    }
                    holde.mSiLiaoIV.setOnClickListener(view -> {
                        RoomSiliaoListener.dispatchSiLiaoListener(uid,spic,alias);
                        if (mRoomMemberCallback != null) {
                            mRoomMemberCallback.clickSiLialo();
                        }
                    });
                }
            }else {
               // A first payload of Integer 0 refreshes only the follow views from the bean's
               // updated flag; other payloads change nothing.
               if(((int)payloads.get(0)) == 0){
                   setAttentionUI(holde, bean.getIsFollow());
               }

            }
        }
    }

    /**
     * Maps the follow flag to the two follow views. 1 shows the followed text, 0 shows the follow
     * button, -1 shows the R.string.mine text, and any other value, null included, hides both.
     */
    private void setAttentionUI(RoomMemberViewHolde holde, String isFollow) {
        if ("1".equals(isFollow)) {
            holde.mAttentionIV.setVisibility(View.GONE);
            holde.mYiGuanzhuTV.setText(context.getResources().getString(R.string.yiguanzhu));
            holde.mYiGuanzhuTV.setVisibility(View.VISIBLE);
        } else if ("0".equals(isFollow)) {
            holde.mAttentionIV.setVisibility(View.VISIBLE);
            holde.mYiGuanzhuTV.setVisibility(View.GONE);
        } else if ("-1".equals(isFollow)) {
            holde.mAttentionIV.setVisibility(View.GONE);
            holde.mYiGuanzhuTV.setText(context.getResources().getString(R.string.mine));
            holde.mYiGuanzhuTV.setVisibility(View.VISIBLE);
        } else {
            holde.mAttentionIV.setVisibility(View.GONE);
            holde.mYiGuanzhuTV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RoomMemberViewHolde onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the application context and attachToRoot false, leaving RecyclerView to
        // attach the row.
        View view = LayoutInflater.from(KtvApplication.mAppContext).inflate(R.layout.item_room_member_sdk_ktv,viewGroup,false);
        RoomMemberViewHolde viewHolde = new RoomMemberViewHolde(view);
        return viewHolde;
    }

    /**
     * Page 1 replaces the list, pages above 1 append, and page 0 or below or a null list changes
     * nothing. For example, with 10 rows, page 2 with 5 items inserts range (10, 5), while page 1
     * with 3 items removes (0, 10) and then inserts (0, 3).
     */
    public void setData(int page, List<RoomMemberbean.ContentEntity.ListEntity> beanData) {
        // Taken before clearing, so the removal notice covers the old rows and an append starts at
        // the old end.
        int itemCount = getItemCount();
        if (beanData != null) {
            if (page == 1) {
                data.clear();
                if (itemCount > 0) {
                    notifyItemRangeRemoved((0),itemCount);
                }
                if (beanData.size() > 0) {
                    data.addAll(beanData);
                    notifyItemRangeInserted((0),data.size());
                }
            } else if (page > 1) {
                if (beanData.size() > 0) {
                    data.addAll(beanData);
                    notifyItemRangeInserted(itemCount,beanData.size());

                }
            }
        }
    }

    @Override
    public void addAttentionOK(final String uid, final int pos) {
        // The list may have been reloaded since the request, so positions past the end are
        // ignored, and so is -1 from a row clicked while it had no adapter position.
        if (pos >= 0 && pos < data.size()) {
            // Payload 0 sends the bind down the partial path, which redraws only the follow views.
            data.get(pos).setIsFollow("1");
            notifyItemChanged(pos,0);
        }
    }

    @Override
    public void addAttentionError(String msg) {
        showToast(msg);
    }

    @Override
    public void cancleAttentionOK(String uid, final int pos) {
        if (pos >= 0 && pos < data.size()) {
            data.get(pos).setIsFollow("0");
            notifyItemChanged(pos, 0);
        }
    }

    @Override
    public void cancleAttentionError(String msg) {
        showToast(msg);
    }

    private void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    class RoomMemberViewHolde extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_room_member_spic)
        RoundImageView mSpicIV;
        @BindView(R.id.tv_room_member_alias)
        TextView mAliasTV;
        @BindView(R.id.iv_room_member_attention)
        ImageView mAttentionIV;
        @BindView(R.id.tv_room_member_attention)
        TextView mYiGuanzhuTV;
        @BindView(R.id.iv_room_member_siliao)
        ImageView mSiLiaoIV;

        RoomMemberViewHolde(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Optional, since both uses check for null before calling.
     */
    public void setRoomMemberCallback(RoomMemberCallback roomMemberCallback) {
        mRoomMemberCallback = roomMemberCallback;
    }

    /**
     * Receives the avatar click with the row's uid and coopuid, and a notice after a
     * private-message click has been dispatched.
     */
    public interface RoomMemberCallback {
        void clickSiLialo();

        void onClickUserIcon(String uid,String coopuid);
    }
}
