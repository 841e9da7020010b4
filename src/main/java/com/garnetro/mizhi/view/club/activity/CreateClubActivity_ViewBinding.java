/*
 * Connects CreateClubActivity's form views to its fields and routes clicks on the avatar, the
 * cover container and the create button to its onClick. That method's switch on the view id must
 * cover these three ids. unbind clears every bound field and listener, then the base class
 * bindings, and may run only once.
 */
package com.garnetro.mizhi.view.club.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.LoadingProrgessBar;
import com.garnetro.mizhi.view.common.widget.RoundImageView;

public class CreateClubActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  private CreateClubActivity target;

  /**
   * These three fields keep the clickable views so that unbind can remove their listeners.
   */
  private View clubIconView;

  private View coverContainerView;

  private View createClubView;

  @UiThread
  public CreateClubActivity_ViewBinding(final CreateClubActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each clickable view is fetched once as a View and then cast, so the same object serves as
    // both the activity's field and the holder of the listener.
    view = Utils.findRequiredView(source, R.id.club_icon, "field 'club_icon' and method 'onClick'");
    target.club_icon = Utils.castView(view, R.id.club_icon, "field 'club_icon'", RoundImageView.class);
    clubIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_club_name = Utils.findRequiredViewAsType(source, R.id.et_club_name, "field 'et_club_name'", EditText.class);
    target.name_text_watcher = Utils.findRequiredViewAsType(source, R.id.name_text_watcher, "field 'name_text_watcher'", TextView.class);
    target.et_club_desc = Utils.findRequiredViewAsType(source, R.id.et_club_desc, "field 'et_club_desc'", EditText.class);
    target.desc_text_watcher = Utils.findRequiredViewAsType(source, R.id.desc_text_watcher, "field 'desc_text_watcher'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_club_cover_container, "field 'fl_club_cover_container' and method 'onClick'");
    target.fl_club_cover_container = Utils.castView(view, R.id.fl_club_cover_container, "field 'fl_club_cover_container'", FrameLayout.class);
    coverContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_club_cover = Utils.findRequiredViewAsType(source, R.id.iv_club_cover, "field 'iv_club_cover'", ImageView.class);
    target.iv_add_club_cover = Utils.findRequiredViewAsType(source, R.id.iv_add_club_cover, "field 'iv_add_club_cover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_create_club, "field 'tv_create_club' and method 'onClick'");
    target.tv_create_club = Utils.castView(view, R.id.tv_create_club, "field 'tv_create_club'", TextView.class);
    createClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The progress bar is bound from the pb_loading_progress id into mLoadingProrgessBar, so the
    // field name and the layout id differ.
    target.mLoadingProrgessBar = Utils.findRequiredViewAsType(source, R.id.pb_loading_progress, "field 'mLoadingProrgessBar'", LoadingProrgessBar.class);
  }

  @Override
  public void unbind() {
    CreateClubActivity target = this.target;
    // A null target means the bindings were already cleared, and a second unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After these assignments the activity's view fields are null, which is why its progress
    // helpers check mLoadingProrgessBar for null.
    target.club_icon = null;
    target.et_club_name = null;
    target.name_text_watcher = null;
    target.et_club_desc = null;
    target.desc_text_watcher = null;
    target.fl_club_cover_container = null;
    target.iv_club_cover = null;
    target.iv_add_club_cover = null;
    target.tv_create_club = null;
    target.mLoadingProrgessBar = null;

    clubIconView.setOnClickListener(null);
    clubIconView = null;
    coverContainerView.setOnClickListener(null);
    coverContainerView = null;
    createClubView.setOnClickListener(null);
    createClubView = null;

    // The base class bindings are released only after this class's own.
    super.unbind();
  }
}
