/*
 * Copies a dubbed work's source video and audio files into a folder under the draft directory,
 * then records the work as a draft row. save() takes the fields from the given bean, and
 * fillDraft() fills the draft bean and fresh role records from the original role info.
 * saveInBackground() then runs copyMaterials() on a new thread. The draft is stored, with its
 * roles as JSON, only when copyMaterials has set both ready flags. The timestamp taken in the
 * constructor names both the folder and the draft's time, so each instance writes to a single
 * folder.
 */
package com.garnetro.mizhi.presenter;

import com.google.gson.Gson;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.db.DraftDateBase;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.UrlUtils;

public class DraftSaver2 {
    private RoleBean roleBean;//原始的角色信息
    private RoleBean savedRoleBean;//保存的角色信息
    private RoleBean.RoleA roleA;//角色a
    private RoleBean.RoleB roleB;//角色b
    //作品id，封面，作品名字，作品简介
    private String worksId, pic, worksName, worksIntro;
    /**
     * Metadata taken from the incoming bean in save() and copied unchanged into the draft bean by
     * fillDraft().
     */
    private String materialLabel, materialFrom, mixId, srtUrl, srtId, mixWaitSex, mixWaitRoleName;

    private String sourcePath;//视频源文件路径
    private String videoPathName;//视频源文件名字
    private String roleAAac;//角色A的配音文件路径
    private String roleBAac;//角色B的配音文件路径
    private String mixWaitAac;//合成后的音乐文件路径
    private String mixAacFile;//合成后的音乐文件路径
    /**
     * Seconds since the epoch, set once in the constructor; for example, 1234567890123 ms becomes
     * "1234567890".
     */
    private String timestamp;//保存的作品时间戳
    /**
     * Set only by copyMaterials(). Both start false and must both be true for the callback to run
     * and the row to be written.
     */
    private boolean roleAReady,roleBReady;
    private String worksType;//用于保存作品的类型
    private String mixType;
    private DraftDateBase draftDb ;//草稿箱数据库操作
    /**
     * The row object: fillDraft() fills it and the background thread writes it to draftDb.
     */
    private UploadOpusBean  draftBean;
    private SaveCallback callback;//保存完成的回调

    private String communityId;    // 社团id

    private String formVid;

    private String coopRole;       // 合作角色

    private String eventId;


    public DraftSaver2(){
        draftBean = new UploadOpusBean();
        // This one value is both the draft's time and its folder name, so every save on this
        // instance targets the same folder.
        timestamp=String.valueOf(System.currentTimeMillis() / 1000);
        roleAReady=false;roleBReady=false;
        draftDb = new DraftDateBase();
    }

    /**
     * A null bean does nothing at all: no copy, no toast, no callback. videoPath becomes the copy
     * source, and title replaces the bean's own work name.
     */
    public void save(UploadOpusBean bean,String videoPath,SaveCallback callback,String title){
        if(bean!=null){
            this.sourcePath=videoPath;
            this.callback = callback;
            worksName =title;
            worksIntro = bean.getWorksIntro();
            videoPathName=bean.getVideoPathName();
            // mixWaitAac and mixAacFile both take getMixWaitAAC(). Only mixAacFile is read later.
            mixWaitAac =bean.getMixWaitAAC();
            mixAacFile =bean.getMixWaitAAC();
            worksType = bean.getWorksType();
            roleBean =bean.getRoleBean();
            worksId = bean.getWorksId();
            pic = bean.getPic();
            worksType = bean.getWorksType();
            mixWaitRoleName =bean.getMixWaitRoleName();
            mixWaitSex = bean.getMixWaitSex();
            mixType = bean.getMixType();
            materialFrom = bean.getMaterialFrom();
            materialLabel =bean.getMaterialLable();
            mixId = bean.getMixId();
            srtUrl = bean.getSrtUrl();
            srtId = bean.getSrtId();
            communityId = bean.getCommunity_id();
            formVid = bean.getForm_vid();
            coopRole = bean.getCoop_role();
            eventId = bean.getEvent_id();

            fillDraft();
        }
    }
    /**
     * 填充草稿箱数据
     */
    private void fillDraft(){
        // Without role info nothing is copied and only an error toast is shown; the callback is
        // never called.
        if(roleBean!=null){
            savedRoleBean=new RoleBean();
            roleA = new RoleBean.RoleA();
            roleB = new RoleBean.RoleB();
            draftBean.setTime(timestamp);
            draftBean.setVideoPathName(videoPathName);
            draftBean.setWorksId(worksId);
            draftBean.setWorksType(worksType);
            draftBean.setPic(pic);
            draftBean.setWorksName( worksName);
            draftBean.setWorksIntro(worksIntro);
            draftBean.setMaterialLable( materialLabel);
            draftBean.setMaterialFrom(materialFrom);
            draftBean.setMixId( mixId);
            draftBean.setSrtId(srtId);
            draftBean.setSrtUrl(srtUrl);
            // The draft keeps only the name that fileNameFromUrl gives, which is the same name
            // copyMaterials uses for the copy inside the timestamp folder.
            draftBean.setMixWaitAAC( UrlUtils.fileNameFromUrl(mixAacFile));
            draftBean.setMixWaitRoleName(mixWaitRoleName);
            draftBean.setMixWaitSex(mixWaitSex);
            draftBean.setMixType(mixType);
            draftBean.setCommunity_id(communityId);
            draftBean.setForm_vid(formVid);
            draftBean.setCoop_role(coopRole);
            draftBean.setEvent_id(eventId);
            //原始数据
            if (roleBean.getRoleA()!=null){
                roleAAac = roleBean.getRoleA().getAac();
                roleA.setRolename(roleBean.getRoleA().getRolename());
                roleA.setRolesex(roleBean.getRoleA().getRolesex());
                roleA.setUid(roleBean.getRoleA().getUid());
                roleA.setBgmvol(roleBean.getRoleA().getBgmvol());
            }
            if (roleBean.getRoleB()!=null){
                roleBAac = roleBean.getRoleB().getAac();
                roleB.setRolename(roleBean.getRoleB().getRolename());
                roleB.setRolesex(roleBean.getRoleB().getRolesex());
                roleB.setUid(roleBean.getRoleB().getUid());
                roleB.setBgmvol(roleBean.getRoleB().getBgmvol());
            }
            saveInBackground();
        }else{
            L.error("草稿箱","------保存草稿箱失败,请稍后再试-----1111---");
            ToastUtil.show("保存草稿箱失败,请稍后再试");
        }
    }
    /**
     * 后台线程保存草稿箱
     */
    private void saveInBackground() {
        // A plain new thread, so onDraftSaved and the database insert both run off the calling
        // thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    copyMaterials();
                    //文件复制成功后通知并写入数据库
                    if(roleAReady && roleBReady){
                        // The callback fires before the roles are attached and the row is
                        // inserted.
                        callback.onDraftSaved();
                        savedRoleBean.setRoleA(roleA);
                        savedRoleBean.setRoleB(roleB);
                        Gson gson=new  Gson();
                        // The roles are stored twice: as an object on the bean and as a JSON
                        // string in roleinfo.
                        String roleInfo = gson.toJson(savedRoleBean);
                        draftBean.setRoleBean(savedRoleBean);
                        draftBean.setRoleinfo(roleInfo);
                       draftDb.insertData(draftBean);
                    }
                } catch (Exception e) {
                    // Any exception is only printed, and the callback is not reached if it was
                    // thrown before.
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * 复制资源文件到草稿箱
     */
    private void copyMaterials() {
        // For example, dubDraftDir + "/1234567890/"; every copied file lands in this one folder.
        String targetPath=StoragePaths.dubDraftDir+"/"+timestamp+"/";
        L.error("uploadworks","--------保存草稿箱---roleA路径------"+roleAAac);
        L.error("uploadworks","--------保存草稿箱---roleB路径------"+roleBAac);
        // Type "2" copies the video and the mixed audio. Both flags are set together only when
        // both copies succeed.
        if("2".equals(worksType)){
            if(FileUtils.copyFile(sourcePath,targetPath+videoPathName,false)
                    && FileUtils.copyFile(mixAacFile,targetPath+UrlUtils.fileNameFromUrl(mixAacFile), false)){
                L.error("uploadworks","-----类型2-----复制成功----");
                roleAReady=true;roleBReady=true;
            }else{
                ToastUtil.show("保存草稿箱失败，文件路径错误");
            }
        }else if("3".equals(worksType) || "5".equals(worksType)){
            L.error("uploadworks",  "-----类型3或5-----复制成功----");
            if(FileUtils.copyFile(sourcePath,targetPath+videoPathName,false)){
                // If the role audio exists, it is copied and the role stores just its file name.
                // Otherwise the original aac value is kept unchanged and the role still counts as
                // ready.
                if(FileUtils.fileExists(roleAAac)){
                    L.error("uploadworks","---------rolaAaac存在---------");
                    if(FileUtils.copyFile(roleAAac,targetPath+UrlUtils.fileNameFromUrl(roleAAac), false)){
                        if (roleBean!=null && roleBean.getRoleA()!=null){
                            String roleAacPath = roleBean.getRoleA().getAac();
                            roleA.setAac(UrlUtils.fileNameFromUrl(roleAacPath));
                        }
                        roleAReady = true;
                    }else{
                        roleAReady = false;
                        ToastUtil.show("保存草稿箱失败，文件路径错误");
                    }
                }else{
                    if (roleBean!=null && roleBean.getRoleA()!=null){
                        String bgmAac = roleBean.getRoleA().getAac();
                        roleA.setAac(bgmAac);
                    }
                    roleAReady = true;
                }
                if(FileUtils.fileExists(roleBAac)){
                    L.error("uploadworks", "---------rolaBaac存在---------");
                    // Role B's branch copies the source video again along with its audio; both
                    // copies must succeed.
                    if(FileUtils.copyFile(roleBAac,targetPath+UrlUtils.fileNameFromUrl(roleBAac),false) &&
                            FileUtils.copyFile(sourcePath,targetPath+videoPathName, false)){
                        if (roleBean!=null && roleBean.getRoleB()!=null){
                            String roleBacPath = roleBean.getRoleB().getAac();
                            roleB.setAac(UrlUtils.fileNameFromUrl(roleBacPath));
                        }
                        roleBReady = true;
                    }else{
                        roleBReady =false;
                        ToastUtil.show("保存草稿箱失败，文件路径错误");
                    }
                }else{
                    if (roleBean!=null && roleBean.getRoleB()!=null){
                        String bgmAac = roleBean.getRoleB().getAac();
                        roleB.setAac(bgmAac);
                    }
                    roleBReady = true;
                }
            }else{
                ToastUtil.show( "保存草稿箱失败，文件路径错误");
            }
        } else{
            if(FileUtils.copyFile(sourcePath,targetPath+videoPathName, false)){
                roleAReady=true; roleBReady=true;
            }else{
                ToastUtil.show( "保存草稿箱失败，文件路径错误");
                roleAReady=false; roleBReady=false;
            }
        }
    }
    /**
     * Called at most once, on the background thread, after both roles are ready and before the
     * draft row is inserted.
     */
    public interface SaveCallback{
        void onDraftSaved();
    }

}
