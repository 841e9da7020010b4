/*
 * Shows one join application, fetched by the "message_id" extra, and lets the viewer approve it or
 * refuse it with a reason. ClubNoticeDetailsPresenter loads the details into showDetails, performs
 * handleApply and reports back through onActionSuccess. The loaded content is kept because both
 * actions and the back navigation need its ids. pendingAction records which action was last sent,
 * so the success callback can show the matching status. Back, from the system or the title, closes
 * an open refuse dialog first and otherwise reopens the notice list for the same group.
 */
package com.garnetro.mizhi.view.club.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.presenter.club.ClubNoticeDetailsContract;
import com.garnetro.mizhi.presenter.club.impl.ClubNoticeDetailsPresenter;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.javabean.ClubNoticeDetailsBean;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.widget.RefuseReasonDialog;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class ClubNoticeDetailsActivity extends NormalBaseActivity implements ClubNoticeDetailsContract.ClubNoticeDetailsContractView {

    @BindView(R.id.iv_user_icon)
    RoundImageView iv_user_icon;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_desc)
    TextView tv_user_desc;
    @BindView(R.id.tv_apply_info)
    TextView tv_apply_info;
    @BindView(R.id.btn_agree)
    TextView btn_agree;
    @BindView(R.id.btn_refuse)
    TextView btn_refuse;

    private String messageId;
    private ClubNoticeDetailsPresenter presenter;
    private ClubNoticeDetailsBean.ContentBean noticeContent;
    private RefuseReasonDialog refuseDialog;
    /**
     * -1 means no action sent yet; 1 is approve and 2 is refuse, matching the action codes passed
     * to handleApply.
     */
    private int pendingAction=-1;

    @Override
    protected void initData() {
        if(getIntent()!=null){
            messageId=getIntent().getStringExtra("message_id");
        }
        // Without a message id the screen finishes and returns before any presenter exists, so
        // nothing is loaded.
        if(TextUtils.isEmpty(messageId)){
            ToastUtil.show("找不到该消息");
            finish();
            return;
        }
        setTitleText("申请详情");
        presenter = new ClubNoticeDetailsPresenter(this);
        presenter.loadDetails(messageId);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.act_club_notice_details);
    }

    @OnClick({R.id.btn_refuse, R.id.btn_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_refuse:
                // A new dialog is made on each press; the field keeps the latest one so back can
                // dismiss it.
                refuseDialog = new RefuseReasonDialog(this);
                refuseDialog.setRefuseReasonListener(new RefuseReasonDialog.RefuseReasonListener() {
                    @Override
                    public void onConfirm(String reason) {
                        // A confirm before the details arrive does nothing, since the ids come
                        // from noticeContent.
                        if(noticeContent!=null) {
                            pendingAction=2;
                            presenter.handleApply(noticeContent.getId(), noticeContent.getUid(), noticeContent.getGroup_id(), "2", reason);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                refuseDialog.show();
                break;
            case R.id.btn_agree:
                // Approval sends action "1" with an empty reason, and only once the details are
                // loaded.
                if(noticeContent!=null){
                    pendingAction=1;
                    presenter.handleApply(noticeContent.getId(),noticeContent.getUid(),noticeContent.getGroup_id(),"1","");
                }
                break;
        }
    }

    @Override
    public void showDetails(ClubNoticeDetailsBean bean) {
        // A null response leaves the screen and noticeContent unchanged, so both action buttons do
        // nothing.
        if(bean==null || bean.getContent()==null) return;
        this.noticeContent=bean.getContent();
        ClubNoticeDetailsBean.ContentBean content=bean.getContent();

        if(!TextUtils.isEmpty(content.getAlias())) tv_user_name.setText(content.getAlias());
        if(!TextUtils.isEmpty(content.getSpic())) ImageLoader2.load(iv_user_icon,content.getSpic());
        String status=content.getStatus();
        // Status "0" shows both buttons; "1", "2" and any other value instead rewrite the name
        // line as formatted status text with the alias, replacing the plain alias set above.
        if("0".equals(status)){
            btn_refuse.setVisibility(View.VISIBLE);
            btn_agree.setVisibility(View.VISIBLE);
        }else if("1".equals(status)){
            tv_user_name.setText(Html.fromHtml(getResources().getString(R.string.club_notice_tips,content.getAlias(),"已通过")));
        }else if("2".equals(status)){
            tv_user_name.setText(Html.fromHtml(getResources().getString(R.string.club_notice_tips,content.getAlias(),"已拒绝")));
        }else{
            tv_user_name.setText(Html.fromHtml(getResources().getString(R.string.club_notice_tips,content.getAlias(),"已失效")));
        }
        if(!TextUtils.isEmpty(content.getNotes()))  tv_user_desc.setText(content.getNotes());
        tv_apply_info.setText(Html.fromHtml(getResources().getString(R.string.club_notice_desc,content.getAlias(),content.getGroup_name())));
    }

    @Override
    public void onActionSuccess(String message) {
        ToastUtil.show(message);
        // pendingAction is only set while noticeContent is non-null, so the alias lookup here has
        // content; at -1 only the toast shows, and either action hides both buttons so the
        // application cannot be handled twice from this screen.
        if(pendingAction==1){
            tv_user_name.setText(Html.fromHtml(getResources().getString(R.string.club_notice_tips,noticeContent.getAlias(),"已通过")));
            btn_refuse.setVisibility(View.GONE);
            btn_agree.setVisibility(View.GONE);
        }else if(pendingAction==2){
            tv_user_name.setText(Html.fromHtml(getResources().getString(R.string.club_notice_tips,noticeContent.getAlias(),"已拒绝")));
            btn_refuse.setVisibility(View.GONE);
            btn_agree.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open refuse dialog. With details loaded, it reopens
        // ClubNoticeActivity for the same group with CLEAR_TOP and then finishes.
        if(refuseDialog!=null && refuseDialog.isShowing()){
            refuseDialog.dismiss();
        }else{
            if(noticeContent!=null){
                Intent intent=new Intent(this,ClubNoticeActivity.class);
                intent.putExtra("groupId",noticeContent.getGroup_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void goBack() {
        onBackPressed();
    }

    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void onRefuseError(String message) {

    }
}
