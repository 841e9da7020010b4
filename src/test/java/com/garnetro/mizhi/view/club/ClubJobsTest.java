/*
 * Drives the club screens end to end against TestServer, which starts once for the class: listing
 * and searching clubs, the club page and following it, a join request that the owner accepts or
 * refuses, creating and dissolving a club, the cover crop flow and image upload. Each test signs
 * in through TestServer.signIn, mostly with an open id made unique by System.nanoTime, or as the
 * owner's wx account, and builds its activities with Robolectric. Server answers arrive
 * asynchronously, so results are awaited with TestServer.waitFor, and clicks go through click so
 * that the main looper runs after each one. Started activities are not launched; their intents are
 * read from the shadow and built by hand.
 */
package com.garnetro.mizhi.view.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.TestServer;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.mvp.common.impl.ImageUploadPresenterImpl;
import com.garnetro.mizhi.view.club.activity.ClubHomePageActivity;
import com.garnetro.mizhi.view.club.activity.ClubMemberActivity;
import com.garnetro.mizhi.view.club.activity.ClubNoticeActivity;
import com.garnetro.mizhi.view.club.activity.ClubNoticeDetailsActivity;
import com.garnetro.mizhi.view.club.activity.CreateClubActivity;
import com.garnetro.mizhi.view.club.activity.JoinClubActivity;
import com.garnetro.mizhi.view.club.activity.MyClubActivity;
import com.garnetro.mizhi.view.club.activity.SearchClubActivity;
import com.garnetro.mizhi.view.common.callback.ImageUploadView;
import com.garnetro.mizhi.view.common.dialog.LoginDialog;
import com.garnetro.mizhi.view.user.activity.UserFansActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import butterknife.internal.DebouncingOnClickListener;

/** The club jobs against the server: club 7001 "青青配音社" is owned by user 10002. */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, so the tests share its data; a value such as the fan count
        // is read before it is changed rather than assumed.
        TestServer.start();
    }

    /** ButterKnife ignores clicks until a runnable that it posts has run; one posted in an earlier test's looper never runs. */
    @Before
    public void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void myClubListsTheClubsAndSearchFindsThemByName() throws Exception {
        // The nanoTime suffix gives an open id not used before, so earlier joins or follows don't
        // carry over.
        TestServer.signIn("qq", "QQ-OPENID-CLUB-" + System.nanoTime());
        MyClubActivity myClub = Robolectric.buildActivity(MyClubActivity.class).setup().get();
        RecyclerView clubs = myClub.findViewById(R.id.my_club_recyclerview);
        TestServer.waitFor(() -> clubs.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, myClub.findViewById(R.id.tv_club_no_join).getVisibility());

        SearchClubActivity search = Robolectric.buildActivity(SearchClubActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.tv_search_club);
        // The query is part of the club's name, and exactly one club is expected to match it.
        search.onSearch("配音");
        TestServer.waitFor(() -> results.getAdapter().getItemCount() == 1);
        search.onSearch("没有这样的社团");
        TestServer.waitFor(() -> results.getAdapter().getItemCount() == 0);
        // A search with no match shows the no-content view in place of rows.
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_no_content_show).getVisibility());
        // An empty query is refused on the spot with a toast, so no waitFor is needed.
        search.onSearch("");
        assertEquals(search.getString(R.string.search_is_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clubPageShowsTheClubAndFollowingAddsAFan() throws Exception {
        // Logged out, following and opening the club chat each ask for a login.
        ClubHomePageActivity guest = Robolectric.buildActivity(ClubHomePageActivity.class, clubIntent("7001")).setup().get();
        click(guest.findViewById(R.id.tv_add_attention));
        Dialog followLogin = ShadowDialog.getLatestDialog();
        assertTrue(followLogin instanceof LoginDialog);
        followLogin.dismiss();
        click(guest.findViewById(R.id.tv_club_sheban));
        // The second dialog must be a new one: the first was dismissed, and the chat click has to
        // raise its own.
        assertTrue(ShadowDialog.getLatestDialog() != followLogin && ShadowDialog.getLatestDialog() instanceof LoginDialog);

        TestServer.signIn("qq", "QQ-OPENID-CLUB-" + System.nanoTime());
        ClubHomePageActivity page = Robolectric.buildActivity(ClubHomePageActivity.class, clubIntent("7001")).setup().get();
        TextView name = page.findViewById(R.id.tv_club_name);
        // The page loads the club named by the clubId extra; waiting on its name makes sure the
        // fan count read next comes from the server.
        TestServer.waitFor(() -> "青青配音社".equals(name.getText().toString()));
        TextView fans = page.findViewById(R.id.tv_fans_num);
        String before = fans.getText().toString();

        TextView follow = page.findViewById(R.id.tv_add_attention);
        click(follow);
        TestServer.waitFor(() -> page.getString(R.string.yiguanzhu).equals(follow.getText().toString()));
        // Non-digits are stripped from the fan text before adding one; a text holding 12 gives an
        // expected count of 13, formatted through club_home_fans_num.
        int count = Integer.parseInt(before.replaceAll("\\D", "")) + 1;
        assertEquals(page.getString(R.string.club_home_fans_num, String.valueOf(count)), fans.getText().toString());

        click(fans);
        // The fans view starts UserFansActivity, marked as a club's fans by the boolean extra.
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(UserFansActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("user_fans_is_club", false));
    }

    @Test
    public void aJoinRequestIsAcceptedByTheOwnerWhoCanThenRemoveTheMember() throws Exception {
        // The same intent serves both the guest screen and the signed-in screen; it carries the
        // club name as well as its id.
        Intent join = clubIntent("7001").putExtra("club_name", "青青配音社");
        JoinClubActivity guest = Robolectric.buildActivity(JoinClubActivity.class, join).setup().get();
        click(guest.findViewById(R.id.tv_send_join_message));
        // An empty message is refused with a toast before any login check.
        assertEquals(guest.getString(R.string.input_join_message), ShadowToast.getTextOfLatestToast());
        // A 21st character typed at the end is taken back, and the cursor stays at the end.
        EditText info = guest.findViewById(R.id.et_join_info);
        // Twenty characters fill the field; one more inserted at index 20 is expected to be
        // undone, leaving a length of 20 and the cursor at 20.
        info.setText("一二三四五六七八九十一二三四五六七八九十");
        info.setSelection(20);
        info.getText().insert(20, "多");
        assertEquals(20, info.length());
        assertEquals(20, info.getSelectionStart());
        // A short message passes the length check, so the next send reaches the login check.
        info.setText("想一起配音");
        // Logged out, the send asks for a login.
        click(guest.findViewById(R.id.tv_send_join_message));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        TestServer.signIn("qq", "QQ-OPENID-CLUB-" + System.nanoTime());
        JoinClubActivity applicant = Robolectric.buildActivity(JoinClubActivity.class, join).setup().get();
        ((EditText) applicant.findViewById(R.id.et_join_info)).setText("想一起配音");
        click(applicant.findViewById(R.id.tv_send_join_message));
        // The screen finishes once the server has taken the request.
        TestServer.waitFor(applicant::isFinishing);

        // Signs in as the club's owner to see the pending requests.
        TestServer.signIn("wx", "WX-OPENID-10002");
        ClubNoticeActivity notices = Robolectric.buildActivity(ClubNoticeActivity.class, new Intent().putExtra("groupId", "7001")).setup().get();
        RecyclerView requests = notices.findViewById(R.id.club_notice_recyclerview);
        // The adapter may not be set until the list arrives, hence the null check.
        TestServer.waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getItemCount() > 0);
        // The control in the first row accepts the request, and the toast confirms it.
        click(row(requests, 0).findViewById(R.id.item_club_notice_control));
        TestServer.waitFor(() -> "已同意该申请".equals(ShadowToast.getTextOfLatestToast()));

        Intent members = new Intent().putExtra("id_club", "7001").putExtra("club_name", "青青配音社");
        ClubMemberActivity owner = Robolectric.buildActivity(ClubMemberActivity.class, members).setup().get();
        RecyclerView list = owner.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The title action is clicked before and after the last row is picked; the dialog it then
        // shows is confirmed with its right button, and the toast counts one removed member.
        click(owner.findViewById(R.id.tv_title_clean));
        click(row(list, list.getAdapter().getItemCount() - 1));
        click(owner.findViewById(R.id.tv_title_clean));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
        TestServer.waitFor(() -> "已移除1名成员".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOwnerRefusesARequestWithAReasonFromItsDetails() throws Exception {
        // Another new applicant, so that the owner has a fresh request pending.
        TestServer.signIn("qq", "QQ-OPENID-CLUB-" + System.nanoTime());
        JoinClubActivity applicant = Robolectric.buildActivity(JoinClubActivity.class, clubIntent("7001")).setup().get();
        ((EditText) applicant.findViewById(R.id.et_join_info)).setText("请让我加入");
        click(applicant.findViewById(R.id.tv_send_join_message));
        TestServer.waitFor(applicant::isFinishing);

        TestServer.signIn("wx", "WX-OPENID-10002");
        ClubNoticeActivity notices = Robolectric.buildActivity(ClubNoticeActivity.class, new Intent().putExtra("groupId", "7001")).setup().get();
        RecyclerView requests = notices.findViewById(R.id.club_notice_recyclerview);
        TestServer.waitFor(() -> requests.getAdapter() != null && requests.getAdapter().getItemCount() > 0);
        // The request's time, sent in seconds, reads as just now.
        assertEquals("刚刚", ((TextView) row(requests, 0).findViewById(R.id.item_club_notice_time)).getText().toString());
        click(row(requests, 0));
        // The row click only records an intent; the details screen is built from it by hand.
        Intent details = Shadows.shadowOf(notices).getNextStartedActivity();
        ClubNoticeDetailsActivity request = Robolectric.buildActivity(ClubNoticeDetailsActivity.class, details).setup().get();
        TextView info = request.findViewById(R.id.tv_apply_info);
        // The apply info contains the club name only once the request details have loaded.
        TestServer.waitFor(() -> info.getText().toString().contains("青青配音社"));
        // Refusing opens a dialog for a reason, and its right button sends the refusal with that
        // reason.
        click(request.findViewById(R.id.btn_refuse));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_refuse_reason)).setText("人数已满");
        click(reason.findViewById(R.id.dialog_right_btn));
        TestServer.waitFor(() -> "已拒绝该申请".equals(ShadowToast.getTextOfLatestToast()));
        // Once the refusal succeeds, the applicant line is expected to carry a refused mark.
        assertTrue(((TextView) request.findViewById(R.id.tv_user_name)).getText().toString().contains("已拒绝"));
        // A session that has expired asks for a login again.
        UserSession.setEncPass("a-ticket-the-server-never-issued");
        // A refresh with the unknown ticket sends a request that the server rejects, which is
        // expected to bring up a login dialog.
        notices.onRefresh();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void aNewClubIsCreatedOpenedAndDissolvedByItsOwner() throws Exception {
        TestServer.signIn("qq", "QQ-OPENID-CLUB-" + System.nanoTime());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
        // With no name, creation is refused on the spot with this toast.
        click(create.findViewById(R.id.tv_create_club));
        assertEquals("社团名称不能为空", ShadowToast.getTextOfLatestToast());

        // The nanoTime suffix, cut to four digits, makes the club name differ between runs.
        String clubName = "新社团" + System.nanoTime() % 10000;
        ((EditText) create.findViewById(R.id.et_club_name)).setText(clubName);
        ((EditText) create.findViewById(R.id.et_club_desc)).setText("一起配音");
        // Uploads are reported straight to the screen through its ImageUploadView callback, with
        // links under the test server's files path, so no image is picked or sent; the click on
        // the cover frame comes between the two reports.
        create.onUploadSuccess("", System.getProperty("mizhi.baseUrl") + "/files/club1.png", "0");
        click(create.findViewById(R.id.fl_club_cover_container));
        create.onUploadSuccess("", System.getProperty("mizhi.baseUrl") + "/files/cover2.png", "0");
        // A session that has expired asks for a login; the same form goes through once it is back.
        String ticket = UserSession.getEncPass();
        UserSession.setEncPass("a-ticket-the-server-never-issued");
        click(create.findViewById(R.id.tv_create_club));
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        UserSession.setEncPass(ticket);
        click(create.findViewById(R.id.tv_create_club));
        // On success the screen finishes and starts the new club's page; that page's clubId extra
        // is also stored as the session's club.
        TestServer.waitFor(create::isFinishing);
        Intent page = Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals(ClubHomePageActivity.class.getName(), page.getComponent().getClassName());
        String clubId = page.getStringExtra("clubId");
        assertEquals(clubId, UserSession.getClubId());

        Intent members = new Intent().putExtra("id_club", clubId).putExtra("club_name", clubName);
        ClubMemberActivity owner = Robolectric.buildActivity(ClubMemberActivity.class, members).setup().get();
        SwipeRefreshLayout refresh = owner.findViewById(R.id.club_member_refresh);
        // When the refresh stops, the member list and the owner-only dissolve button have settled.
        TestServer.waitFor(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, owner.findViewById(R.id.relieve_club).getVisibility());
        click(owner.findViewById(R.id.relieve_club));
        // Confirms the dissolve dialog; the member screen finishes once the server has deleted the
        // club.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn));
        TestServer.waitFor(owner::isFinishing);

        ClubHomePageActivity gone = Robolectric.buildActivity(ClubHomePageActivity.class, clubIntent(clubId)).setup().get();
        // Opening the deleted club shows the not-found toast and finishes the page.
        TestServer.waitFor(gone::isFinishing);
        assertEquals("社团不存在", ShadowToast.getTextOfLatestToast());
        // With no club loaded, the chat entry opens nothing.
        Shadows.shadowOf(gone).clearNextStartedActivities();
        click(gone.findViewById(R.id.tv_club_sheban));
        assertNull(Shadows.shadowOf(gone).getNextStartedActivity());
    }

    /** A cover photo goes to the cropper, which is granted its content output; what it writes there is uploaded. */
    @Test
    public void aCoverPhotoIsCroppedIntoAGrantedFileAndUploaded() throws Exception {
        // The app's folders are fixed when StoragePaths loads, maybe in an earlier test with its own storage root.
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.baseDir).getParentFile().toPath());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateClubActivity create = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
        // The cover frame opens a two-button dialog; its first button starts an activity whose OK
        // result, with no data, leads on to the cropper.
        click(create.findViewById(R.id.fl_club_cover_container));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_two_button_no_title_one));
        ShadowActivity screen = Shadows.shadowOf(create);
        screen.receiveResult(screen.getNextStartedActivity(), Activity.RESULT_OK, null);

        Intent crop = screen.getNextStartedActivity();
        // The cropper's output is a content Uri that also sits in the clip data with the
        // write-grant flag set, so the cropping app may write to it.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals(output, crop.getClipData().getItemAt(0).getUri());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Writes a few bytes at that Uri, as the cropper would; reporting the crop as done then
        // uploads the file.
        try (OutputStream out = create.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        // coverUrl is a private field of the screen, read by reflection; it is set once the upload
        // returns.
        TestServer.waitFor(() -> ReflectionHelpers.getField(create, "coverUrl") != null);
    }

    @Test
    public void anUploadedImageComesBackAsALinkAndAnEmptyFileIsRefused() throws Exception {
        File image = File.createTempFile("club", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Slot 0 holds a success as code:url, and slot 1 a failure as code:message.
        final String[] result = new String[2];
        ImageUploadView view = new ImageUploadView() {
            @Override
            public void onUploadFailed(String message, String code) {
                result[1] = code + ":" + message;
            }

            @Override
            public void onUploadSuccess(String message, String url, String code) {
                result[0] = code + ":" + url;
            }
        };
        // The third argument comes back as the code in the callback, so the link is checked after
        // "7:" and the base url of the test server's files.
        new ImageUploadPresenterImpl(view).uploadImage(image, "1", "7");
        TestServer.waitFor(() -> result[0] != null);
        assertTrue(result[0], result[0].startsWith("7:" + System.getProperty("mizhi.baseUrl") + "/files/"));

        // A new temp file is empty, and the server refuses it with a message, returned under code
        // 8.
        new ImageUploadPresenterImpl(view).uploadImage(File.createTempFile("empty", ".png"), "1", "8");
        TestServer.waitFor(() -> result[1] != null);
        assertEquals("8:没有收到图片", result[1]);
    }

    private static Intent clubIntent(String clubId) {
        // Club screens here read the club id from the clubId extra.
        return new Intent().putExtra("clubId", clubId);
    }

    /** Clicks as a user does: ButterKnife takes the next click only once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out, as a screen would, and returns the row at position. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Without the measure and layout no holder is bound, and this lookup returns null; a
        // position below the 1920-pixel height would also return null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

}
