/*
 * Saves a recorded script show as a local draft by copying its role audio into a per-draft folder
 * and inserting one record into the draft database. saveDraft fills the shared UploadOpusBean and
 * fresh role objects from its arguments, then starts saveDraftAsync. That background thread runs
 * copyAacFiles to set the two ready flags, and only when both are true does it serialize the roles
 * and dialogs with Gson and insert the record. The timestamp, fixed when the instance is built,
 * names both the draft folder and the record's time.
 */
package com.garnetro.mizhi.presenter;

import com.google.gson.Gson;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.db.DraftDateBase;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Description: 本地保存录制的脚本秀
 */
public class DraftSaver {
    /**
     * The caller's roles, read again by copyAacFiles to get each role's original aac value.
     */
    private RoleBean roleBean;
    /**
     * Built from roleAInfo and roleBInfo after copying, then serialized into the record's role
     * info.
     */
    private RoleBean roleBeanResult;
    private RoleBean.RoleA roleAInfo;
    private RoleBean.RoleB roleBInfo;
    private DraftDateBase draftDb;
    private UploadOpusBean uploadOpus;
    /**
     * Seconds since the epoch, taken once per instance, so repeated saves reuse one folder and one
     * time value; for example 123456789 ms gives "123456".
     */
    private String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    /**
     * Set by copyAacFiles; the record is written only when both are true.
     */
    private boolean roleAReady = false;
    private boolean roleBReady = false;
    private DraftCallback callback;
    private String worksType;
    private String roleAAacPath;
    private String roleBAacPath;
    private List<ScriptDialogBean> scriptDialogs = new ArrayList<>();
    private String aacSource;

    public DraftSaver() {
        draftDb = new DraftDateBase();
        uploadOpus = new UploadOpusBean();
    }

    /**
     * Needs a non-null scriptDialogBeans list, since addAll runs before the roles check; with null
     * roles it only shows a toast and never calls back.
     */
    public void saveDraft(String worksId, String worksType, String pic, String worksName, String worksIntro,
                          String materialLabel, String materialFrom, String mixId, String aac, String mixWaitRoleName, String mixWaitSex, String mixType
            , RoleBean roles, DraftCallback callback, List<ScriptDialogBean> scriptDialogBeans) {
        this.aacSource = aac;
        this.worksType = worksType;
        this.callback = callback;
        this.roleBean = roles;
        // Copies the caller's list so the list serialized later is the one passed here, even if
        // the caller changes theirs.
        scriptDialogs.clear();
        scriptDialogs.addAll(scriptDialogBeans);
        if (roles != null) {
            roleBeanResult = new RoleBean();
            roleAInfo = new RoleBean.RoleA();
            roleBInfo = new RoleBean.RoleB();
            // The same UploadOpusBean is refilled on every call to this instance.
            uploadOpus.setTime(timestamp);
            uploadOpus.setVideoPathName(""); //视频路径为空
            uploadOpus.setWorksId(worksId);
            uploadOpus.setWorksType(worksType);
            uploadOpus.setPic(pic);
            uploadOpus.setWorksName(worksName);
            uploadOpus.setWorksIntro(worksIntro);
            uploadOpus.setMaterialLable(materialLabel);
            uploadOpus.setMaterialFrom(materialFrom);
            uploadOpus.setMixId(mixId);
            uploadOpus.setSrtId("");//字幕id为空
            uploadOpus.setSrtUrl(""); //字幕路径为空
            // Stores only the file name taken from the aac URL or path.
            uploadOpus.setMixWaitAAC(UrlUtils.fileNameFromUrl(aac));
            uploadOpus.setMixWaitRoleName(mixWaitRoleName);
            uploadOpus.setMixWaitSex(mixWaitSex);
            uploadOpus.setMixType(mixType);
            uploadOpus.setScript(true);
            // With no role A, roleAAacPath keeps its earlier value and roleAInfo stays without
            // role data.
            if (roles.getRoleA() != null) {
                roleAAacPath = roles.getRoleA().getAac();
                roleAInfo.setRolename(roles.getRoleA().getRolename());
                roleAInfo.setRolesex(roles.getRoleA().getRolesex());
                roleAInfo.setUid(roles.getRoleA().getUid());
                roleAInfo.setBgmvol(roles.getRoleA().getBgmvol());
            }
            if (roles.getRoleB() != null) {
                roleBAacPath = roles.getRoleB().getAac();
                roleBInfo.setRolename(roles.getRoleB().getRolename());
                roleBInfo.setRolesex(roles.getRoleB().getRolesex());
                roleBInfo.setUid(roles.getRoleB().getUid());
                roleBInfo.setBgmvol(roles.getRoleB().getBgmvol());
            }
            saveDraftAsync();
        } else {
            ToastUtil.showToast("保存草稿箱失败,请稍后再试");
        }

    }

    /**
     * Runs the copy and the insert off the calling thread; any exception is printed and dropped,
     * so the callback is then not called.
     */
    private void saveDraftAsync() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    copyAacFiles();
                    if (roleAReady && roleBReady) {
                        // The callback is made before the Gson step and the database insert.
                        callback.onDraftSaved();
                        roleBeanResult.setRoleA(roleAInfo);
                        roleBeanResult.setRoleB(roleBInfo);
                        Gson gson = new Gson();
                        String roleInfo = gson.toJson(roleBeanResult);
                        String str = gson.toJson(scriptDialogs);
                        uploadOpus.setRoleBean(roleBeanResult);
                        uploadOpus.setRoleinfo(roleInfo);
                        uploadOpus.setScrptDialogBean(str);
                        draftDb.insertData(uploadOpus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 复制aac文件，重新保存角色信息
     */
    private void copyAacFiles() {
        String copyPath = StoragePaths.dubDraftDir + "/" + timestamp + "/";
        L.error("uploadworks", "--------保存草稿箱---roleA路径------" + roleAAacPath);
        L.error("uploadworks", "--------保存草稿箱---roleB路径------" + roleBAacPath);
        // Type "2" copies only the mixed aac and marks both roles ready when that single copy
        // works.
        if ("2".equals(worksType)) {
            if (FileUtils.copyFile(aacSource, copyPath + UrlUtils.fileNameFromUrl(aacSource), false)) {
                L.error("uploadworks", "-----类型2-----复制成功----");
                roleAReady = true;
                roleBReady = true;
            } else {
                ToastUtil.showToast("保存草稿箱失败，文件路径错误");
            }
        } else {
            L.error("uploadworks", "-----类型3或5-----复制成功----");
            if (FileUtils.fileExists(roleAAacPath)) {
                L.error("uploadworks", "---------rolaAaac存在---------");
                if (FileUtils.copyFile(roleAAacPath, copyPath + UrlUtils.fileNameFromUrl(roleAAacPath), false)) {
                    if (roleBean != null && roleBean.getRoleA() != null) {
                        String aacs = roleBean.getRoleA().getAac();
                        // After copying, only the file name is kept, since the file now sits in
                        // the draft folder for this timestamp.
                        roleAInfo.setAac(UrlUtils.fileNameFromUrl(aacs));
                    }
                    roleAReady = true;
                } else {
                    roleAReady = false;
                    ToastUtil.showToast("保存草稿箱失败，文件路径错误");
                }
            } else {
                // A path that is not an existing file is stored unchanged and still counts as
                // ready.
                if (roleBean != null && roleBean.getRoleA() != null) {
                    String aacs = roleBean.getRoleA().getAac();
                    roleAInfo.setAac(aacs);
                }
                roleAReady = true;
            }

            // Role B follows the same three outcomes as role A: copied, copy failed, or stored
            // unchanged.
            if (FileUtils.fileExists(roleBAacPath)) {
                L.error("uploadworks", "---------rolaBaac存在---------");
                if (FileUtils.copyFile(roleBAacPath, copyPath + UrlUtils.fileNameFromUrl(roleBAacPath), false)) {
                    if (roleBean != null && roleBean.getRoleB() != null) {
                        String aacs = roleBean.getRoleB().getAac();
                        roleBInfo.setAac(UrlUtils.fileNameFromUrl(aacs));
                    }
                    roleBReady = true;
                } else {
                    roleBReady = false;
                    ToastUtil.showToast("保存草稿箱失败，文件路径错误");
                }
            } else {
                if (roleBean != null && roleBean.getRoleB() != null) {
                    String aacs = roleBean.getRoleB().getAac();
                    roleBInfo.setAac(aacs);
                }
                roleBReady = true;
            }
        }
    }

    /**
     * 草稿箱保存之后回调
     */
    public interface DraftCallback {
        void onDraftSaved();
    }
}
