/*
 * Dialog for a two-role dubbing material that lets the user dub role A or B, open a voice actor's
 * user page, join a cooperative dub, or dub alone. setData copies the bean's fields into private
 * strings. show then calls updateViews to fill the bound views, so setData must come before show
 * for its values to appear. The views are bound in onCreate, which Dialog.show triggers on the
 * first show. Each click handler starts an activity with intent extras, and most of them then
 * close the dialog.
 */
package com.garnetro.mizhi.view.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.DoubleDubDialogBean;
import com.garnetro.mizhi.util.ImageLoader2;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.activity.UserCooperateActivity;
import com.garnetro.mizhi.view.common.widget.RoundImageView;
import com.garnetro.mizhi.view.dub.activity.RecordActivity;
import com.garnetro.mizhi.view.user.activity.UserHomePagerActivity;
import com.garnetro.util.L;

public class DoubleDubDialog extends Dialog {

    /**
     * Log tag used by the recording launch messages.
     */
    private static final String TAG = DoubleDubDialog.class.getSimpleName();

    @BindView(R.id.iv_double_dub_close)
    ImageView mCloseImageView;

    @BindView(R.id.rl_double_dub_A)
    RelativeLayout mARelativeLayout;
    @BindView(R.id.iv_double_dub_iconA)
    RoundImageView mAIConRoundImageView;
    @BindView(R.id.tv_double_dub_cvA_name)
    TextView mANameTextView;
    @BindView(R.id.tv_double_dub_A_pei)
    TextView mADubNameTextView;
    @BindView(R.id.tv_double_dub_A_mix_counts)
    TextView mADubCountTextView;
    @BindView(R.id.iv_double_dub_A_sex)
    ImageView mADubSexImageView;


    @BindView(R.id.rl_double_dub_B)
    RelativeLayout mBRelativeLayout;
    @BindView(R.id.iv_double_dub_iconB)
    RoundImageView mBIConRoundImageView;
    @BindView(R.id.tv_double_dub_cvB_name)
    TextView mBNameTextView;
    @BindView(R.id.tv_double_dub_B_pei)
    TextView mBDubNameTextView;
    @BindView(R.id.tv_double_dub_B_mix_counts)
    TextView mBDubCountTextView;
    @BindView(R.id.iv_double_dub_B_sex)
    ImageView mBDubSexImageView;

    @BindView(R.id.tv_double_dub_select_other)
    TextView mSelextMixDubTextView;

    @BindView(R.id.tv_double_dub_independent_to_dub)
    TextView mSelextindependentTextView;

    @BindView(R.id.btn_left)
    TextView btn_left;

    @BindView(R.id.btn_right)
    TextView btn_right;


    /**
     * Sent as "mid" when recording and as "materailId" when opening the cooperate screen; an empty
     * value blocks recording with a toast.
     */
    private String materialId;

    private String srtId;

    /**
     * Passed as "fromId" only for role A or B dubbing, not for solo recording.
     */
    private String opusId;

    /**
     * Audio track of role A; role A and B dubbing are disabled unless both this field and cvBAac
     * are non-empty.
     */
    private String cvAAac;

    private String cvBAac;

    private Context context;

    /**
     * Kept so the avatar clicks can read the voice actors' uids; the other fields are copied out
     * by loadData.
     */
    private DoubleDubDialogBean dataBean;

    private String cvAIcon;

    private String cvAName;

    private String cvADubCount;

    private String cvARoleName;

    private String cvARoleSex;

    private String cvBIcon;

    private String cvBName;

    private String cvBDubCount;

    private String cvBRoleName;

    private String cvBRoleSex;

    @BindView(R.id.tv_double_dub_A)
    TextView tv_double_dub_A;

    @BindView(R.id.tv_double_dub_B)
    TextView tv_double_dub_B;

    /**
     * Uses the Translucent_NoTitle style; assigning context again repeats what the two-argument
     * constructor already does.
     */
    public DoubleDubDialog(Context context) {
        this(context, R.style.Translucent_NoTitle);
        this.context = context;
    }

    public DoubleDubDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_double_dub);
        // Must follow setContentView so the annotated ids resolve within the dialog's layout.
        ButterKnife.bind(this);
    }

    @OnClick({2131624577, 2131624585, 2131624594, 2131624595, 2131624576, 2131624579, 2131624587, 2131624578,
            2131624586, 2131624592, 2131624593})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_double_dub_close:
                closeDialog();
                break;
            case R.id.iv_double_dub_iconA:
                // Opens the user page only when a bean with role A's uid is present; otherwise the
                // click is ignored and the dialog stays open.
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getCvAUid())) {
                    Intent intent = new Intent(context, UserHomePagerActivity.class);
                    intent.putExtra("user_id", dataBean.getCvAUid());
                    context.startActivity(intent);
                    closeDialog();
                }
                break;
            // Records role A with roleIndexId "roleA", dub_type "1" and the opus id as fromId. The
            // dialog closes even when the material id is missing and only a toast is shown.
            case R.id.tv_double_dub_A:
                if (!TextUtils.isEmpty(materialId)) {
                    Intent intent = new Intent(context, RecordActivity.class);
                    intent.putExtra("mid", materialId);
                    intent.putExtra("srtid", srtId);
                    intent.putExtra("fromId", opusId);
                    intent.putExtra("roleIndexId", "roleA");
                    intent.putExtra("dub_type", "1");
                    context.startActivity(intent);
                    L.error(TAG, "---- start recordactivity  id : " + materialId + " opusid : " + opusId);
                } else {
                    showToast("资源不存在");
                }
                closeDialog();
                break;
            case R.id.iv_double_dub_iconB:
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getCvBUid())) {
                    Intent intent = new Intent(context, UserHomePagerActivity.class);
                    intent.putExtra("user_id", dataBean.getCvBUid());
                    context.startActivity(intent);
                    closeDialog();
                }
                break;
            // Same as the role A case, but with roleIndexId "roleB".
            case R.id.tv_double_dub_B:
                if (!TextUtils.isEmpty(materialId)) {
                    Intent intent = new Intent(context, RecordActivity.class);
                    intent.putExtra("mid", materialId);
                    intent.putExtra("srtid", srtId);
                    intent.putExtra("fromId", opusId);
                    intent.putExtra("roleIndexId", "roleB");
                    intent.putExtra("dub_type", "1");
                    context.startActivity(intent);
                    L.error(TAG, "---- start recordactivity  id : " + materialId + " opusid : " + opusId);
                } else {
                    showToast("资源不存在");
                }
                closeDialog();
                break;
            // Opens the cooperate screen without checking materialId, unlike the select-other case
            // below.
            case R.id.btn_left: {
                Intent intent = new Intent();
                intent.setClass(context, UserCooperateActivity.class);
                intent.putExtra("materailId", materialId);
                intent.putExtra("srtid", srtId);
                context.startActivity(intent);
                closeDialog();
                break;
            }
            case R.id.tv_double_dub_select_other:      //合配
                // With no material id this shows a toast and leaves the dialog open.
                if(!TextUtils.isEmpty(materialId)) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserCooperateActivity.class);
                    intent.putExtra("materailId", materialId);
                    intent.putExtra("srtid", srtId);
                    context.startActivity(intent);
                    closeDialog();
                }
                else
                    ToastUtil.show("资源不存在");
                break;
            case R.id.btn_right:
            // Both buttons take the solo recording path.
            case R.id.tv_double_dub_independent_to_dub:      //独配
                startRecording();
                break;
            default:
                break;
        }
    }


    /**
     * Closes the dialog first, then launches recording without a role, a fromId or a dub role
     * index, so this is solo dubbing.
     */
    private void startRecording() {
        closeDialog();

        if(!TextUtils.isEmpty(materialId)) {
            Intent intent = new Intent(context, RecordActivity.class);
            intent.putExtra("mid", materialId);
            intent.putExtra("srtid", srtId);
            intent.putExtra("dub_type", "1");
            context.startActivity(intent);
            L.error(TAG, "---- start recordactivity  id : " + materialId);
        }
        else
            showToast("资源不存在");
    }

    /**
     * Copies the bean's fields at once; the views are only filled later by show.
     */
    public void setData(DoubleDubDialogBean bean) {
        this.dataBean = bean;
        loadData();
    }

    private void loadData() {
        // A null bean leaves every previously copied field unchanged.
        if (dataBean != null) {
            cvAIcon = dataBean.getCvAicon();
            cvAName = dataBean.getCvAname();
            cvADubCount = dataBean.getCvADubcount();
            cvARoleName = dataBean.getCvARoleName();
            cvARoleSex = dataBean.getCvARoleSex();
            cvBIcon = dataBean.getCvBicon();
            cvBName = dataBean.getCvBname();
            cvBDubCount = dataBean.getCvBDubcount();
            cvBRoleName = dataBean.getCvBRoleName();
            cvBRoleSex = dataBean.getCvBRoleSex();
            materialId = dataBean.getMaterialID();
            srtId = dataBean.getSrtId();
            opusId = dataBean.getOpusId();
            cvAAac = dataBean.getCvAaac();
            cvBAac = dataBean.getCvBaac();
        }
    }

    /**
     * Each value is written only when non-empty, so empty values keep the layout's defaults or
     * earlier text. For example, a dub count of "12" is shown as "12 合配".
     */
    private void updateViews() {
        if (!TextUtils.isEmpty(cvAName)) {
            mANameTextView.setText(cvAName);
        }
        if (!TextUtils.isEmpty(cvADubCount)) {
            mADubCountTextView.setText(cvADubCount + " 合配");
        }
        if (!TextUtils.isEmpty(cvARoleName)) {
            mADubNameTextView.setText("已配：" + cvARoleName);
        }
        if (!TextUtils.isEmpty(cvAIcon)) {
            ImageLoader2.loadImage(mAIConRoundImageView, cvAIcon);
        }
        if (!TextUtils.isEmpty(cvBName)) {
            mBNameTextView.setText(cvBName);
        }
        if (!TextUtils.isEmpty(cvBDubCount)) {
            mBDubCountTextView.setText(cvBDubCount + " 合配");
        }
        if (!TextUtils.isEmpty(cvBRoleName)) {
            mBDubNameTextView.setText("已配：" + cvBRoleName);
        }
        if (!TextUtils.isEmpty(cvBIcon)) {
            ImageLoader2.loadImage(mBIConRoundImageView, cvBIcon);
        }
        // The B panel is hidden only when both its name and role name are empty.
        if (TextUtils.isEmpty(cvBName) && TextUtils.isEmpty(cvBRoleName)) {
            mBRelativeLayout.setVisibility(View.GONE);
        } else {
            mBRelativeLayout.setVisibility(View.VISIBLE);
        }
        // "1" selects the male icon and "2" the female icon; any other value leaves the image as
        // it is.
        if ("1".equals(cvARoleSex)) {
            mADubSexImageView.setImageResource(R.mipmap.icon_man);
        } else if ("2".equals(cvARoleSex)) {
            mADubSexImageView.setImageResource(R.mipmap.icon_female);
        }
        if ("1".equals(cvBRoleSex)) {
            mBDubSexImageView.setImageResource(R.mipmap.icon_man);
        } else if ("2".equals(cvBRoleSex)) {
            mBDubSexImageView.setImageResource(R.mipmap.icon_female);
        }

        // role dubbing needs both audio tracks; otherwise the role buttons are disabled
        if(TextUtils.isEmpty(cvAAac) || TextUtils.isEmpty(cvBAac)){
            // Nothing here re-enables these buttons, so once disabled they stay disabled for this
            // dialog even if a later show has both tracks.
            tv_double_dub_A.setAlpha((float)0.5);
            tv_double_dub_A.setEnabled(false);
            tv_double_dub_A.setClickable(false);

            tv_double_dub_B.setAlpha((float)0.5);
            tv_double_dub_B.setEnabled(false);
            tv_double_dub_B.setClickable(false);
        }
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show because the first show creates the dialog and binds the views;
        // calling it earlier would use unbound views.
        updateViews();
    }

    private void closeDialog() {
        this.dismiss();
    }

    private void showToast(String msg) {
        ToastUtil.show(msg);
    }
}
