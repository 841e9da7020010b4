/*
 * Connects the room screen's view to the server. Each IPresenter method starts one ApiRetrofit
 * request, runs it on the RxJava IO scheduler and delivers its result on the Android main thread.
 * The reply's content, or the error's display message, then goes to a matching IView callback. The
 * only shared state is the view reference given to the constructor, and every callback that
 * touches it checks it for null first. Several methods take extra arguments that are not sent to
 * the server but are handed back with the result, so the view can tie each reply to the action
 * that caused it.
 */
package com.garnetro.ktvlibrary.presenter;

import android.util.Log;

import com.garnetro.ktvlibrary.bean.ApplyPrivateChatBean;
import com.garnetro.ktvlibrary.bean.AuditMicBean;
import com.garnetro.ktvlibrary.bean.RoomInfoBean;
import com.garnetro.ktvlibrary.iInterface.RoomInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each method starts its own request. When several are in flight, their callbacks reach the view
 * in the order the replies arrive, not the order the calls were made.
 */
public class RoomPresenter implements RoomInterface.IPresenter {

  /**
   * Receives every result. It is set only in the constructor and no method here changes it, so the
   * null checks skip callbacks only when the presenter was built with a null view.
   */
  private RoomInterface.IView iView;

  public RoomPresenter(RoomInterface.IView iView) {
    this.iView = iView;
  }

  @Override
  public void getRoomInfo(String roomId) {
    // subscribeOn(io) keeps the network work off the main thread, and observeOn(mainThread) makes
    // every callback below run on the UI thread. Without observeOn, the view would be called from
    // a background thread, which Android forbids for UI updates.
    ApiRetrofit.getInstance().getRoomInfo(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<RoomInfoBean>() {
      // onError and onResultError both end in onGetRoomInfoError with the exception's display
      // message, so the view has a single error path whichever way the call failed. The other
      // methods follow the same pairing.
      @Override protected void onError(ApiException e) {
        if (iView != null) {
          iView.onGetRoomInfoError(e.getDisplayMessage());
        }
      }

      @Override public void onNext(RoomInfoBean roomInfoBean) {
        if (iView != null) {
          // The whole RoomInfoBean is passed on, while most other methods pass only the response's
          // getContent().
          iView.onGetRoomInfoOk(roomInfoBean);
        }
      }

      @Override protected void onResultError(ApiException e) {
        if (iView != null) {
          iView.onGetRoomInfoError(e.getDisplayMessage());
        }
      }
    });
  }

  @Override
  public void sendJoinChannelOk(String roomId) {
    // Success carries no data to the view; the BaseOKResponse body is dropped and only
    // onJoinChannelSuccess fires.
    ApiRetrofit.getInstance().sendJoinChannelOk(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<BaseOKResponse>() {
      @Override public void onNext(BaseOKResponse baseOKResponse) {
        if (iView != null) {
          iView.onJoinChannelSuccess();
        }
      }

      @Override protected void onError(ApiException e) {
        if (iView != null) {
          iView.onSendJoinChannelError(e.getDisplayMessage());
        }
      }

      @Override protected void onResultError(ApiException e) {
        if (iView != null) {
          iView.onSendJoinChannelError(e.getDisplayMessage());
        }
      }
    });
  }

  @Override
  public void leaveRoom(String roomId) {
    // Unlike the other BaseOKResponse calls, leaveRoom hands the view the whole response object
    // rather than its content.
    ApiRetrofit.getInstance().leaveRoom(roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<BaseOKResponse>() {
      @Override public void onNext(BaseOKResponse baseOKResponse) {
        if (iView != null) {
          iView.onLeaveRoomOk(baseOKResponse);
        }
      }

      @Override protected void onError(ApiException e) {
        if (iView != null) {
          iView.onLeaveRoomError(e.getDisplayMessage());
        }
      }

      @Override protected void onResultError(ApiException e) {
        if (iView != null) {
          iView.onLeaveRoomError(e.getDisplayMessage());
        }
      }
    });
  }

  @Override
  public void requestMQueue(String mid, String roomId) {
    // The view receives only getContent() of the reply. The mid and roomId are not echoed back, so
    // a caller with several queue requests in flight cannot tell them apart from the callback.
    ApiRetrofit.getInstance().requestMQueue(mid, roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<BaseOKResponse>() {
      @Override public void onNext(BaseOKResponse baseOKResponse) {
        if (iView != null) {
          iView.onRquestMQueueOk(baseOKResponse.getContent());
        }
      }

      @Override protected void onError(ApiException e) {
        if (iView != null) {
          iView.onRquestMQueueError(e.getDisplayMessage());
        }
      }

      @Override protected void onResultError(ApiException e) {
        if (iView != null) {
          iView.onRquestMQueueError(e.getDisplayMessage());
        }
      }
    });
  }

  @Override
  public void sendGift(String gifId, String cot, String fname, String roomId) {
    // The four arguments go to the server unchanged and in this order. Nothing here checks the
    // count or the ids, so validation is left to the server.
    ApiRetrofit.getInstance().sendGift(gifId, cot,fname,roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<BaseOKResponse>() {
      @Override public void onNext(BaseOKResponse baseOKResponse) {
        if (iView != null) {
          iView.onSendGiftOk(baseOKResponse.getContent());
        }
      }

      @Override protected void onError(ApiException e) {
        if (iView != null) {
          iView.onSendGiftError(e.getDisplayMessage());
        }
      }

      @Override protected void onResultError(ApiException e) {
        if (iView != null) {
          iView.onSendGiftError(e.getDisplayMessage());
        }
      }
    });
  }

  @Override
  public void applyMai(String mid, String roomId) {
    // Success passes the reply's content to onApplyMaiOk; both failure paths pass the display
    // message to onApplyMaiError.
    ApiRetrofit.getInstance().applyMai(mid, roomId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<BaseOKResponse>() {
      @Override public void onNext(BaseOKResponse baseOKResponse) {
        if (iView != null) {
          iView.onApplyMaiOk(baseOKResponse.getContent());
        }
      }

      @Override protected void onError(ApiException e) {
        if (iView != null) {
          iView.onApplyMaiError(e.getDisplayMessage());
        }
      }

      @Override protected void onResultError(ApiException e) {
        if (iView != null) {
          iView.onApplyMaiError(e.getDisplayMessage());
        }
      }
    });
  }

  @Override
  public void sendChatMessage(String roomId, String text) {
    // The text is sent as given, with no trimming or empty check here, so an empty string still
    // makes a request.
    ApiRetrofit.getInstance().sendChatMessage(roomId, text).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<BaseOKResponse>() {
      @Override public void onNext(BaseOKResponse baseOKResponse) {
        if (iView != null) {
          iView.onSendChatMessageOk(baseOKResponse.getContent());
        }
      }

      @Override protected void onError(ApiException e) {
        if (iView != null) {
          iView.onSendChatMessageError(e.getDisplayMessage());
        }
      }

      @Override protected void onResultError(ApiException e) {
        if (iView != null) {
          iView.onSendChatMessageError(e.getDisplayMessage());
        }
      }
    });
  }

  @Override
  public void changeMusic(String roomId, String nowMid, String changeMid) {
    ApiRetrofit.getInstance().changeMusic(roomId, nowMid, changeMid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<BaseOKResponse>() {
      @Override protected void onError(ApiException e) {}

      @Override public void onNext(BaseOKResponse baseOKResponse) {

      }

      @Override protected void onResultError(ApiException e) {}
    });
  }

  @Override
  public void preStartOrPause(String mid, String onCcocurr, String usern, String roomId, String status) {
    // All five strings, status included, are forwarded as-is. This presenter does not interpret
    // status, so its values are whatever the server accepts.
    ApiRetrofit.getInstance()
        .preStartOrPause(mid, onCcocurr, usern, roomId, status)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<BaseOKResponse>() {
          @Override public void onNext(BaseOKResponse baseOKResponse) {
            if (iView != null) {
              iView.onPreStartOrPauseOk(baseOKResponse.getContent());
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.onPreStartOrPauseError(e.getDisplayMessage());
            }
          }

          @Override protected void onResultError(ApiException e) {
            if (iView != null) {
              iView.onPreStartOrPauseError(e.getDisplayMessage());
            }
          }
        });
  }

  @Override
  public void upDowmMic(String replyuser, String roomId, String edit, boolean isAgree, int pos) {
    // Only replyuser, roomId and edit are sent. isAgree and pos are captured by the callback and
    // returned on success and on both error paths, so the view can update the list item at pos.
    ApiRetrofit.getInstance()
        .upDownMic(replyuser, roomId, edit)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<AuditMicBean>() {
          @Override public void onNext(AuditMicBean auditMicBean) {
            // The bean and its nested content must both be non-null. If either is null, the view
            // gets neither an OK nor an error callback for this request.
            if (iView != null&&auditMicBean!=null&&auditMicBean.getContent()!=null) {
              iView.upDowmMicOK(auditMicBean.getContent().getAct(), auditMicBean.getContent().getContent(),isAgree, pos);
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.upDowmMicError(e.getDisplayMessage(),isAgree, pos);
            }
          }

          @Override protected void onResultError(ApiException e) {
            if (iView != null) {
              iView.upDowmMicError(e.getDisplayMessage(),isAgree, pos);
            }
          }
        });
  }

  @Override
  public void userEditorMic(String act, String channel, String userId) {
    // act is sent and also passed back on every outcome, so one pair of view callbacks can serve
    // several actions. downMicBeforeApplyPrivateChat reuses this same endpoint with act "3".
    ApiRetrofit.getInstance()
        .userEditorMic(act, channel, userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<BaseOKResponse>() {
          @Override public void onNext(BaseOKResponse baseOKResponse) {
            // A null response is skipped silently; the view hears nothing for that request.
            if (iView != null&&baseOKResponse!=null) {
              iView.userEditorMicOK(baseOKResponse.getContent(),act);
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.userEditorMicError(e.getDisplayMessage(),act);
            }
          }

          @Override protected void onResultError(ApiException e) {
            if (iView != null) {
              iView.userEditorMicError(e.getDisplayMessage(),act);
            }
          }
        });
  }

  @Override
  public void applyPrivateChat(String to_user, String roomId) {
    // The full ApplyPrivateChatBean goes to the view, not just a content field, when it is
    // non-null.
    ApiRetrofit.getInstance()
        .applyPrivateChat(to_user, roomId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<ApplyPrivateChatBean>() {
          @Override public void onNext(ApplyPrivateChatBean applyPrivateChatBean) {
            if (iView != null&&applyPrivateChatBean!=null) {
              iView.onApplyPrivateChatOk(applyPrivateChatBean);
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.onApplyPrivateChatError(e.getDisplayMessage());
            }
          }

          @Override protected void onResultError(ApiException e) {
            if (iView != null) {
              iView.onApplyPrivateChatError(e.getDisplayMessage());
            }
          }
        });
  }

  @Override
  public void closePrivateChat(String roomId, String tuid, String unique_id, String fuid,
      boolean boolean1Mic, boolean boolean2Mic, boolean isnewPrivate, final String newApplyUid) {
    // Only the four ids are sent. The three booleans and newApplyUid come back only on success;
    // the error callback gets just the message, so the view must keep its own copy if it needs
    // them after a failure.
    ApiRetrofit.getInstance()
        .closePrivateChat(roomId, tuid, unique_id,fuid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<BaseOKResponse>() {
          @Override public void onNext(BaseOKResponse baseOKResponse) {
            if (iView != null&&baseOKResponse!=null) {
              iView.onClosePrivateChatOk(baseOKResponse.getContent(),boolean1Mic,boolean2Mic,isnewPrivate,newApplyUid);
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.onClosePrivateChatError(e.getDisplayMessage());
            }
          }

          @Override protected void onResultError(ApiException e) {
            if (iView != null) {
              iView.onClosePrivateChatError(e.getDisplayMessage());
            }
          }
        });
  }

  /**
   * Calls the userEditorMic endpoint with roomId in its channel position. On success, touid,
   * isApply and touidunique are handed back so the view can go on with the private-chat step; on
   * failure only the message is returned.
   */
  @Override
  public void downMicBeforeApplyPrivateChat(String roomId, String userId, final String touid, final boolean isApply,final String touidunique) {
    // act "3" takes the user off the mic before the private chat goes ahead
    ApiRetrofit.getInstance().userEditorMic("3",roomId, userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<BaseOKResponse>() {
          @Override public void onNext(BaseOKResponse baseOKResponse) {
            if (iView != null&&baseOKResponse!=null) {
              iView.onDownMicBeforeApplyPrivateOk(touid,isApply,touidunique);
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.onDownMicBeforeApplyPrivateError(e.getDisplayMessage());
            }
          }

          @Override protected void onResultError(ApiException e) {
            if (iView != null) {
              iView.onDownMicBeforeApplyPrivateError(e.getDisplayMessage());
            }
          }
        });
  }

  @Override
  public void agreePrivateChat(String uuid, String targetId, String userId) {
    // Logs each of the three arguments at error level before the request is sent.
    Log.e("我的消息", "agreePrivateChat: rid -- "+uuid );
    Log.e("我的消息", "agreePrivateChat: tuid -- "+targetId );
    Log.e("我的消息", "agreePrivateChat: unique_id -- "+userId );
    // The arguments are forwarded positionally, so the caller's order must match what the agree
    // endpoint expects.
    ApiRetrofit.getInstance().agreePrivateChat(uuid,targetId,userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<BaseOKResponse>() {
          @Override public void onNext(BaseOKResponse baseOKResponse) {
            if (iView != null&&baseOKResponse!=null) {
              iView.onAgreePrivateOk(baseOKResponse.getContent());
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.onAgreePrivateError(e.getDisplayMessage());
            }
          }

          @Override protected void onResultError(ApiException e) {
            if (iView != null) {
              iView.onAgreePrivateError(e.getDisplayMessage());
            }
          }
        });
  }

  @Override
  public void send15sTips(String roomId, String nickname) {
    // Sends the roomId and nickname; a successful reply's content goes to onSend15sTipsOk.
    ApiRetrofit.getInstance().send15sTips(roomId, nickname)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<BaseOKResponse>() {
          @Override public void onNext(BaseOKResponse responseBody) {
            if (iView != null&&responseBody!=null) {
              iView.onSend15sTipsOk(responseBody.getContent());
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.onSend15sTipsError(e.getDisplayMessage());
            }
          }

          @Override protected void onResultError(ApiException e) {}
        });
  }

  @Override
  public void changeBanZou(String roomId,String nowMid,String changeMid) {
    // Takes the same three arguments as changeMusic. Success and onError are passed to the view.
    ApiRetrofit.getInstance().changeBanZou(roomId, nowMid, changeMid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<BaseOKResponse>() {
          @Override public void onNext(BaseOKResponse responseBody) {
            if (iView != null&&responseBody!=null) {
              iView.onChangeBanZouOk(responseBody.getContent());
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.onChangeBanZouError(e.getDisplayMessage());
            }
          }

          @Override protected void onResultError(ApiException e) {}
        });
  }
  @Override
  public void updateSongStatus(String roomId, String mid) {
    // Success passes the reply's content to onUpdateSongStatusOk; both failure paths go to
    // onUpdateSongStatusError.
    ApiRetrofit.getInstance().updateSongStatus(roomId,mid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<BaseOKResponse>() {
          @Override public void onNext(BaseOKResponse baseOKResponse) {
            if (iView != null&&baseOKResponse!=null) {
              iView.onUpdateSongStatusOk(baseOKResponse.getContent());
            }
          }

          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.onUpdateSongStatusError(e.getDisplayMessage());
            }
          }

          @Override protected void onResultError(ApiException e) {
            if (iView != null) {
              iView.onUpdateSongStatusError(e.getDisplayMessage());
            }
          }
        });
  }

  /**
   * Passes its three arguments unchanged and in order to ApiRetrofit.pauseMic.
   */
  @Override
  public void pauseMic(String unqueID, String roomId, String touid) {
    ApiRetrofit.getInstance().pauseMic(unqueID,roomId,touid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<BaseOKResponse>() {
          @Override protected void onError(ApiException e) {
            if (iView != null) {
              iView.onUpdateSongStatusError(e.getDisplayMessage());
            }
          }

          @Override public void onNext(BaseOKResponse baseOKResponse) {

          }

          @Override protected void onResultError(ApiException e) {
            if (iView != null) {
              iView.onUpdateSongStatusError(e.getDisplayMessage());
            }
          }
        });
  }
}
