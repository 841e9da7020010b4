/*
 * Lists the drafts saved in DraftDateBase. A tap plays a non-script draft in VideoPreView, and a
 * long press opens a menu to upload or delete it. The database answers through quaryAllData, which
 * posts handler message 1 to update the adapter and the empty view on the handler's thread. An
 * "upload_works_success" broadcast posts message 2, which deletes the uploaded draft's folder and
 * row and then reloads. A tap or long press stores clickedPosition, isScript, draftTime and
 * draftDir, and the later upload, delete and refresh steps all act on that last selected draft.
 * Uploading sends a script draft to GraphicAudioAdjustActivity and any other draft, after
 * fillUploadBean, to UpLoadWorksActivity.
 */
package com.garnetro.mizhi.view.user.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.db.DraftDateBase;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.util.BroadcastUtil;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity;
import com.garnetro.mizhi.view.common.activity.UpLoadWorksActivity;
import com.garnetro.mizhi.view.common.callback.IndexCallback;
import com.garnetro.mizhi.view.common.callback.PositionCallback;
import com.garnetro.mizhi.view.common.dialog.ThreeButtonDialog;
import com.garnetro.mizhi.view.common.widget.MySwipeRefreshLayout;
import com.garnetro.mizhi.view.common.widget.VideoPreView;
import com.garnetro.mizhi.view.dub.activity.GraphicAudioAdjustActivity;
import com.garnetro.mizhi.view.user.adapter.MyDraftAdapter;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱
 */

public class MyDraftActivity extends NormalBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, DraftDateBase.DraftQueryAllCallback, PositionCallback, IndexCallback {
    @BindView(R.id.tv_no_content_show)
    TextView mNoContentTextView;
    @BindView(R.id.pb_my_draft)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_my_draft_listview)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_no_content_show)
    RelativeLayout mNoContentRelativeLayout;
    @BindView(R.id.srl_my_draft)
    MySwipeRefreshLayout mSwipeRefreshLayout;     //下拉刷新
    @BindView(R.id.draft_ViewLayout)
    VideoPreView mVideoPreView;

    /**
     * Replaced as a whole by quaryAllData, and handed to the adapter by reference, so its indexes
     * match the adapter rows.
     */
    private List<UploadOpusBean> draftList = new ArrayList<>();   //要保存草稿箱的相关信息
    private MyDraftAdapter draftAdapter;
    private DraftDateBase draftDb;   //草稿箱的数据
    private UploadOpusBean uploadBean;     //实体类
    private BroadcastReceiver draftReceiver;   //草稿箱的广播接收者
    private ProgressDialog progressDialog;
    /**
     * Written by both tap and long press. The toMix button, the menu actions and
     * refreshAfterUpload all read it later.
     */
    private int clickedPosition;    //点击item的位置
    private String videoPath;      //视频存放的路径
    private String draftTime;      //草稿箱注册的时间
    /**
     * Built from StoragePaths.dubDraftDir and the draft's time. A tap builds dubDraftDir + time +
     * "/", while a long press puts an extra "/" before the time.
     */
    private String draftDir;    //草稿箱注册的时候拿到的时间存放的视频路径
    /**
     * Decides in uploadDraft whether the draft is edited as a script or uploaded.
     */
    private boolean isScript;   //是否是我的草稿脚本存到数据库
    private String hotActivityId;
    private ScriptDubBean scriptBean;
    private TextView toMixButton;

    /**
     * what == 1 means a database load has finished, and what == 2 means the upload broadcast
     * arrived. Any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                hideLoading();
                if (draftList.size() == 0) {
                    mNoContentRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoContentRelativeLayout.setVisibility(View.GONE);
                }
                // The adapter gets draftList itself, so later changes to the list show up there
                // too.
                draftAdapter.setDrafts(draftList);
            } else if (msg.what == 2) {
                refreshAfterUpload();
            }

        }
    };


    @Override
    protected void initData() {
    }

    @Override
    protected View createContentView() {
        return inflateContentView(R.layout.activity_my_draft);
    }

    @Override
    protected void initialize() {
        // The button sits inside the preview view, so it has to be found before loadDrafts sets
        // its click listener.
        toMixButton = (TextView) mVideoPreView.findViewById(R.id.tv_toMix2);
        progressDialog = new ProgressDialog(this);   //加载dialog
        draftDb = new DraftDateBase();                //自定义的工具类
        // The receiver is registered before the first load, so an upload broadcast that arrives
        // during loading is still caught.
        registerReceiver();                        //注册广播
        loadDrafts();                              //加载草稿箱数据

    }

    //注册广播
    private void registerReceiver() {
        draftReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver does no work itself. It only posts message 2, so the delete and
                // reload run through the handler.
                if (intent.getAction().equals("upload_works_success")) {
                    handler.sendEmptyMessage(2);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("upload_works_success");
        BroadcastUtil.register(draftReceiver, intentFilter);
    }

    //加载草稿箱
    private void loadDrafts() {
        // The query starts before the adapter exists. Its result is applied by handler message 1,
        // which uses the adapter created below.
        draftDb.queryAllData(this);
        mNoContentTextView.setText(R.string.my_draft_string1);
        setTitleCenterText(R.string.my_draft_string2);
        mVideoPreView.setToMixViewText(getStringById(R.string.my_draft_string3));
        toMixButton.setOnClickListener(this);   //设置立即合图
        draftAdapter = new MyDraftAdapter(this);     //设置适配器
        mRecyclerView.setAdapter(draftAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mSwipeRefreshLayout.setOnRefreshListener(this);   //下拉刷新
        draftAdapter.setClickListener((PositionCallback) this);     //设置item可以点击
        draftAdapter.setLongClickListener((IndexCallback) this);    //设置item长按
        // Closing the preview hides it, pauses playback and unregisters its network receiver, the
        // same three steps a back press takes.
        mVideoPreView.setCallback(new VideoPreView.CloseCallback() {
            @Override
            public void onClose() {
                mVideoPreView.setVisibility(View.GONE);    //隐藏
                mVideoPreView.pausePlayback();             //停止播放
                mVideoPreView.unregisterNetReceiver();     //注销网络广播
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // The spinner set here is stopped by hideLoading when handler message 1 arrives after the
        // query.
        draftDb.queryAllData(this);
    }

    //单击预览
    @Override
    public void onPositionSelected(int position) {
        if (draftList.size() >= position && position >= 0) {
            clickedPosition = position;
            // Script drafts are not previewed. A tap on one only records clickedPosition and
            // isScript.
            isScript = draftList.get(position).isScript();   //标准脚本录制的的不让预览出来
            if (!isScript) {   //不是标准脚本录制的出来
                draftTime = draftList.get(position).getTime();
                // For a draft with time T and video name v.mp4, this gives dubDraftDir + "T/" +
                // "v.mp4".
                draftDir = StoragePaths.dubDraftDir + draftTime + "/";   //草稿箱的目录文件
                String videoPathName = draftList.get(position).getVideoPathName();  //录视频时候的路径和名字
                videoPath = draftDir + videoPathName;
                String worksId = draftList.get(position).getWorksId();    //作品id
                if (TextUtils.isEmpty(videoPath)) {
                    showToastById(R.string.my_draft_string4);   //视频路径为空
                } else if (mVideoPreView != null && mVideoPreView.getVisibility() != View.VISIBLE) {
                    mVideoPreView.setVisibility(View.VISIBLE);
                    mVideoPreView.setPreViewId(worksId);
                    mVideoPreView.playUrl(videoPath, 500);
                }
            }

        }

    }

    //点击进行合图
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toMix2:
                // Uploads the draft at clickedPosition, using the isScript value from the last tap
                // or long press.
                uploadDraft();    //点击合图上传草稿箱
                break;
        }
    }

    //长按草稿箱item
    @Override
    public void onIndexChanged(int position) {
        // The position is stored before the bounds check, unlike in onPositionSelected.
        clickedPosition = position;
        if (draftList.size() > position && position >= 0) {
            isScript = draftList.get(position).isScript();   //我的草稿里面跟脚本有关系的
            draftTime = draftList.get(clickedPosition).getTime();
            // Unlike a tap, this does not touch videoPath. Only the time and directory that
            // deleteDraft and fillUploadBean use are refreshed.
            draftDir = StoragePaths.dubDraftDir + "/" + draftTime + "/";   //草稿箱目录
            showMenuDialog();    //点击我的草稿的视频bar(我的草稿里面长按弹出菜单)
        }
    }

    private void showMenuDialog() {
        ThreeButtonDialog mMyDraftDialog = new ThreeButtonDialog(this);
        // The button texts line up with the listener below: the first uploads (onRelease), the
        // second deletes (onDelete), the third cancels.
        mMyDraftDialog.setButtonTexts(getStringById(R.string.my_draft_string3), getStringById(R.string.my_draft_string5), getStringById(R.string.my_draft_string6));    //设置上传的按钮和字
        mMyDraftDialog.setListener(new ThreeButtonDialog.OnThreeButtonListener() {
            @Override
            public void onRelease() {    //上传作品
                uploadDraft();
            }

            @Override
            public void onDelete() {   //删除作品
                deleteDraft();
            }

            @Override
            public void onCancel() {  //取消按钮
            }
        });
        mMyDraftDialog.show();
    }

    //删除
    private void deleteDraft() {
        try {
            // The steps run in order: the folder is deleted asynchronously, then the row is
            // deleted by time, then the item is removed from the list and the adapter. An
            // exception is printed, and any step already done stays done.
            FileUtils.deleteAsync(draftDir);
            draftDb.deleteOneData(draftList.get(clickedPosition).getTime());
            draftList.remove(clickedPosition);
            draftAdapter.removeItem(clickedPosition);
            if (draftList.size() == 0) {
                mNoContentRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                mNoContentRelativeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否进行上传
    private void uploadDraft() {
        // isScript holds whatever the last tap or long press stored, so the branch follows the
        // draft selected last.
        if (isScript) {  //标准脚本
            editScriptDraft();     //编辑标准脚本
        } else {
            startUploadWorks();    //上传草稿箱数据
        }
    }

    //开始上传草稿作品，跳转到UpLoadWorksActivity界面
    private void startUploadWorks() {
        // A failure is printed and UpLoadWorksActivity is not started.
        try {
            // fillUploadBean also sets hotActivityId, which the intent below sends along.
            fillUploadBean();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(this, UpLoadWorksActivity.class);
        intent.putExtra("upload_works_bean", uploadBean);    //上传作品要的数据
        intent.putExtra("hot_activity_id", hotActivityId);      //活动id
        startActivity(intent);
    }

    private void editScriptDraft() {   //编辑标准脚本草稿箱
        // A new ScriptDubBean is made on each call and passed after prepareScriptDub as the
        // "dub_source" extra.
        scriptBean = new ScriptDubBean();    //从脚本进入到混录界面时需要传入实体数据
        prepareScriptDub();
        Intent intent = new Intent(this, GraphicAudioAdjustActivity.class);
        intent.putExtra("dub_source", scriptBean);
        startActivity(intent);
    }

    private void prepareScriptDub() {

    }

    //填充需要上传作品的实体类
    private void fillUploadBean() {
        String roleinfo = draftList.get(clickedPosition).getRoleinfo();   //角色信息
        // Malformed JSON throws from Gson, and a null or empty roleinfo gives null, which fails at
        // the getRoleA call below. Both are caught in startUploadWorks.
        RoleBean roleBean1 = new Gson().fromJson(roleinfo, RoleBean.class);  //角色的实体类
        uploadBean = new UploadOpusBean();    //要上传的作品信息
        RoleBean.RoleA roleA = new RoleBean.RoleA();
        RoleBean.RoleB roleB = new RoleBean.RoleB();
        RoleBean roleBean = new RoleBean();   //角色数据信息
        if (uploadBean != null) {
            String workstype = draftList.get(clickedPosition).getWorksType();   //作品类型
            // Stored in the field as a side effect, because startUploadWorks sends it as a
            // separate extra.
            hotActivityId = draftList.get(clickedPosition).getEvent_id();  //获取活动id
            uploadBean.setWorksName(draftList.get(clickedPosition).getWorksName());   //设置作品名字
            uploadBean.setPic(draftList.get(clickedPosition).getPic());     //封面
            uploadBean.setVideoPathName(draftList.get(clickedPosition).getVideoPathName());   //设置视频存放的路径名字
            uploadBean.setWorksId(draftList.get(clickedPosition).getWorksId());          //作品id
            uploadBean.setMixId(draftList.get(clickedPosition).getMixId());  //混录id
            uploadBean.setWorksType(draftList.get(clickedPosition).getWorksType());    //作品类型
            uploadBean.setWorksFrom("2");    //草稿箱从那里来的
            uploadBean.setWorksIntro(draftList.get(clickedPosition).getWorksIntro());    //作品简介
            uploadBean.setMixWaitRoleName(draftList.get(clickedPosition).getMixWaitRoleName());    //对口型的角色名字
            uploadBean.setMixWaitSex(draftList.get(clickedPosition).getMixWaitSex());    // 设置对口型的性别
            // The stored name is relative to the draft folder, so draftDir is put in front of it.
            uploadBean.setMixWaitAAC(draftDir + draftList.get(clickedPosition).getMixWaitAAC());
            uploadBean.setMixType(draftList.get(clickedPosition).getMixType());    // 增加mixType的作品
            uploadBean.setMaterialFrom(draftList.get(clickedPosition).getMaterialFrom());  //设置素材来源
            uploadBean.setMaterialLable(draftList.get(clickedPosition).getMaterialLable());  //设置物料的标签
            uploadBean.setAacUrl(draftList.get(clickedPosition).getAacUrl());   //设置背景音乐
            uploadBean.setSrtUrl(draftList.get(clickedPosition).getSrtUrl());   //设置字幕
            uploadBean.setSrtId(draftList.get(clickedPosition).getSrtId());   //设置字幕的id
            // The time is taken from the draftTime field, which was stored at selection, not read
            // from the list entry.
            uploadBean.setTime(draftTime);  //入库时间
            uploadBean.setCommunity_id(draftList.get(clickedPosition).getCommunity_id());
            uploadBean.setEvent_id(draftList.get(clickedPosition).getEvent_id());     //活动id
            uploadBean.setCoop_role(draftList.get(clickedPosition).getCoop_role());    //角色编号
            uploadBean.setForm_vid(draftList.get(clickedPosition).getForm_vid());   //源作品id
            if (roleBean1.getRoleA() != null) {
                roleA.setRolename(roleBean1.getRoleA().getRolename());  //设置A角色的名字
                roleA.setUid(roleBean1.getRoleA().getUid());   //设置A角色的id
                roleA.setRolesex(roleBean1.getRoleA().getRolesex());  //设置A角色的性别
                roleA.setBgmvol(roleBean1.getRoleA().getBgmvol());  //设置背景音的音量
                // An empty aac leaves the role's aac unset. If the name exists as a file under
                // draftDir, the full local path is used. Otherwise the stored value is kept as it
                // is. For example, "a.aac" found in draftDir becomes draftDir + "a.aac".
                if (!TextUtils.isEmpty(roleBean1.getRoleA().getAac())) {  //获取A角色的aac是否有
                    if (FileUtils.fileExists(draftDir + roleBean1.getRoleA().getAac())) {  //A角色的路径存在得
                        L.error("草稿箱", "-------草稿箱保存的角色Aaac地址文件存在----------" + StoragePaths.dubDraftDir + roleBean1.getRoleA().getAac());
                        roleA.setAac(draftDir + roleBean1.getRoleA().getAac());
                    } else {
                        L.error("草稿箱", "-------Aaac地址文件不存在-----是一个网址--" + roleBean1.getRoleA().getAac());
                        roleA.setAac(roleBean1.getRoleA().getAac());
                    }
                }
            }
            if (roleBean1.getRoleB() != null) {
                roleB.setRolename(roleBean1.getRoleB().getRolename());    //设置B角色的名字
                roleB.setUid(roleBean1.getRoleB().getUid());     //设置B角色的id
                roleB.setRolesex(roleBean1.getRoleB().getRolesex());   //设置B角色的性别
                roleB.setBgmvol(roleBean1.getRoleB().getBgmvol());  //设置B角色背景音的音量
                if (!TextUtils.isEmpty(roleBean1.getRoleB().getAac())) {  //判断B角色有没有Aac的地址
                    if (FileUtils.fileExists(draftDir + roleBean1.getRoleB().getAac())) { //判断B角色地址是否存在
                        L.error("草稿箱", "-------草稿箱保存的角色Baac地址----------" + draftDir + roleBean1.getRoleB().getAac());
                        roleB.setAac(draftDir + roleBean1.getRoleB().getAac());
                    } else {
                        L.error("草稿箱", "-------Baac地址文件不存在-----是一个网址--" + roleBean1.getRoleB().getAac());
                        roleB.setAac(roleBean1.getRoleB().getAac());
                    }
                }
            }
            // A works type of "1" drops role B, so only role A is uploaded, even if B was filled
            // in above.
            if ("1".equals(workstype)) {
                roleB = null;
            }
            roleBean.setRoleA(roleA);
            roleBean.setRoleB(roleB);
            uploadBean.setRoleBean(roleBean);
        }
    }

    //上传成功后的操作得到广播进行刷新
    private void refreshAfterUpload() {
        // Uses clickedPosition and draftDir from the last selection to pick the draft to delete.
        // The reload that follows reaches the screen through handler message 1.
        if (draftList.size() > clickedPosition && clickedPosition >= 0) {
            FileUtils.deleteAsync(draftDir);
            String time = draftList.get(clickedPosition).getTime();
            draftDb.deleteOneData(time);
            draftDb.queryAllData(this);
        }

    }

    //请求数据库加载出来的数据
    @Override
    public void quaryAllData(List<UploadOpusBean> uploadOpusBeanList) {
        draftList.clear();
        // The list is replaced here, but the adapter and the empty view are only updated when
        // handler message 1 runs.
        draftList.addAll(uploadOpusBeanList);
        L.error("草稿箱", "---------------------------------------------");
        L.error("草稿箱", "------------草稿箱数据-----------" + uploadOpusBeanList.size());
        handler.sendEmptyMessage(1);
    }

    //数据加载完成后的方法
    private void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    //草稿箱公共的生命周期
    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused only while the preview is shown. A hidden preview was already paused
        // when it was closed.
        if (mVideoPreView != null && mVideoPreView.getVisibility() == View.VISIBLE) {
            mVideoPreView.pausePlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPreView != null && mVideoPreView.getVisibility() == View.VISIBLE) {
            // The network receiver is registered again only when the preview is visible, which
            // mirrors onStop, where it is unregistered under the same condition.
            mVideoPreView.registerNetReceiver();
        }

    }

    @Override
    public void onBackPressed() {
        // While the preview is open, back closes it like the close callback. Only a back press
        // with the preview hidden leaves the screen.
        if (mVideoPreView != null && mVideoPreView.getVisibility() == View.VISIBLE) {
            mVideoPreView.setVisibility(View.GONE);    //隐藏
            mVideoPreView.pausePlayback();             //停止播放
            mVideoPreView.unregisterNetReceiver();     //注销网络广播
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoPreView != null && mVideoPreView.getVisibility() == View.VISIBLE) {
            mVideoPreView.unregisterNetReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in initialize is removed here, and the player is released
        // whether or not the preview is visible.
        BroadcastUtil.unregister(draftReceiver);
        if (mVideoPreView != null) {
            mVideoPreView.releasePlayer();
        }
    }
}
