/*
 * Connects a MyHeadViewHolder to the views of one inflated header layout and later disconnects it.
 * The constructor looks up each of the twenty-four views by its resource id inside source and
 * assigns it to the matching holder field. unbind nulls every one of those fields and drops the
 * holder reference. Lookups go through Utils.findRequiredViewAsType, so a layout that lacks one of
 * these ids, or has a view of another type there, fails at construction with an exception naming
 * the field.
 */
package com.garnetro.mizhi.view.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class VideoDetailsCommentFragmentAdapter$MyHeadViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder. It becomes null after unbind, which is how a second unbind is detected.
   */
  private VideoDetailsCommentFragmentAdapter.MyHeadViewHolder target;

  @UiThread
  public VideoDetailsCommentFragmentAdapter$MyHeadViewHolder_ViewBinding(
      VideoDetailsCommentFragmentAdapter.MyHeadViewHolder target, View source) {
    // Stored before the lookups so that unbind can later reach the holder whose fields were filled
    // here.
    this.target = target;

    // Role A block: the row container, avatar, follow icon, user name and role name, each looked
    // up under source.
    target.rl_video_details_rolea = Utils.findRequiredViewAsType(source, R.id.rl_video_details_rolea, "field 'rl_video_details_rolea'",
        RelativeLayout.class);
    target.rolea_user_image = Utils.findRequiredViewAsType(source, R.id.rolea_user_image, "field 'rolea_user_image'",
        RoundImageView.class);
    target.iv_rolea_guanzhu = Utils.findRequiredViewAsType(source, R.id.iv_rolea_guanzhu, "field 'iv_rolea_guanzhu'",
        ImageView.class);
    target.rolea_user_name = Utils.findRequiredViewAsType(source, R.id.rolea_user_name, "field 'rolea_user_name'",
        TextView.class);
    target.rolea_juese_name = Utils.findRequiredViewAsType(source, R.id.rolea_juese_name, "field 'rolea_juese_name'",
        TextView.class);
    // Role B block, mirroring role A with the roleb ids and the same view types.
    target.rl_video_details_roleb = Utils.findRequiredViewAsType(source, R.id.rl_video_details_roleb, "field 'rl_video_details_roleb'",
        RelativeLayout.class);
    target.roleb_user_image = Utils.findRequiredViewAsType(source, R.id.roleb_user_image, "field 'roleb_user_image'",
        RoundImageView.class);
    target.iv_roleb_guanzhu = Utils.findRequiredViewAsType(source, R.id.iv_roleb_guanzhu, "field 'iv_roleb_guanzhu'",
        ImageView.class);
    target.roleb_user_name = Utils.findRequiredViewAsType(source, R.id.roleb_user_name, "field 'roleb_user_name'",
        TextView.class);
    target.roleb_juese_name = Utils.findRequiredViewAsType(source, R.id.roleb_juese_name, "field 'roleb_juese_name'",
        TextView.class);
    // From here on, field names differ from their ids; mTitleTV, for example, comes from
    // tv_video_details_title. The quoted string names the field, so an error message points at the
    // holder field rather than the id.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_video_details_title, "field 'mTitleTV'", TextView.class);
    target.mPlayNumTV = Utils.findRequiredViewAsType(source, R.id.tv_video_details_play_num, "field 'mPlayNumTV'",
        TextView.class);
    target.mDateTV = Utils.findRequiredViewAsType(source, R.id.tv_video_details_date, "field 'mDateTV'", TextView.class);
    target.tv_material_title = Utils.findRequiredViewAsType(source, R.id.tv_material_title, "field 'tv_material_title'",
        TextView.class);
    target.tv_material_author_name = Utils.findRequiredViewAsType(source, R.id.tv_material_author_name, "field 'tv_material_author_name'",
        TextView.class);
    target.mShareNumTV = Utils.findRequiredViewAsType(source, R.id.tv_video_details_share, "field 'mShareNumTV'",
        TextView.class);
    target.mLoveNumTV = Utils.findRequiredViewAsType(source, R.id.tv_video_details_collect, "field 'mLoveNumTV'",
        TextView.class);
    target.mLoveIconIV = Utils.findRequiredViewAsType(source, R.id.iv_video_details_collect, "field 'mLoveIconIV'",
        ImageView.class);
    target.mCommentNumTV = Utils.findRequiredViewAsType(source, R.id.tv_video_comment_num, "field 'mCommentNumTV'",
        TextView.class);
    target.mShareLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_details_share, "field 'mShareLinearLayout'",
        LinearLayout.class);
    target.mLoveLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_details_collect, "field 'mLoveLinearLayout'",
        LinearLayout.class);
    target.mDubLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_details_dub, "field 'mDubLinearLayout'",
        LinearLayout.class);
    // The label container is a FlexboxLayout, so the layout must hold that type under
    // flexBox_video_details or the lookup fails.
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexBox_video_details, "field 'mFlexboxLayout'",
        FlexboxLayout.class);
    target.mDubIV = Utils.findRequiredViewAsType(source, R.id.iv_video_details_dub, "field 'mDubIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailsCommentFragmentAdapter.MyHeadViewHolder target = this.target;
    // A second unbind throws IllegalStateException because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the check above, even though the local
    // copy is still used below.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a view added to one list needs
    // adding to the other.
    target.rl_video_details_rolea = null;
    target.rolea_user_image = null;
    target.iv_rolea_guanzhu = null;
    target.rolea_user_name = null;
    target.rolea_juese_name = null;
    target.rl_video_details_roleb = null;
    target.roleb_user_image = null;
    target.iv_roleb_guanzhu = null;
    target.roleb_user_name = null;
    target.roleb_juese_name = null;
    target.mTitleTV = null;
    target.mPlayNumTV = null;
    target.mDateTV = null;
    target.tv_material_title = null;
    target.tv_material_author_name = null;
    target.mShareNumTV = null;
    target.mLoveNumTV = null;
    target.mLoveIconIV = null;
    target.mCommentNumTV = null;
    target.mShareLinearLayout = null;
    target.mLoveLinearLayout = null;
    target.mDubLinearLayout = null;
    target.mFlexboxLayout = null;
    target.mDubIV = null;
  }
}
