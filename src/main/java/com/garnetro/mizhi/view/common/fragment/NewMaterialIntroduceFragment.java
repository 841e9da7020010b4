/*
 * Fills the introduction page of a material-details screen. It reads the material id from the host
 * activity's intent and calls an OpusDetailsPresenter with it. The presenter replies through the
 * RankOpusContract.RankOpusView callbacks: showMaterial fills the title, uploader, label chips and
 * counts, and showDetails fills the works list. Those callbacks also set the followed and
 * collected flags, which onClick reads to pick the next presenter call. The host must be a
 * NewMaterialDetailsActivity, because showMaterial casts to it. After a login-success broadcast,
 * the onFollow and loadWithKey calls are repeated.
 */
package com.garnetro.mizhi.view.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.cache.RankOpusContract;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HomeRankOpusDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.OpusDetailsPresenter;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.NewMaterialDetailsActivity;
import com.garnetro.mizhi.view.common.activity.VideoDetailActivity;
import com.garnetro.mizhi.view.common.analytics.PageStatParams;
import com.garnetro.mizhi.view.common.analytics.PageTracker;
import com.garnetro.mizhi.view.common.analytics.StatReporter;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.common.dialog.ShareDialog;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.homenew.activity.TabOpusActivity;
import com.garnetro.mizhi.view.homenew.adapter.AHomeRankOpusDetailsAdapter;
import com.garnetro.mizhi.view.homenew.adapter.HomeRankOpusDetailsAdapter;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * description：新素材详情-素材简介fragment
 */

public class NewMaterialIntroduceFragment extends BaseFragment implements RankOpusContract.RankOpusView, PositionCallback, ShareDialog.OnShareListener {

    /**
     * Page number passed to presenter.loadAt. Nothing in this class changes it, so the request
     * always asks for page 1.
     */
    private int page = 1;
    @BindView(R.id.material_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.material_name)
    TextView material_name;
    @BindView(R.id.material_user_icon)
    RoundImageView material_user_icon;
    @BindView(R.id.material_flexBox)
    FlexboxLayout material_flexBox;
    @BindView(R.id.material_user_Name)
    TextView material_user_Name;
    @BindView(R.id.material_share_num)
    TextView material_share_num;
    @BindView(R.id.material_collect_num)
    TextView material_collect_num;
    @BindView(R.id.material_add_follow)
    ImageView material_add_follow;

    /**
     * Read from the "mid" intent extra in loadMaterialData. showError also uses it as the current
     * id in the follow stat event.
     */
    private String materialId;
    /**
     * Null until showMaterial runs. Each click branch, the share dialog and the login receiver
     * check it first, so taps made before the material arrives do nothing.
     */
    private MaterialDetailsBean materialDetails;
    private HomeRankOpusDetailsAdapter opusAdapter;

    private RankOpusContract.RankOpusPresenter presenter;

    /**
     * Set by setEnabled, onCollectSuccess and onCancelCollectSuccess. onClick reads it to choose
     * presenter.onShare when the material is not yet collected and presenter.onReport when it is.
     */
    private boolean collected = false;
    /**
     * Set by setVisible and showError. While it is true, tapping the follow icon sends no request,
     * so this page offers no way to unfollow.
     */
    private boolean followed = false;
    /**
     * Holds a copy of the last list passed to showDetails, so that onPositionSelected can turn an
     * adapter position into an opus id.
     */
    private List<HomeOpusBean.ContentBean.ListBean> opusList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_material_introduce, container, false);
        // Views are bound before any request starts, so the presenter callbacks find the fields
        // set.
        ButterKnife.bind(this, rootView);
        initPresenter();
        registerLoginReceiver();
        // Loading runs last, after the presenter and the receiver both exist.
        loadMaterialData();

        return rootView;
    }

    private void initPresenter() {
        presenter = new OpusDetailsPresenter(this);
    }

    /**
     * 加载素材页数据
     */
    private void loadMaterialData() {
        // The id comes from the host activity's intent, not from fragment arguments.
        materialId = activity.getIntent().getStringExtra("mid");
        if (TextUtils.isEmpty(materialId)) {
            ToastUtil.showToast("资源有误，加载数据失败");
        }

        // Two requests go out with the same id, one for the material and one for page `page` of
        // its list. Their results come back through the view callbacks.
        presenter.loadById(materialId);
        presenter.loadAt(materialId, page);
    }

    /**
     * 监听登录成功广播
     */
    private BroadcastReceiver loginReceiver;

    private void registerLoginReceiver() {
        // Any earlier receiver is unregistered first, so repeated onCreateView calls leave exactly
        // one receiver registered.
        if (loginReceiver != null) {
            BroadcastUtil.unregisterReceiver(loginReceiver);
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The follow and key lookups from showMaterial run again only when the material is
                // known and the activity is not finishing.
                if (intent.getAction().equals("LoginSuccess")) {
                    if (null != presenter && null != materialDetails && !activity.isFinishing()) {
                        presenter.onFollow(materialDetails.getContent().getUid());
                        presenter.loadWithKey(materialDetails.getContent().getUid(), materialDetails.getContent().getId());
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginSuccess");
        // Registered in onCreateView, replacing the one of an earlier view, and removed in
        // onDestroy.
        BroadcastUtil.registerReceiver(loginReceiver, filter);
    }

    /**
     * 显示登录提示
     */
    private void showLoginDialog() {
        UserSession.logout();
        LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerLoginReceiver. The receiver lives as long as the fragment, not just
        // its view.
        BroadcastUtil.unregisterReceiver(loginReceiver);
    }

    /**
     * Every branch reads materialDetails.getContent(). Only the avatar and collect branches also
     * check that content is not null and that the uid or id is not empty.
     */
    @OnClick({R.id.material_user_icon, R.id.material_add_follow, R.id.material_share_num, R.id.material_collect_num, R.id.material_peiyin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.material_user_icon://头像
                if (null != materialDetails && null != materialDetails.getContent() && !isEmptyText(materialDetails.getContent().getUid())) {
                    Intent intent = new Intent(activity, UserHomePagerActivity.class);
                    intent.putExtra("user_id", materialDetails.getContent().getUid());
                    activity.startActivity(intent);
                }
                break;
            case R.id.material_add_follow://关注
                // Following needs a login; when the user is logged out, the login dialog opens
                // instead.
                if (UserSession.isLoggedIn()) {
                    if (null != materialDetails) {
                        if (!followed) {
                            presenter.onLike(materialDetails.getContent().getUid());
                        }
                    } else {
                        ToastUtil.showToast("未查询到该用户信息");
                    }

                } else {
                    showLoginDialog();
                }
                break;
            case R.id.material_share_num://分享
                if (null != materialDetails) {
                    // Sharing takes two steps. presenter.onDownload is called with the material
                    // id, and the dialog opens only when setSubtitle passes a url to
                    // showShareDialog.
                    presenter.onDownload(materialDetails.getContent().getId());
                }
                break;
            case R.id.material_collect_num://收藏
                if (UserSession.isLoggedIn()) {
                    if (null != materialDetails && null != materialDetails.getContent() && !isEmptyText(materialDetails.getContent().getId())) {
                        // The collected flag picks the call. The matching onCollectSuccess or
                        // onCancelCollectSuccess then swaps the icon and changes the count.
                        if (!collected) {
                            presenter.onShare(materialDetails.getContent().getId());
                        } else {
                            presenter.onReport(materialDetails.getContent().getId());
                        }
                    } else {
                        ToastUtil.showToast("关注的用户数据有问题");
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.material_peiyin://配音
                if (null != materialDetails) {
                    // Passes the material id, its srtid and dub_type "1" to RecordActivity.
                    Intent recordIntent = new Intent(activity, RecordActivity.class);
                    recordIntent.putExtra("mid", materialDetails.getContent().getId());
                    recordIntent.putExtra("srtid", materialDetails.getContent().getSrtid());
                    recordIntent.putExtra("dub_type", "1");
                    activity.startActivity(recordIntent);
                }
                break;
        }
    }

    /**
     * 分享
     *
     * @param url
     */
    public void showShareDialog(String url) {
        // Does nothing until the material and its content are loaded.
        if (null != materialDetails && null != materialDetails.getContent()) {
            MaterialDetailsBean.ContentBean contentBean = materialDetails.getContent();
            ShareDialog dialog = new ShareDialog(activity);
            // The share text is built as resource prefix + uploader alias + resource middle +
            // title.
            String content = getAppContext().getResources().getString(R.string.home_wonderful_string3)
                    + contentBean.getAlias() + getAppContext().getResources().getString(R.string.home_wonderful_string4) + contentBean.getTitle();
            // Attaches the current page name, "video_play" and the material id to the dialog
            // through setShareExtra.
            dialog.setShareExtra(PageTracker.getInstance().getCurrentPage(), "video_play", materialDetails.getContent().getId());
            dialog.setShareDetails(materialDetails.getContent().getTitle(),
                    content,
                    url,
                    contentBean.getPic(),
                    contentBean.getId(), "1");
            // The fragment listens to the dialog, so onShared is what raises the share count.
            dialog.setShareListener(this);
            dialog.show();
        }
    }

    @Override
    public void showDetails(HomeRankOpusDetailsBean result) {

        List<HomeOpusBean.ContentBean.ListBean> opusResultlist = result.getContent().getList();
        // The adapter and layout manager are created on the first result only. Later results reuse
        // them and only replace the data.
        if (opusAdapter == null) {
            opusAdapter = new HomeRankOpusDetailsAdapter(activity, false, false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(opusAdapter);
            ((AHomeRankOpusDetailsAdapter) opusAdapter).setListener(this);
        }


        // A null list leaves the previous list and adapter data as they were. Otherwise opusList
        // is replaced as a whole with the same items given to the adapter, so adapter positions
        // match opusList indexes.
        if (null != opusResultlist) {
            opusList.clear();
            opusList.addAll(opusResultlist);
            ((AHomeRankOpusDetailsAdapter) opusAdapter).setData(opusResultlist, "", "");
        }
    }

    @Override
    public void showMaterial(MaterialDetailsBean result) {
        // Stored first, because the click handlers and the login receiver read it.
        materialDetails = result;

        // The follow and key lookups for the uploader and the material are sent before any view is
        // touched.
        presenter.onFollow(materialDetails.getContent().getUid());

        presenter.loadWithKey(materialDetails.getContent().getUid(), materialDetails.getContent().getId());

        ((NewMaterialDetailsActivity) activity).handleScopeUrl(materialDetails.getContent().getScopeurl());


        ((NewMaterialDetailsActivity) activity).refreshFriends(materialDetails.getContent().getId());
        ((NewMaterialDetailsActivity) activity).refreshCooperate(materialDetails.getContent().getId());

        // The presenter and host-activity calls above run even if the host is finishing. Only the
        // view filling below is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final MaterialDetailsBean.ContentBean contentBean = result.getContent();
        material_name.setText(contentBean.getTitle());
        ImageLoader2.display(material_user_icon, contentBean.getSpic());

        //数据填充
        material_flexBox.removeAllViews();
        // The flex box is emptied just before this, so a repeated showMaterial does not stack
        // chips. One TextView chip is inflated for each label.
        if (contentBean.getLabels() != null && contentBean.getLabels().size() > 0) {
            for (int i = 0; i < contentBean.getLabels().size(); i++) {
                final String name = contentBean.getLabels().get(i).getName();
                final String id = contentBean.getLabels().get(i).getId();
                final String type = contentBean.getLabels().get(i).getType();

                TextView textView = (TextView) View.inflate(activity, R.layout.item_material_category_tab, null);
                // An empty name keeps whatever text the chip layout defines.
                if (!TextUtils.isEmpty(name)) {
                    textView.setText(name);
                }
                material_flexBox.addView(textView);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A chip with no id only shows a toast. Only labels of type "1" open
                        // TabOpusActivity; chips of other types do nothing when tapped.
                        if (TextUtils.isEmpty(id)) {

                            ToastUtil.showToast("资源不存在");
                        } else {
                            if ("1".equals(type)) {
                                Intent intent = new Intent(activity, TabOpusActivity.class);
                                intent.putExtra("tag_opus_id", id);
                                intent.putExtra("tag_opus_name", name);
                                activity.startActivity(intent);
                            }

                        }
                    }
                });
            }
        }
        material_user_Name.setText(contentBean.getAlias());
        // The counts are shown as the raw strings from the bean. The increment and decrement code
        // below parses them back as integers.
        material_share_num.setText(contentBean.getShare_num());
        material_collect_num.setText(contentBean.getCollection_num());
        ((NewMaterialDetailsActivity) activity).setCooperateTabText(contentBean.getCoop_num());


    }

    @Override
    public void showPair(String resultCode, String errMsg) {
        // Shows errMsg in a plain Toast; resultCode is not used.
        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessagePair(String resultCode, String errMsg) {
        ToastUtil.showToast(errMsg);
    }

    @Override
    public void showError(String errMsg) {
        // Marks the uploader as followed and shows the followed icon. It then reports a "follow"
        // event with the current page, the previous page as its source, rectype "1" and the
        // material id. errMsg is not used.
        followed = true;
        material_add_follow.setImageResource(R.mipmap.yiguanzhu1);

        PageStatParams stat = new PageStatParams(PageTracker.getInstance().getCurrentPage());
        stat.setFromPage(PageTracker.getInstance().getPreviousPage());
        stat.setEvent("follow");
        stat.setCurrentRectype("1");
        stat.setCurrentId(materialId);
        StatReporter.getInstance().report(stat);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void setVisible(boolean followed) {
        // Keeps the followed flag in step with the icon and makes the button visible.
        this.followed = followed;
        if (followed) {
            material_add_follow.setImageResource(R.mipmap.yiguanzhu1);
        } else {
            material_add_follow.setImageResource(R.mipmap.add_guanzhu);
        }
        material_add_follow.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEnabled(boolean collected) {
        // Only the left compound drawable changes. setBounds is required because
        // setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, draws nothing
        // without bounds.
        this.collected = collected;
        Drawable drawable;
        if (this.collected) {
            drawable = activity.getResources().getDrawable(R.mipmap.shoucang);
        } else {
            drawable = activity.getResources().getDrawable(R.mipmap.addshoucang);

        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        material_collect_num.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onCollectSuccess() {
        collected = true;
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.shoucang);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        material_collect_num.setCompoundDrawables(drawable, null, null, null);
        // The count is parsed from the label, so the label must hold a plain integer; "12" becomes
        // "13". The variable is named shareN but holds the collection count.
        int shareN = Integer.valueOf(material_collect_num.getText().toString());
        shareN += 1;
        material_collect_num.setText(String.valueOf(shareN));
    }

    @Override
    public void setTitle(String data) {
    }

    /**
     * 分享需要的url
     *
     * @param data
     */
    @Override
    public void setSubtitle(String data) {
        // The url received here becomes the link in the share dialog.
        showShareDialog(data);

    }

    @Override
    public void setTag(String data) {

    }

    @Override
    public void onCancelCollectSuccess() {
        collected = false;
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.addshoucang);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        material_collect_num.setCompoundDrawables(drawable, null, null, null);
        // Mirrors onCollectSuccess: "13" becomes "12", and the label must hold a plain integer.
        int shareN = Integer.valueOf(material_collect_num.getText().toString());
        shareN -= 1;
        material_collect_num.setText(String.valueOf(shareN));
    }

    @Override
    public void setFooter(String data) {

    }

    @Override
    public void onPositionSelected(int position) {
        // Positions outside opusList are ignored; for example, position 5 of a five-item list.
        if (position < 0 || position >= opusList.size()) {
            return;
        }
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("opus_id", opusList.get(position).getId());
        activity.startActivity(intent);
    }

    @Override
    public void onShared(String id) {
        ToastUtil.showToast("分享成功");
        // Each share reported by the dialog adds one to the shown count, so "4" becomes "5". The
        // id argument is not used.
        int shareN = Integer.valueOf(material_share_num.getText().toString());
        shareN += 1;
        material_share_num.setText(String.valueOf(shareN));
    }

}
