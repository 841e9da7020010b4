/*
 * Connects SelectSongMaterialActivity to its inflated layout by looking up the pager, the four tab
 * labels and the song badge by id and storing them in the activity's fields. All four tab labels
 * send clicks to the activity's shared onClick, which switches on the view id. The badge sends
 * clicks to onClickSongContainerView. Each click goes through a debouncing listener. unbind
 * reverses all of this, and the parent binding handles the views the base activity declares.
 */
package com.garnetro.mizhi.view.ktv.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.common.activity.NormalBaseActivity_ViewBinding;
import com.garnetro.mizhi.view.common.widget.SongContainerView;

public class SelectSongMaterialActivity_ViewBinding extends NormalBaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind, which nulls it and uses the null as its guard against a
   * second unbind.
   */
  private SelectSongMaterialActivity target;

  /**
   * Each view is kept so that unbind can remove the click listener it attached.
   */
  private View viewAll;

  private View viewClub;

  private View viewMine;

  private View viewCollect;

  private View viewSongContainer;

  @UiThread
  public SelectSongMaterialActivity_ViewBinding(final SelectSongMaterialActivity target,
      View source) {
    // The base binding runs first, so the parent activity's views are bound before this subclass's
    // views.
    super(target, source);

    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing from the layout or the view has the
    // wrong type. The description string names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_select_song_material, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_song_material_all, "field 'mAllTextView' and method 'onClick'");
    target.mAllTextView = Utils.castView(view, R.id.tv_song_material_all, "field 'mAllTextView'", TextView.class);
    viewAll = view;
    // The four tab labels get identical listeners that hand the clicked view to onClick, so the
    // label's id chooses the tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_song_material_club, "field 'mClubTextView' and method 'onClick'");
    target.mClubTextView = Utils.castView(view, R.id.tv_song_material_club, "field 'mClubTextView'", TextView.class);
    viewClub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_song_material_mine, "field 'mMineTextView' and method 'onClick'");
    target.mMineTextView = Utils.castView(view, R.id.tv_song_material_mine, "field 'mMineTextView'", TextView.class);
    viewMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_song_material_collect, "field 'mCollectTextView' and method 'onClick'");
    target.mCollectTextView = Utils.castView(view, R.id.tv_song_material_collect, "field 'mCollectTextView'", TextView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.song_container, "field 'songContainerView' and method 'onClickSongContainerView'");
    target.songContainerView = Utils.castView(view, R.id.song_container, "field 'songContainerView'", SongContainerView.class);
    viewSongContainer = view;
    // The badge calls a method with no parameters, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSongContainerView();
      }
    });
  }

  @Override
  public void unbind() {
    SelectSongMaterialActivity target = this.target;
    // A second unbind fails here instead of clearing fields on an activity that is no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mAllTextView = null;
    target.mClubTextView = null;
    target.mMineTextView = null;
    target.mCollectTextView = null;
    target.songContainerView = null;

    // The listeners are removed before the stored views are dropped, so the views no longer
    // reference the activity.
    viewAll.setOnClickListener(null);
    viewAll = null;
    viewClub.setOnClickListener(null);
    viewClub = null;
    viewMine.setOnClickListener(null);
    viewMine = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewSongContainer.setOnClickListener(null);
    viewSongContainer = null;

    // The parent's bindings are cleared last, after this class's bindings.
    super.unbind();
  }
}
