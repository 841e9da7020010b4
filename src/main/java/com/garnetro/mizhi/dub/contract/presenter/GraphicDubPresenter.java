/*
 * Runs a picture-and-text dubbing session for a ScriptView. It loads a script through
 * ScriptDubModel, downloads the script's resources, lets the user record lines one at a time,
 * denoises each recording and asks the model to build the final audio. saveScript clears the
 * working directories on a background thread and then requests the script. onScriptParsed,
 * onDialogLoaded and onDownloaded then track the dialog list and the downloads until
 * checkDownloadsDone hands the script back to the model. onPrepareStart and onPrepareEnd bracket
 * resource preparation through the handler, after which prepareDub or selectRole fixes the dubbed
 * role and shows the first line. Recording, navigation and the UI refresh share dialogIndex,
 * recordedCount and totalDialogs, and finishRecording proceeds only after onPrepareEnd has set
 * transcoded.
 */
package com.garnetro.mizhi.dub.contract.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garnetro.library.audio.AudioPreprocessor;
import com.garnetro.library.audio.ScriptRecorder;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.dub.contract.ScriptContract.ScriptPresenter;
import com.garnetro.mizhi.dub.contract.ScriptContract.ScriptView;
import com.garnetro.mizhi.util.PermissionChecker;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.model.remote.ScriptDubModel;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.ScriptDialogBean;
import com.garnetro.mizhi.model.javabean.ScriptDubBean;
import com.garnetro.mizhi.view.common.dialog.LoadingDialog;
import com.garnetro.util.L;
import com.garnetro.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GraphicDubPresenter implements ScriptRecorder.ScriptRecordListener, ScriptPresenter, ScriptDubModel.DubCallback, ResultListener {
    /**
     * Shared by every presenter instance; onRecordFinished runs each denoise job here, so up to
     * five transcodes can run at once.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * Starts at 0; prepareDub and selectRole set it to 1, and applyStage maps the value onto the
     * view.
     */
    private int stage = 0;
    private boolean recording = false;
    /**
     * Set from the current time in saveScript and passed to every model request, so pauseScript
     * can cancel those requests by this id.
     */
    private String taskId = "";
    private ScriptView view;
    private ScriptDubModel uploader;
    private ScriptRecorder recorder;
    private ScriptDubBean script;
    /**
     * Index into script.getDialog() of the line on screen. The previous-line and next-line methods
     * keep it within 0..size-1, and recordings are named after it.
     */
    int dialogIndex = 0;
    /**
     * Set only by onPrepareEnd; finishRecording refuses to generate audio until then.
     */
    private boolean transcoded = false;
    private PermissionChecker permissionChecker;
    private LoadingDialog loadingDialog;
    /**
     * Lines that hold a recording. It is compared with totalDialogs to enable the view and is
     * shown as the title "recorded/total".
     */
    private int recordedCount = 0;
    private int totalDialogs = 0;
    private static final String LOG_TAG = GraphicDubPresenter.class.getName();
    private String roleAUrl;
    private String zipType;
    private String zipName;
    /**
     * When non-empty, downloadResources fetches the dialog from this URL instead of roleAUrl.
     */
    private String roleBUrl;


    public GraphicDubPresenter(ScriptView view) {
        this.view = view;
        this.uploader = new ScriptDubModel(this, this);
        this.permissionChecker = new PermissionChecker();
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void saveScript(final String roleAUrl, final String roleAName, final String roleBUrl, final String roleBName, final String zipType, final String zipName) {
        // Both storage and record-audio permissions are required, and the taskId and URLs are
        // replaced only once both are granted.
        if (PermissionChecker.lacksPermissions(StoragePaths.writeExternalStoragePermission, StoragePaths.recordAudioPermission)) {
            view.showWarnings(new String[]{StoragePaths.writeExternalStoragePermission, StoragePaths.recordAudioPermission});
            L.error(LOG_TAG, "申请录音权限");
        } else {
            taskId = String.valueOf(System.currentTimeMillis());
            this.roleAUrl = roleAUrl;
            this.roleBUrl = roleBUrl;
            this.zipType = zipType;
            this.zipName = zipName;
            // The script directory, the temporary recording directory and the AAC directory are
            // emptied before a new script is requested, so files from an earlier session are not
            // mixed in.
            File[] files = new File[]{new File(StoragePaths.scriptDir),
                    new File(StoragePaths.scriptTmpDir),
                    new File(StoragePaths.baseDir + "/recordAAC/")};
            DeleteFileThread deleteFileThread = new DeleteFileThread(files, new DeleteCallback() {
                // Runs on the delete thread, so the script request goes out from that worker
                // thread after all three deletions finish.
                @Override
                public void onComplete() {
                    L.info(LOG_TAG, "delete_File_success");
                    uploader.requestDubScript(taskId, roleAUrl, roleAName, roleBUrl, roleBName, zipType);
                }
            });
            deleteFileThread.setName("graphic_record_delete_file");
            deleteFileThread.start();
        }
    }


    @Override
    public boolean isRecording() {
        // Returns false, after hiding the loading view, when either permission has been denied,
        // and true otherwise; no recorder state is consulted.
        if (permissionChecker.hasDenied(view.getContext(), StoragePaths.writeExternalStoragePermission, StoragePaths.recordAudioPermission)) {
            view.hideLoading();
            return false;
        }
        return true;
    }

    @Override
    public void pauseScript() {
        // Cancels every model request tagged with the current taskId.
        uploader.cancelRequest(taskId);
        view.hideLoading();
    }

    @Override
    public void stopRecording() {
        // Moves back one line; at index 0 it only shows a first-line notice.
        if (dialogIndex <= 0) {
            view.showText("已经是第一句了");
        } else {
            dialogIndex = dialogIndex - 1;
            view.setCurrentLine(dialogIndex);
            view.showToast(script.getDialog().get(dialogIndex).getRolespic());
            view.setRole(script.getDialog().get(dialogIndex).getPic_pos());
            refreshDubbingUi();
        }
    }

    @Override
    public void startRecording() {
        // Moves forward one line and stops at the last index, size-1, with a notice; both
        // directions redraw the buttons for the new line.
        if (dialogIndex >= (script.getDialog().size() - 1)) {
            view.showText("已经是最后一句了");
        } else {
            dialogIndex = dialogIndex + 1;
            view.setCurrentLine(dialogIndex);
            view.showToast(script.getDialog().get(dialogIndex).getRolespic());
            view.setRole(script.getDialog().get(dialogIndex).getPic_pos());
            refreshDubbingUi();
        }
    }


    @Override
    public void finishRecording() {
        if (transcoded) {
            view.showLoadingDialog();
            uploader.generateDubAudio(script, view.getContext());
        } else {
            ToastUtil.show("正在转码中,请稍后再试...");
        }
    }


    @Override
    public void discardScript() {
        // Starts recording the current line, rechecking only the record-audio permission here.
        if (permissionChecker.hasDenied(view.getContext(),
                StoragePaths.recordAudioPermission)) {
            view.showWarnings(new String[]{StoragePaths.recordAudioPermission});
            L.error(LOG_TAG, "申请录音权限");
        } else {
            recording = true;
            view.setLooping(recording);
            // A non-null recorder means a recording is running, so repeat calls do nothing until
            // cancelScript clears it.
            if (recorder == null) {
                recorder = new ScriptRecorder(this);
                // The file is named by dialogIndex, so re-recording a line overwrites the same
                // record_<index>.pcm, and onRecordFinished rebuilds the same name.
                recorder.setOutputPath(StoragePaths.scriptTmpDir + "record_" + dialogIndex + ".pcm");
                try {

                    recorder.prepareRecorder();
                } catch (Exception e) {
                    view.showText("录音初始化失败");
                    return;
                }
                ScriptDialogBean dialogBean = script.getDialog().get(dialogIndex);
                // Re-recording a line that already has a sound first takes back its earlier count
                // and clears its name and delay, so the count nets to no change: with 3 recorded,
                // 3 becomes 2 and then 3 again.
                if (!TextUtils.isEmpty(dialogBean.getSound_name())) {
                    recordedCount--;
                    dialogBean.setSound_name("");
                    dialogBean.setSound_delay("");
                }
                // The count rises when recording starts; onRecordError and onRecordDiscarded undo
                // this increment.
                recordedCount++;
                recorder.startRecording();
            }
        }
    }

    @Override
    public void cancelScript() {
        this.recording = false;
        // Stopping the recorder and dropping it lets the next discardScript build a fresh
        // recorder, with the output path for whichever line is current at that time.
        if (this.recorder != null) {
            this.recorder.stopRecording();
            this.recorder = null;
        }
    }

    @Override
    public void selectRole(int index) {
        // The index is stored as a string, which countTotalDubs, refreshDubbingUi and
        // fixSoundDelays compare against "0", "1" and "2". Index 2 clears the hint instead of
        // looking up a role name.
        script.setRoleindex(String.valueOf(index));
        view.showHint(index == 2 ? "" : script.getRoles().get(index));
        stage = 1;
        applyStage();
        countTotalDubs();
        dialogIndex = 0;
        showSentence(dialogIndex);
        refreshDubbingUi();
        // Reached only from here, not from prepareDub, so preset-role scripts keep their delays
        // unchanged.
        fixSoundDelays();
    }

    @Override
    public void nextLine() {

    }


    /**
     * Gives each line of the role the user is not dubbing a fixed 1500 ms sound_delay: roleB lines
     * when dubbing "0" and roleA lines when dubbing "1". With "2" every role is dubbed, so nothing
     * changes.
     */
    private void fixSoundDelays() {
        if ("0".equals(script.getRoleindex())) {
            for (int i = 0; i < script.getDialog().size(); i++) {
                if ("roleB".equals(script.getDialog().get(i).getRole_index())) {
                    script.getDialog().get(i).setSound_delay(String.valueOf(1500));
                }
            }
        } else if ("1".equals(script.getRoleindex())) {
            for (int i = 0; i < script.getDialog().size(); i++) {
                if ("roleA".equals(script.getDialog().get(i).getRole_index())) {
                    script.getDialog().get(i).setSound_delay(String.valueOf(1500));
                }
            }
        }
    }

    /**
     * Public entry point that also sets dialogIndex without checking it, so callers must pass a
     * value in 0..size-1.
     */
    public void showSentence(int index) {
        this.dialogIndex = index;
        view.setCurrentLine(dialogIndex);
        view.showToast(script.getDialog().get(dialogIndex).getRolespic());
        view.setRole(script.getDialog().get(dialogIndex).getPic_pos());
    }


    /**
     * The view is enabled once every line to dub has a recording, for example at 4/4, and stays
     * disabled at 3/4.
     */
    private void refreshDubbingUi() {
        if (recordedCount >= totalDialogs) {
            view.setEnabled(true);
        } else {
            view.setEnabled(false);
        }
        ScriptDialogBean dialogBean = script.getDialog().get(dialogIndex);
        // The first three branches cover a line the user dubs: roleA for "0", roleB for "1", and
        // any line with a role for "2". With no sound such a line shows zero time and buttons
        // (true, false); with a recording it passes the file path and its duration and enables
        // both buttons.
        if ("0".equals(script.getRoleindex()) && "roleA".equals(dialogBean.getRole_index())) {
            if (TextUtils.isEmpty(dialogBean.getSound_name())) {
                view.showError("");
                view.showLineWithTime("roleA", 0);
                view.setButtons(true, false);
                view.setAudioChannel(1);
            } else {
                view.showError(StoragePaths.scriptTmpDir + dialogBean.getSound_name());
                view.showLineWithTime("roleA", ScriptRecorder.getDurationMs(StoragePaths.scriptTmpDir + dialogBean.getSound_name(), 1));
                view.setButtons(true, true);
                view.setAudioChannel(1);
            }
        } else if ("1".equals(script.getRoleindex()) && "roleB".equals(dialogBean.getRole_index())) {
            if (TextUtils.isEmpty(dialogBean.getSound_name())) {
                view.showError("");
                view.showLineWithTime("roleB", 0);
                view.setButtons(true, false);
                view.setAudioChannel(1);
            } else {
                view.showError(StoragePaths.scriptTmpDir + dialogBean.getSound_name());
                view.showLineWithTime("roleB", ScriptRecorder.getDurationMs(StoragePaths.scriptTmpDir + dialogBean.getSound_name(), 1));
                view.setButtons(true, true);
                view.setAudioChannel(1);
            }
        } else if ("2".equals(script.getRoleindex()) && !TextUtils.isEmpty(dialogBean.getRole_index())) {
            if (TextUtils.isEmpty(dialogBean.getSound_name())) {
                view.showError("");
                view.showLineWithTime(dialogBean.getRole_index(), 0);
                view.setButtons(true, false);
                view.setAudioChannel(1);
            } else {
                view.showError(StoragePaths.scriptTmpDir + dialogBean.getSound_name());
                view.showLineWithTime(dialogBean.getRole_index(), ScriptRecorder.getDurationMs(StoragePaths.scriptTmpDir + dialogBean.getSound_name(), 1));
                view.setButtons(true, true);
                view.setAudioChannel(1);
            }
        } else {
            // Lines the user does not dub get both buttons turned off. If such a line has a sound,
            // its duration lookup and audio channel use 2 instead of 1.
            view.setButtons(false, false);
            if (!TextUtils.isEmpty(dialogBean.getSound_name())) {
                view.showError(StoragePaths.scriptTmpDir + dialogBean.getSound_name());
                view.showLineWithTime(dialogBean.getRole_index(), ScriptRecorder.getDurationMs(StoragePaths.scriptTmpDir + dialogBean.getSound_name(), 2));
                view.setAudioChannel(2);
            } else {
                view.showError("");
                view.showLineWithTime("", 0);
                view.setAudioChannel(1);
            }
        }
    }


    @Override
    public void onScriptParsed(ScriptDubBean script) {
        // A null script ends the session through pauseScript, which cancels pending requests.
        if (script != null) {
            this.script = script;
            downloadResources();
        } else {
            view.showText("进入图文配音失败~1");
            pauseScript();
        }


    }

    /**
     * 下载资源
     */
    private void downloadResources() {
        // The counters are reset so that a reloaded script does not inherit counts from an earlier
        // one.
        totalTasks = 0;
        pendingTasks = 0;
        listsLoaded = false;
        String bgm_url = script.getBgmUrl();
        // The role B audio is downloaded only for script types 3 and above, and only when role B
        // exists and gives a URL.
        String wait_url = script.getRoleinfo().getRoleB() == null ? "" : script.getRoleinfo().getRoleB().getAac();
        if (!TextUtils.isEmpty(bgm_url))
            pendingTasks++;
        if (script.getType() >= 3 && !TextUtils.isEmpty(wait_url))
            pendingTasks++;
        // totalTasks stays fixed while pendingTasks counts down; onProgress uses it to decide
        // whether to average two downloads.
        totalTasks = pendingTasks;
        // zipType is overwritten with "2" when the role B URL is used, and the field keeps that
        // value afterwards.
        if (TextUtils.isEmpty(roleBUrl)) {
            uploader.requestDubDialog(taskId, roleAUrl, zipType, zipName);
        } else {
            zipType = "2";
            uploader.requestDubDialog(taskId, roleBUrl, zipType, zipName);
        }
        // pendingTasks is counted in full before any download starts, so an early onDownloaded
        // cannot drop it to zero while another download has yet to be queued.
        if (!TextUtils.isEmpty(bgm_url))
            uploader.downloadResource(taskId, bgm_url, StoragePaths.scriptDir, "music.zip", StoragePaths.scriptTmpDir + "music");
        if (script.getType() >= 3 && !TextUtils.isEmpty(wait_url))
            uploader.downloadResource(taskId, wait_url, StoragePaths.scriptDir + "id", "role_temp.zip", StoragePaths.scriptTmpDir + "role_temp");
    }

    /**
     * Downloads not yet reported by onDownloaded; together with listsLoaded it gates
     * checkDownloadsDone.
     */
    int pendingTasks = 0;
    boolean listsLoaded = false;

    @Override
    public void onDialogLoaded(List<String> imageUrls, List<ScriptDialogBean> dialogs) {
        L.error(LOG_TAG, "对白内容：" + dialogs.toString());
        L.error(LOG_TAG, "图片：" + imageUrls.toString());
        script.setImageUrls(imageUrls);
        script.setDialog(dialogs);
        view.showRoles(imageUrls);
        view.showDialogs(dialogs);
        // The dialog list is one of the things checkDownloadsDone waits on, alongside the
        // downloads.
        listsLoaded = true;
        checkDownloadsDone();
    }

    @Override
    public void onDownloaded(String fileName) {
        pendingTasks--;
        checkDownloadsDone();
    }

    /**
     * Hands the script back to the model only when the dialog list has arrived and no download is
     * pending. With no downloads at all, the dialog list alone triggers it.
     */
    private void checkDownloadsDone() {
        L.error(LOG_TAG, "剩余任务数目：" + pendingTasks);
        if (pendingTasks <= 0 && listsLoaded) {
            uploader.onScriptParsed(script);
        }
    }


    /**
     * Stage 0 puts the view into recording mode, and stage 1 leaves that mode and hides the role
     * picker; other values do nothing.
     */
    private void applyStage() {
        switch (stage) {
            case 0:
                view.setRecording(true);
                break;
            case 1:
                view.setRecording(false);
                view.showRoleChoice(false, null);
                break;
        }
    }

    int progress = 0;
    int musicProgress = 0;
    int roleProgress = 0;


    @Override
    public void onProgress(int progress, String fileName) {
        // With two downloads the figure shown is their average, keyed on the file name
        // "music.zip": music at 60 and role at 20 give 40%. With one download its value is shown
        // as it is, and with none the last value is repeated.
        if (totalTasks == 2) {
            if ("music.zip".equals(fileName))
                this.musicProgress = progress;
            else
                this.roleProgress = progress;
            this.progress = (this.musicProgress + this.roleProgress) / 2;
        } else if (totalTasks == 1) {
            this.progress = progress;
        }
        view.setSubtitle(this.progress + "%");
    }


    /**
     * Built without an explicit Looper, so messages run on the thread that created the presenter;
     * message 2 starts preparation and message 1 ends the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 dismisses the loading dialog and redraws the current line, two seconds
            // after message 2 opened it.
            if (msg.what == 1) {
                dismissLoading();
                refreshDubbingUi();
            } else if (msg.what == 2) {
                // Message 2 shows the extraction loading dialog, schedules message 1, leaves
                // recording mode and opens the dubbing screen.
                loadingDialog = new LoadingDialog(view.getContext(), R.style.DubDialog);
                loadingDialog.setMessage("资源解压中...");
                loadingDialog.show();
                handler.sendEmptyMessageDelayed(1, 2000);
                view.setRecording(false);
                prepareDub();
            }
        }
    };

    int delay = 1000;

    int totalTasks = 0;

    @Override
    public void onPrepareStart() {
        // Preparation starts one second later through message 2; once resumeScript has cleared the
        // handler, this call does nothing.
        if (handler != null)
            handler.sendEmptyMessageDelayed(2, 1000);
    }

    @Override
    public void onPrepareEnd() {
        // Also dismisses the loading dialog, whichever of this call and message 1 comes first.
        transcoded = true;
        dismissLoading();
    }


    /**
     * Sets the hint to the dubbed role's name. Type 1 uses the first role, and types 3 and 4 use
     * getWait, stopping with a message when it is empty; other types show an empty hint.
     */
    private void showRoleName() {
        L.error("待配音角色索引：" + script.getRoleindex());
        String roleName = "";
        if (script.getType() == 1) {
            if (script.getRoles() != null)
                roleName = script.getRoles().get(0);
        } else if (script.getType() == 3 || script.getType() == 4) {
            roleName = script.getWait();
            if (TextUtils.isEmpty(roleName)) {
                view.hideLoading();
                view.showText("待配角色名不存在");
                return;
            }
        }
        L.error("待配音角色名：" + roleName);
        view.showHint(roleName);
    }

    @Override
    public void onGenerated() {
        view.bindScript(script);
    }

    /**
     * 进入配音界面
     */
    private void prepareDub() {
        if (script.getType() != 2) {
            showRoleName();
            stage = 1;
            applyStage();
            countTotalDubs();
            dialogIndex = 0;
            showSentence(dialogIndex);
            refreshDubbingUi();
        } else {
            view.showRoleChoice(true, script.getRoles());
        }

    }

    /**
     * 计算需要配音的句子数目
     */
    private void countTotalDubs() {
        // totalDialogs is incremented, not reassigned, so the count adds to whatever value the
        // field already holds. For example, roleindex "0" with roleA on 3 of 5 lines adds 3, and
        // "2" counts every line that has a role index.
        List<ScriptDialogBean> dialogs = script.getDialog();
        for (int i = 0; i < dialogs.size(); i++) {
            if (script.getRoleindex().equals("0") && "roleA".equals(dialogs.get(i).getRole_index()))
                totalDialogs++;
            if (script.getRoleindex().equals("1") && "roleB".equals(dialogs.get(i).getRole_index()))
                totalDialogs++;
            if (script.getRoleindex().equals("2") && !TextUtils.isEmpty(dialogs.get(i).getRole_index()))
                totalDialogs++;
        }
        view.setTitle(recordedCount + "/" + totalDialogs);
    }


    @Override
    public void onResult(String result) {
        // Any result message from the model ends the session the same way a null script does.
        view.showText(result);
        pauseScript();
    }

    @Override
    public void onRecordError() {
        // Undoes the increment from discardScript and clears the recording flag before redrawing.
        recordedCount--;
        recording = false;
        refreshDubbingUi();
        view.setTitle(recordedCount + "/" + totalDialogs);
    }

    @Override
    public void onRecordFinished(long durationMs) {
        // Caps the count at totalDialogs before it appears in the title.
        if (recordedCount > totalDialogs) {
            recordedCount = totalDialogs;
        }
        // The name is rebuilt from dialogIndex, so it matches the recorder's output path only
        // while the current line is still the one on which recording started.
        final String filename = "record_" + dialogIndex + ".pcm";
        ScriptDialogBean dialog = script.getDialog().get(dialogIndex);
        // The recorded duration in milliseconds becomes the line's sound_delay.
        dialog.setSound_delay(String.valueOf(durationMs));
        dialog.setSound_name(filename);
        refreshDubbingUi();
        view.setTitle(recordedCount + "/" + totalDialogs);

        final String srcPath = StoragePaths.scriptTmpDir + filename;
        final String destPath;
        // The denoised copy goes into a roleA/ or roleB/ subfolder by the line's role; any role
        // other than "roleA" goes to roleB/.
        if ("roleA".equals(dialog.getRole_index())) {
            destPath = StoragePaths.scriptTmpDir + "roleA/" + filename;
        } else {
            destPath = StoragePaths.scriptTmpDir + "roleB/" + filename;
        }
        //转码
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                transcodeFile(view.getContext(), srcPath, destPath);
            }
        });
    }

    @Override
    public void onRecordDiscarded() {
        view.showText("录音时间不能小于2s");
        // The too-short message comes with an undo of the count added in discardScript.
        recordedCount--;
        refreshDubbingUi();
        view.setTitle(recordedCount + "/" + totalDialogs);
    }

    @Override
    public void onRecordProgress(long durationMs) {
        view.setPosition(durationMs);
    }


    /**
     * 转码
     */
    private void transcodeFile(Context context, String srcPath, String destPath) {
        // Reads the raw recording in chunks of getAnsLength bytes, denoises each chunk and writes
        // it to destPath. destPath is deleted first, so no old data remains past the new end of
        // the file.
        try {
            File desFile = new File(destPath);
            FileUtils.deleteRecursively(desFile);
            File parentFile = desFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            AudioPreprocessor preprocessor = new AudioPreprocessor(context);
            preprocessor.open();//初始化
            int length = preprocessor.getAnsLength();
            int n;
            byte[] inputByte = new byte[length];
            byte[] outputByte = new byte[length];
            RandomAccessFile in = new RandomAccessFile(srcPath, "rw");
            RandomAccessFile out = new RandomAccessFile(destPath, "rw");
            // On the last short read, denoise still receives a full buffer, with leftover bytes
            // from the previous chunk past n, but only the first n output bytes are written, so
            // the output has the same length as the input.
            while ((n = in.read(inputByte)) != -1) {
                preprocessor.denoise(inputByte, outputByte);
                out.write(outputByte, 0, n);
            }
            in.close();
            out.close();
            preprocessor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes each given file or directory on its own thread and then calls the callback on that
     * same thread; with a null callback or file array it does nothing.
     */
    static class DeleteFileThread extends Thread {
        private File[] files;
        private DeleteCallback callback;

        public DeleteFileThread(File[] files, DeleteCallback deleteCallback) {
            this.callback = deleteCallback;
            this.files = files;
        }

        @Override
        public void run() {
            super.run();
            if (callback != null && files != null) {
                for (File f : files) {
                    FileUtils.deleteRecursively(f);
                }
                callback.onComplete();
            }
        }
    }

    interface DeleteCallback {
        void onComplete();
    }


    /**
     * 关闭加载框
     */
    private void dismissLoading() {
        // The reference is cleared after dismissing, so later calls from onPrepareEnd, message 1
        // or stopScript find nothing to close.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void stopScript() {
        dismissLoading();
    }

    @Override
    public void resumeScript() {
        if (handler != null) {
            // Drops every pending message, including a scheduled start of preparation, and nulls
            // the handler so that onPrepareStart stops posting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
