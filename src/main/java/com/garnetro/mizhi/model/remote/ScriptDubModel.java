/*
 * Fetches a dubbing script and its dialog lines from the server, downloads the resource archive,
 * and assembles per-role raw PCM tracks plus a background-music track from per-line recordings.
 * Results go back through DubCallback for data and stage events and through ResultListener for
 * error text, and both are null-checked before every call. The audio steps depend on order.
 * generateDubAudio reads the music/bgm_<index>.pcm files and the roleindex that onScriptParsed
 * produces, and both need the bean's dialog list filled. Each audio step runs on its own new
 * thread and works on files under StoragePaths.scriptTmpDir.
 */
package com.garnetro.mizhi.model.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garnetro.library.audio.AudioJni;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.ResponseParser;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.download.UnzipFileCallback;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 配音
 */

public class ScriptDubModel {

    /**
     * Receives user-facing error text; when null, network and parse failures are not reported to
     * anyone.
     */
    ResultListener view;
    /**
     * Receives parsed data, progress and stage notifications; when null, those notifications are
     * skipped.
     */
    DubCallback callback;
    private String roleIndex = "";

    private static String logTag = ScriptDubModel.class.getName();
    // Handler构造函数设置主线程的looper对象，意味着handleMessage()方法在主线程中运行
    private Handler mainHandler = new Handler(Looper.getMainLooper()){};


    public ScriptDubModel(ResultListener view, DubCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    /**
     * 取消请求
     */
    public void cancelRequest(Object tag) {
        // Cancels every pending OkHttp call carrying this tag, including downloads started by
        // downloadResource with the same tag; such a cancelled download reports no error, as its
        // onError shows.
        OkHttpManager.getInstance().cancelTag(tag);
    }

    /**
     * 确定待配角色，并把音频文件转成pcm
     */
    public void onScriptParsed(final ScriptDubBean scriptDubBean) {
        // Role selection, file moves and decoding all run on a fresh thread; only onPrepareStart
        // and onPrepareEnd are posted to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Type 1 always dubs role A. Type 2 leaves roleindex as it already is. Types 3 and
                // 4 derive it from the waiting role's name.
                switch (scriptDubBean.getType()) {
                    case 1:  //角色A配音
                        scriptDubBean.setRoleindex(String.valueOf(0));
                        break;
                    case 3:
                    case 4:
                        final String roleName = scriptDubBean.getWait();
                        // With no waiting role name the thread returns here, so neither
                        // onPrepareStart nor onPrepareEnd fires and nothing is decoded.
                        if (TextUtils.isEmpty(roleName)) {
                            L.error("待配角色名不存在");
                            return;
                        }
                        String role_index = "";
                        //遍历配音内容的角色名，判断是配音A还是配音B
                        List<ScriptDialogBean> dialog = scriptDubBean.getDialog();
                        // Takes the role_index of the first dialog line whose rolename equals the
                        // waiting role; e.g. wait "Narrator" matching a line tagged roleB yields
                        // roleindex "1".
                        for (ScriptDialogBean b : dialog) {
                            String rolename = b.getRolename();
                            if (!TextUtils.isEmpty(rolename) && roleName.equals(rolename)) {
                                role_index = b.getRole_index();
                                break;
                            }
                        }
                        // If no line matches, or its role_index is neither roleA nor roleB,
                        // roleindex keeps whatever value the bean already had.
                        if ("roleA".equals(role_index)) {
                            scriptDubBean.setRoleindex(String.valueOf(0));
                        } else if ("roleB".equals(role_index)) {
                            scriptDubBean.setRoleindex(String.valueOf(1));
                        }
                        // The partner's recordings move from role_temp into the folder of the role
                        // not being dubbed. With roleindex "0" the user voices A, so role_temp
                        // becomes roleB. The decode loop below reads the partner's .aac clips from
                        // that folder.
                        final String sb = (scriptDubBean.getRoleindex().equals("0") ? "roleB" : "roleA");
                        FileUtils.copy(StoragePaths.scriptTmpDir + "role_temp", StoragePaths.scriptTmpDir + sb);
                        FileUtils.delete(new File(StoragePaths.scriptTmpDir + "role_temp"));
                        break;
                }

                // Posted rather than called directly so listeners can touch views; it fires before
                // any decoding starts.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {  //更改主线程UI
                        if (callback != null) callback.onPrepareStart();
                    }
                });

                //音频文件转成pcm
                List<ScriptDialogBean> dialog = scriptDubBean.getDialog();
                for (int i = 0; i < dialog.size(); i++) {
                    String bgm_name = dialog.get(i).getBgm_name();
                    // Each line's background music, if present in music/, is decoded to
                    // music/bgm_<index>.pcm. appendBgm later opens exactly that name, by dialog
                    // index, for a line that names a bgm.
                    File file = bgm_name == null ? null : new File(StoragePaths.scriptTmpDir + "music", bgm_name);
                    if (file != null && file.isFile() && file.exists()) {
                        AudioJni.parseMp3(file.toString(), StoragePaths.scriptTmpDir + "music/bgm_" + i + ".pcm");
                    }

                    String sound_name = dialog.get(i).getSound_name();
                    if (!TextUtils.isEmpty(sound_name)) {
                        // Rewrites the stored name to a .pcm extension, e.g. "a12.aac" becomes
                        // "a12.pcm". A name with no dot makes lastIndexOf return -1, so substring
                        // throws and the thread ends.
                        sound_name = sound_name.substring(0, sound_name.lastIndexOf("."));
                        dialog.get(i).setSound_name(sound_name + ".pcm");
                    }

                    // Dual-role types decode the partner's clip. The name, already rewritten to
                    // .pcm above, is stripped again to its base, looked up as <base>.aac in the
                    // partner folder and written to scriptTmpDir/<base>.pcm.
                    if (scriptDubBean.getType() >= 3) {
                        String sound_names = dialog.get(i).getSound_name();
                        if (!TextUtils.isEmpty(sound_names)) {
                            String s = (scriptDubBean.getRoleindex().equals("0") ? "roleB" : "roleA");
                            sound_names = sound_names.substring(0, sound_names.lastIndexOf("."));
                            file = new File(StoragePaths.scriptTmpDir + s, sound_names + ".aac");
                            if (file.exists() && file.isFile()) {
                                AudioJni.parseMp3(file.toString(), StoragePaths.scriptTmpDir + sound_names + ".pcm");
                            }
                        }
                    }
                }

                // Posted only after every line has been processed, so the decoded files exist by
                // the time listeners see it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onPrepareEnd();
                    }
                });
            }
        }).start();

    }

    /**
     * 配音
     */
    private String workName;

    /**
     * Posts the file id, work type, source video id and role index to the script endpoint, and
     * keeps workName and roleIndex on the instance. The tag is cast to String, so a non-String tag
     * throws ClassCastException before any request is made.
     */
    public void requestDubScript(Object tag, final String fileid, String workType, String id, final String roleIndex, String workName) {
        this.workName = workName;
        this.roleIndex = roleIndex;

        L.error(logTag,"进入图文配音");
        Map<String, String> postParams = new HashMap<>();
        postParams.put("id", fileid);
        postParams.put("type", workType);
        postParams.put("fromvid", id);
        postParams.put("roleindex", roleIndex);
        HttpPoster.post((String) tag, ApiUrls.scriptDubUrl, postParams, new StringCallback() {

            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                handleResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure reports a fixed message ending in -01, while the dialog
                // request and the download use -02.
                if (view != null) view.onResult("你已进入异次元\u201401");
            }

            public void handleResponse(String response) {
                L.info(logTag,"返回数据" + response.toString());
                // parseContent is handed the view as well. Null or empty content stops here
                // without any callback from this method.
                String content = ResponseParser.parseContent(response, view);
                if (content != null && !"".equals(content)) {
                    // Any JSON problem, such as a missing key, surfaces from onDownloaded as an
                    // exception and becomes the -01 parse-failure message.
                    try {
                        onDownloaded(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.error(logTag, e.toString());
                        if (view != null) view.onResult("电波解析失败-01");
                    }
                }
            }


        });
    }

    /**
     * Builds a ScriptDubBean from the content JSON. It reads the top-level type, waitRole, roles
     * and rolesex, the video block for picture, description and title, and the product block for
     * cooperation fields, labels, origin, bgm_zip URL and roleinfo. Every read uses getString or
     * getInt, so one absent key aborts the whole parse. The dialog list is not filled here.
     */
    private void onDownloaded(String content) throws Exception {
        ScriptDubBean info = new ScriptDubBean();
        JSONObject jsonObject = new JSONObject(content);
        info.setType(jsonObject.getInt("type"));
        info.setWait(jsonObject.getString("waitRole"));
        info.setRoles(parseRoles(jsonObject.getString("roles")));
        info.setSexs(parseRoleSexes(jsonObject.getString("rolesex")));
        info.setPic(jsonObject.getJSONObject("video").getString("pic"));
        info.setDescrition(jsonObject.getJSONObject("video").getString("describes"));
        info.setTitle(jsonObject.getJSONObject("video").getString("title"));
        info.setCooptype(jsonObject.getJSONObject("product").getString("cooptype"));
        info.setCoopid(jsonObject.getJSONObject("product").getString("coopid"));
        info.setMaterial_video_id(jsonObject.getJSONObject("product").getString("material_video_id"));
        info.setLable(jsonObject.getJSONObject("product").getString("labels"));
        info.setOrigin(jsonObject.getJSONObject("product").getString("origin"));
        info.setBgmUrl(jsonObject.getJSONObject("product").getString("bgm_zip"));

        Gson gson = new GsonBuilder().serializeNulls().create();
        // roleinfo is read as a string inside the product object and decoded on its own with Gson
        // into a RoleBean.
        RoleBean roleBean = gson.fromJson(jsonObject.getJSONObject("product").getString("roleinfo"), RoleBean.class);
        info.setRoleinfo(roleBean);

        // The bean is handed to the callback before it is logged.
        if (callback != null) callback.onScriptParsed(info);
        L.error(logTag, info.toString());
    }

    /**
     * Decodes a JSON array text such as ["m","f"] into an ArrayList of strings.
     */
    private List<String> parseRoleSexes(String content) {
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(content, listType);
    }

    /**
     * Same decoding as parseRoleSexes, applied to the role-name array.
     */
    private List<String> parseRoles(String content) {
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(content, listType);
    }

    /**
     * The UI type is remapped before posting: "1" is sent as work type 3, "2" stays 2, and
     * anything else, null included, becomes 1.
     */
    public void requestDubDialog(Object tag, final String vid, final String type, String rolename) {
        L.error(logTag,"请求对白内容");
        String workType = "1";
        if ("1".equals(type)) {
            workType = "3";
        } else if ("2".equals(type)) {
            workType = "2";
        } else {
            workType = "1";
        }

        // A null or empty rolename is sent as an empty string, so the parameter is always present.
        if (TextUtils.isEmpty(rolename)) rolename = "";

        Map<String, String> postParams = new HashMap<>();
        postParams.put("vid", vid);
        postParams.put("type", workType);
        postParams.put("rolename", rolename);  //需要配角色的名
        HttpPoster.post((String) tag, ApiUrls.scriptDialogsAltUrl, postParams, new StringCallback() {

            @Override
            public void onResponse(Object o) {
                String response = (String) o;
                handleResponse(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (view != null) view.onResult("你已进入异次元\u201402");
            }

            public void handleResponse(String response) {
                L.info(logTag,"返回数据dialog:" + response.toString());
                // Same gate as the script request: only non-empty content is parsed, and any parse
                // exception becomes the -02 message.
                String content = ResponseParser.parseContent(response, view);
                if (content != null && !"".equals(content)) {
                    try {
                        parseDialogResponse(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.error(logTag, e.toString());
                        if (view != null) view.onResult("电波解析失败-02");
                    }
                }
            }

        });
    }

    /**
     * Reads picArr and dialog through getString and decodes them with Gson, picArr as strings and
     * dialog as ScriptDialogBean objects. Both lists go to onDialogLoaded in that order.
     */
    private void parseDialogResponse(String content) throws Exception {
        JSONObject jsonObject = new JSONObject(content);
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();
        final List<String> ds = gson.fromJson(jsonObject.getString("picArr"), listType);
        listType = new TypeToken<ArrayList<ScriptDialogBean>>() {
        }.getType();
        final List<ScriptDialogBean> script = gson.fromJson(jsonObject.getString("dialog"), listType);
        if (callback != null) callback.onDialogLoaded(ds, script);
    }

    /**
     * 下载配音资源文件
     */
    public void downloadResource(Object tag, final String url, String path, final String fpath, String fname) {
        L.error(logTag,"下载资源文件");
        // Timeouts are set on the shared OkHttpManager instance before the request: 10 s to
        // connect, 60 s for reads and writes.
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setConnectTimeout(10, TimeUnit.SECONDS);
        okHttpManager.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpManager.setWriteTimeout(60, TimeUnit.SECONDS);
        // Fetches the URL under the given tag so cancelRequest(tag) can stop it. UnzipFileCallback
        // is built with path, fpath and fname and delivers a File to onResponse.
        OkHttpManager.get()
                .url(url)
                .tag(tag)
                .build()
                .execute(new UnzipFileCallback(path, fpath, fname) {
                    @Override
                    public void onResponse(Object file) {
                        // Listeners receive fpath, not the File object handed to this callback.
                        notifyDownloaded((File) file);
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        if (callback == null) return;
                        // Progress is scaled to a whole percent, made non-negative and capped at
                        // 100; e.g. 0.457 gives 45, -0.3 gives 30 and 1.2 gives 100.
                        int pro = (int) (progress * 100);
                        pro = Math.abs(pro);
                        if (pro > 100) pro = 100;
                        callback.onProgress(pro, fpath);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        L.error(logTag,"数据" + e.getMessage());
                        // An already cancelled call, such as one stopped through cancelRequest, is
                        // neither cancelled again nor reported. Other failures cancel the call and
                        // show the -02 message.
                        if (!call.isCanceled()) {
                            call.cancel();
                            if (view != null) view.onResult("你已进入异次元\u201402");
                        }
                    }

                    public void notifyDownloaded(File file) {
                        if (callback != null) callback.onDownloaded(fpath);
                    }
                });
    }

    /**
     * Mixes the per-line recordings into continuous PCM files on a new thread, with the layout
     * chosen by script type: 1 for role A only, 2 for a single dubbed role, 3 and 4 for two roles.
     * Other types write nothing but still get onGenerated.
     */
    public void generateDubAudio(final ScriptDubBean scriptDubBean, final Context context) {
        new Thread(new Runnable() {
            // The background-music source currently being looped. It is null until a line names a
            // bgm file, then stays open across lines so the music carries on through lines without
            // their own bgm. The generators' locals with the same name are the output file, not
            // this field.
            RandomAccessFile randomfor_bgm;

            @Override
            public void run() {
                switch (scriptDubBean.getType()) {
                    case 1:
                        generateRoleAAudio(scriptDubBean);
                        break;
                    case 2:
                        generateSingleRoleAudio(scriptDubBean);
                        break;
                    case 3:
                        generateDualRoleAudio(scriptDubBean);
                        break;
                    case 4:
                        generateDualRoleAudio(scriptDubBean);
                        break;
                }
                // Called on the worker thread, not through mainHandler. It is also called after a
                // generator stops on an exception, since each generator catches its own errors.
                if (callback != null) callback.onGenerated();
            }

            // Writes roleA.pcm and roleB.pcm side by side so both stay time-aligned. For each
            // line, the speaking role's recording is appended to its track while the other track
            // gets silence for the line's sound_delay, and spacer lines pad both tracks. startTime
            // advances by the same delay, giving each line its sound_start and the total duration
            // in milliseconds.
            private void generateDualRoleAudio(ScriptDubBean scriptDubBean) {
                try {
                    List<ScriptDialogBean> dialog = scriptDubBean.getDialog();
                    String poolfA = StoragePaths.scriptTmpDir + "roleA.pcm";
                    String poolfB = StoragePaths.scriptTmpDir + "roleB.pcm";
                    RandomAccessFile randomfA, randomfB, randomfor_bgm;

                    // Mode "rw" creates the files if missing; an existing file is written from
                    // offset 0 and is not truncated.
                    randomfA = new RandomAccessFile(poolfA, "rw");  //打开或创建新的pcm文件
                    randomfB = new RandomAccessFile(poolfB, "rw");

                    scriptDubBean.setFile_roleA(StoragePaths.scriptTmpDir + "roleA");
                    scriptDubBean.setFile_roleB(StoragePaths.scriptTmpDir + "roleB");

                    // A music track is produced only when the script has a bgm archive URL;
                    // otherwise no appendBgm call is made.
                    if (!TextUtils.isEmpty(scriptDubBean.getBgmUrl())) {
                        randomfor_bgm = new RandomAccessFile(StoragePaths.scriptTmpDir + "music.pcm", "rw");
                        scriptDubBean.setLocal_bgm(StoragePaths.scriptTmpDir + "music.pcm");
                    } else {
                        randomfor_bgm = null;
                    }

                    scriptDubBean.setLocal_roleA(poolfA);
                    scriptDubBean.setLocal_roleB(StoragePaths.scriptTmpDir + "roleB.pcm");

                    long startTime = 0;

                    int lastPos = -1;
                    for (int i = 0; i < dialog.size(); i++) {  //遍历每一条对白（包括静音对白）

                        //判断对应对白开始播放的时间及图片地址
                        if (lastPos != dialog.get(i).getPic_pos()) {
                            lastPos = dialog.get(i).getPic_pos();
                            scriptDubBean.getImage_time().put(startTime, scriptDubBean.getImageUrls().get(lastPos));
                        }

                        if ("roleA".equals(dialog.get(i).getRole_index())) {
                            String fileName = "record_" + i + ".pcm";
                            appendFile(StoragePaths.scriptTmpDir + "roleA/" + fileName, randomfA);  //把roleA/*.pcm合并到roleA.pcm
                            // Silence width follows the dubbed role. The track of the role in
                            // roleindex is padded at 2 bytes per frame and the other at 4, as in
                            // the spacer branch below. With roleindex "0" the roleB track gets
                            // 4-byte silence here.
                            appendSilence(randomfB, Long.valueOf(dialog.get(i).getSound_delay()), !scriptDubBean.getRoleindex().equals("0"));
                            scriptDubBean.getDialog().get(i).setSound_start(String.valueOf(startTime));
                            startTime += Long.valueOf(dialog.get(i).getSound_delay());
                            if (randomfor_bgm != null)
                                appendBgm(dialog.get(i).getBgm_name(), i, randomfor_bgm, Long.valueOf(dialog.get(i).getSound_delay()));  //添加背景音乐
                        } else if ("roleB".equals(dialog.get(i).getRole_index())) {
                            String fileName = "record_" + i + ".pcm";
                            appendSilence(randomfA, Long.valueOf(dialog.get(i).getSound_delay()), !scriptDubBean.getRoleindex().equals("1"));
                            appendFile(StoragePaths.scriptTmpDir + "roleB/" + fileName, randomfB);
                            scriptDubBean.getDialog().get(i).setSound_start(String.valueOf(startTime));
                            startTime += Long.valueOf(dialog.get(i).getSound_delay());
                            if (randomfor_bgm != null)
                                appendBgm(dialog.get(i).getBgm_name(), i, randomfor_bgm, Long.valueOf(dialog.get(i).getSound_delay()));
                        } else {
                            // Lines with neither role are spacers. Their space_delay, parsed as an
                            // int, becomes the line's sound_delay, so later readers see a single
                            // duration field. A non-numeric value throws and ends the whole pass.
                            int sound_delay = Integer.valueOf(dialog.get(i).getSpace_delay());
                            if (scriptDubBean.getRoleindex().equals("0")) {
                                appendSilence(randomfA, sound_delay, true);
                                appendSilence(randomfB, sound_delay, false);
                            } else {
                                appendSilence(randomfA, sound_delay, false);
                                appendSilence(randomfB, sound_delay, true);
                            }
                            dialog.get(i).setSound_delay(String.valueOf(sound_delay));
                            scriptDubBean.getDialog().get(i).setSound_start(String.valueOf(startTime));
                            startTime += sound_delay;
                            if (randomfor_bgm != null)
                                appendBgm(dialog.get(i).getBgm_name(), i, randomfor_bgm, Long.valueOf(sound_delay));
                        }
                    }

                    // Total length in milliseconds; e.g. lines of 2000, 500 and 1800 ms give 4300.
                    scriptDubBean.setDuration(startTime);
                } catch (Exception e) {
                }
            }


            // Mixes only the tracks that roleindex selects: "0" opens roleA.pcm, "1" opens
            // roleB.pcm, and any other value opens both. A line whose role has no open track is
            // given a fixed 1500 ms, so the remaining tracks, the music and the timeline still
            // reserve time for it.
            private void generateSingleRoleAudio(ScriptDubBean scriptDubBean) {
                try {
                    List<ScriptDialogBean> dialog = scriptDubBean.getDialog();
                    String poolfA, poolfB;
                    RandomAccessFile randomfA = null, randomfB = null, randomfor_bgm;

                    if (!TextUtils.isEmpty(scriptDubBean.getBgmUrl())) {
                        randomfor_bgm = new RandomAccessFile(StoragePaths.scriptTmpDir + "music.pcm", "rw");
                        scriptDubBean.setLocal_bgm(StoragePaths.scriptTmpDir + "music.pcm");
                    } else {
                        randomfor_bgm = null;
                    }

                    if ("0".equals(scriptDubBean.getRoleindex())) {
                        scriptDubBean.setFile_roleA(StoragePaths.scriptTmpDir + "roleA");
                        poolfA = StoragePaths.scriptTmpDir + "roleA.pcm";
                        randomfA = new RandomAccessFile(poolfA, "rw");
                        scriptDubBean.setLocal_roleA(StoragePaths.scriptTmpDir + "roleA.pcm");
                    } else if ("1".equals(scriptDubBean.getRoleindex())) {
                        scriptDubBean.setFile_roleB(StoragePaths.scriptTmpDir + "roleB");
                        poolfB = StoragePaths.scriptTmpDir + "roleB.pcm";
                        randomfB = new RandomAccessFile(poolfB, "rw");
                        scriptDubBean.setLocal_roleB(StoragePaths.scriptTmpDir + "roleB.pcm");
                    } else {
                        scriptDubBean.setFile_roleA(StoragePaths.scriptTmpDir + "roleA");
                        scriptDubBean.setFile_roleB(StoragePaths.scriptTmpDir + "roleB");
                        poolfA = StoragePaths.scriptTmpDir + "roleA.pcm";
                        poolfB = StoragePaths.scriptTmpDir + "roleB.pcm";
                        randomfA = new RandomAccessFile(poolfA, "rw");
                        randomfB = new RandomAccessFile(poolfB, "rw");
                        scriptDubBean.setLocal_roleA(StoragePaths.scriptTmpDir + "roleA.pcm");
                        scriptDubBean.setLocal_roleB(StoragePaths.scriptTmpDir + "roleB.pcm");
                    }


                    long startTime = 0;
                    int lastPos = -1;
                    for (int i = 0; i < dialog.size(); i++) {  //遍历每一条对白（包括静音对白）

                        //判断对应对白开始播放的时间及图片地址
                        if (lastPos != dialog.get(i).getPic_pos()) {
                            lastPos = dialog.get(i).getPic_pos();
                            scriptDubBean.getImage_time().put(startTime, scriptDubBean.getImageUrls().get(lastPos));
                        }


                        if ("roleA".equals(dialog.get(i).getRole_index())) {
                            String fileName = "record_" + i + ".pcm";
                            if (randomfA != null) {
                                appendFile(StoragePaths.scriptTmpDir + "roleA/" + fileName, randomfA);  //把roleA/*.pcm合并到roleA.pcm
                            } else {   //空白文件
                                // Set before the padding and startTime steps below, so all of them
                                // use 1500 rather than the server value.
                                scriptDubBean.getDialog().get(i).setSound_delay(String.valueOf(1500));
                            }

                            // On the single-role path, silence is always written at 2 bytes per
                            // frame.
                            if (randomfB != null)
                                appendSilence(randomfB, Long.valueOf(dialog.get(i).getSound_delay()), true);
                            if (randomfor_bgm != null)
                                appendBgm(dialog.get(i).getBgm_name(), i, randomfor_bgm, Long.valueOf(dialog.get(i).getSound_delay()));
                            scriptDubBean.getDialog().get(i).setSound_start(String.valueOf(startTime));
                            startTime += Long.valueOf(dialog.get(i).getSound_delay());
                        } else if ("roleB".equals(dialog.get(i).getRole_index())) {
                            String fileName = "record_" + i + ".pcm";
                            if (randomfB != null) {
                                appendFile(StoragePaths.scriptTmpDir + "roleB/" + fileName, randomfB);
                            } else { //空白文件
                                scriptDubBean.getDialog().get(i).setSound_delay(String.valueOf(1500));
                            }

                            if (randomfA != null)
                                appendSilence(randomfA, Long.valueOf(dialog.get(i).getSound_delay()), true);
                            if (randomfor_bgm != null)
                                appendBgm(dialog.get(i).getBgm_name(), i, randomfor_bgm, Long.valueOf(dialog.get(i).getSound_delay()));
                            scriptDubBean.getDialog().get(i).setSound_start(String.valueOf(startTime));
                            startTime += Long.valueOf(dialog.get(i).getSound_delay());
                        } else {
                            // Spacer: pads each open track and the music track for space_delay,
                            // then stores it as the line's sound_delay.
                            int sound_delay = Integer.valueOf(dialog.get(i).getSpace_delay());
                            if (randomfA != null) appendSilence(randomfA, sound_delay, true);
                            if (randomfB != null) appendSilence(randomfB, sound_delay, true);
                            if (randomfor_bgm != null)
                                appendBgm(dialog.get(i).getBgm_name(), i, randomfor_bgm, Long.valueOf(sound_delay));
                            dialog.get(i).setSound_delay(String.valueOf(sound_delay));
                            scriptDubBean.getDialog().get(i).setSound_start(String.valueOf(startTime));
                            startTime += sound_delay;

                        }
                    }

                    scriptDubBean.setDuration(startTime);
                } catch (Exception ex) {
                    // On failure the error is logged and the duration stays unset; onGenerated
                    // still follows.
                    L.error(logTag, "dialog" + ex.toString());
                }
            }

            // Extends the music output by the line's duration. With no bgm_name, the current
            // source keeps looping, or 4-byte-per-frame silence is written if none has been opened
            // yet. A named bgm closes the previous source, opens music/bgm_<index>.pcm produced
            // during onScriptParsed, and loops it from its start.
            private void appendBgm(String bgm_name, int index, RandomAccessFile randomfA_for_bgm, Long p1_bgm) {
                try {
                    if (TextUtils.isEmpty(bgm_name)) {
                        if (randomfor_bgm == null) {
                            appendSilence(randomfA_for_bgm, p1_bgm.longValue(), false);
                        } else {
                            appendBgmFor(randomfA_for_bgm, p1_bgm);
                        }
                    } else {
                        if (randomfor_bgm != null) {
                            randomfor_bgm.close();
                            randomfor_bgm = null;
                        }

                        randomfor_bgm = new RandomAccessFile(StoragePaths.scriptTmpDir + "music/bgm_" + index + ".pcm", "rw");
                        appendBgmFor(randomfA_for_bgm, p1_bgm);
                    }
                } catch (Exception ex) {
                    L.error(logTag, "bgm" + ex.toString());
                }
            }

            // 从当前背景音乐循环读取，写入指定时长的数据
            private void appendBgmFor(RandomAccessFile randomfA, Long sound_delay) {
                //44.1K 16bit
                int detal_time = (int) (44100L * sound_delay / 1000L * (long) 4);
                // The target size is 44100 frames per second times 4 bytes per frame (16-bit
                // stereo), scaled by the millisecond duration; e.g. 500 ms gives 22050 frames, or
                // 88200 bytes.
                byte[] buff = new byte[1024];
                int readed;
                try {
                    while (true) {
                        // A short read means the source has reached its end, so it is rewound to
                        // loop. The bytes just read are still used.
                        readed = randomfor_bgm.read(buff);
                        if (readed != 1024) {
                            randomfor_bgm.seek(0);
                        }
                        // The remaining count is reduced before writing. Full chunks are written
                        // while it still exceeds the chunk just read, and the final write emits
                        // the remainder and stops.
                        detal_time -= readed;

                        if (detal_time > readed) {
                            randomfA.write(buff, 0, readed);
                        } else {
                            randomfA.write(buff, 0, detal_time);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Type 1 layout: only roleA.pcm is built. roleA lines append roleA/record_<i>.pcm, and
            // every other line, roleB included, is a spacer padded with 2-byte-per-frame silence
            // for its space_delay.
            private void generateRoleAAudio(ScriptDubBean scriptDubBean) {
                try {
                    List<ScriptDialogBean> dialog = scriptDubBean.getDialog();
                    String poolfA = StoragePaths.scriptTmpDir + "roleA.pcm";
                    RandomAccessFile randomfA = new RandomAccessFile(poolfA, "rw");
                    RandomAccessFile randomfor_bgm;

                    if (!TextUtils.isEmpty(scriptDubBean.getBgmUrl())) {
                        randomfor_bgm = new RandomAccessFile(StoragePaths.scriptTmpDir + "music.pcm", "rw");
                        scriptDubBean.setLocal_bgm(StoragePaths.scriptTmpDir + "music.pcm");
                    } else {
                        randomfor_bgm = null;
                    }
                    scriptDubBean.setFile_roleA(StoragePaths.scriptTmpDir + "roleA");
                    scriptDubBean.setLocal_roleA(poolfA);
                    long startTime = 0;
                    int lastPos = -1;
                    for (int i = 0; i < dialog.size(); i++) {
                        if (lastPos != dialog.get(i).getPic_pos()) {
                            lastPos = dialog.get(i).getPic_pos();
                            scriptDubBean.getImage_time().put(startTime, scriptDubBean.getImageUrls().get(lastPos));   //图片地址及显示时间
                        }

                        if ("roleA".equals(dialog.get(i).getRole_index())) {
                            String fileName = "record_" + i + ".pcm";
                            appendFile(StoragePaths.scriptTmpDir + "roleA/" + fileName, randomfA);
                            scriptDubBean.getDialog().get(i).setSound_start(String.valueOf(startTime));
                            startTime += Long.valueOf(dialog.get(i).getSound_delay());
                            if (randomfor_bgm != null)
                                appendBgm(dialog.get(i).getBgm_name(), i, randomfor_bgm, Long.valueOf(dialog.get(i).getSound_delay()));
                        } else {
                            int sound_delay = Integer.valueOf(dialog.get(i).getSpace_delay());
                            appendSilence(randomfA, sound_delay, true);
                            dialog.get(i).setSound_delay(String.valueOf(sound_delay));
                            scriptDubBean.getDialog().get(i).setSound_start(String.valueOf(startTime));
                            startTime += sound_delay;
                            if (randomfor_bgm != null)
                                appendBgm(dialog.get(i).getBgm_name(), i, randomfor_bgm, Long.valueOf(sound_delay));
                        }
                    }


                    scriptDubBean.setDuration(startTime);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            /**
             * 追加文件
             */
            private void appendFile(String fname, RandomAccessFile randomfA) {
                // Copies the whole source onto the destination's current position in 1024-byte
                // chunks. Opening with "rw" creates a missing recording as an empty file, which
                // appends nothing.
                try {
                    RandomAccessFile randomfR = new RandomAccessFile(fname, "rw");
                    byte[] buff = new byte[1024];
                    int readed;
                    while ((readed = randomfR.read(buff)) != -1) {
                        randomfA.write(buff, 0, readed);
                    }
                    randomfR.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // 写入指定时长的静音数据
            private void appendSilence(RandomAccessFile randomfA, long sound_delay, boolean mono) {
                try {
                    // Byte count for the duration: 44100 frames per second, 2 bytes per frame when
                    // mono and 4 otherwise. E.g. 1000 ms mono is 88200 bytes, written as 86 full
                    // 1024-byte chunks and a final 136.
                    int detal_time = (int) ((44100L * sound_delay / 1000L) * (long) (mono ? 2 : 4));

                    // A new array is zero-filled, which is what makes these bytes silent.
                    byte[] buff = new byte[1024];
                    while (detal_time > 0) {
                        int readed = 0;
                        if (buff.length > detal_time) {
                            readed = detal_time;
                        } else {
                            readed = buff.length;
                        }
                        randomfA.write(buff, 0, readed);
                        detal_time -= readed;
                    }
                } catch (Exception ex) {
                }
            }
        }).start();
    }

    /**
     * Listener for this model's results; each of its methods is invoked only when the callback is
     * non-null.
     */
    public interface DubCallback {
        /**
         * Delivered after requestDubScript parses the server reply; the bean's dialog list is not
         * filled yet.
         */
        void onScriptParsed(ScriptDubBean scriptDubBean);

        /**
         * Receives the image URL list and the dialog lines from requestDubDialog.
         */
        void onDialogLoaded(List<String> ds, List<ScriptDialogBean> script);

        /**
         * Receives a percent from 0 to 100 and the target path of the download.
         */
        void onProgress(int progress, String fpath);

        void onDownloaded(String fpath);

        /**
         * Posted on the main looper by onScriptParsed before decoding; onPrepareEnd is posted
         * after it.
         */
        void onPrepareStart();

        void onPrepareEnd();

        /**
         * Called from the generation thread once generateDubAudio's pass ends.
         */
        void onGenerated();
    }
}
