/*
 * Every call starts from ConversationPresenterImpl.clubParams for the club id, adds its own
 * fields, and posts under the one tag made at construction. Loading members returns the
 * Gson-parsed bean; removing, dissolving and quitting pass the reply's text, as extracted by
 * ConversationPresenterImpl.contentOf, to the view, and each failure passes the server's message
 * text to that action's own view method.
 */
package com.garnetro.mizhi.presenter.club.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.ClubMemberBean;
import com.garnetro.mizhi.presenter.club.ClubMemberContract;

import java.util.Map;

import okhttp3.Call;

/**
 * A club's members, 20 a page with the owner first; removing members, dissolving and quitting.
 */
public class ClubMemberPresenter implements ClubMemberContract.ClubMemberContractPresenter {
    public static final String clubMembersUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/clubMembers.php";
    public static final String removeMembersUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/removeMembers.php";
    public static final String dissolveClubUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/dissolveClub.php";
    public static final String quitClubUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/quitClub.php";
    private ClubMemberContract.ClubMemberContractView view;
    /**
     * Creation milliseconds; every request of this presenter carries it.
     */
    private String tag = String.valueOf(System.currentTimeMillis());

    public ClubMemberPresenter(ClubMemberContract.ClubMemberContractView view) {
        this.view = view;
    }

    @Override
    public void loadMembers(String clubId, int page) {
        // The returned map gets entries added here, so clubParams must return a new mutable map on
        // each call.
        Map<String, String> params = ConversationPresenterImpl.clubParams(clubId);
        params.put("page", String.valueOf(page));
        // Page size is fixed at 20; the page number itself is not passed back to the view with the
        // result.
        params.put("size", "20");
        HttpPoster.post(tag, clubMembersUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.showMembers(gson.fromJson(response, ClubMemberBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                view.onLoadFailed(content);
            }
        });
    }

    @Override
    public void removeMembers(String clubId, String uids) {
        Map<String, String> params = ConversationPresenterImpl.clubParams(clubId);
        // uids is sent as one value, exactly as the caller formatted it.
        params.put("uids", uids);
        HttpPoster.post(tag, removeMembersUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Success shows the text taken from the reply as a tip; the member list is not
                // reloaded here.
                view.showTip(ConversationPresenterImpl.contentOf(response));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                view.showWarning(content);
            }
        });
    }

    @Override
    public void dissolveClub(String clubId) {
        // Dissolving needs only the club parameters, with no extra fields.
        HttpPoster.post(tag, dissolveClubUrl, ConversationPresenterImpl.clubParams(clubId), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onDissolveSuccess(ConversationPresenterImpl.contentOf(response));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                view.showNotice(content);
            }
        });
    }

    @Override
    public void quitClub(String clubId) {
        // Quitting posts the same club parameters as dissolving, only to the quit endpoint.
        HttpPoster.post(tag, quitClubUrl, ConversationPresenterImpl.clubParams(clubId), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onQuitSuccess(ConversationPresenterImpl.contentOf(response));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                view.showInfo(content);
            }
        });
    }
}
