/*
 * Fills the seven views of a SearchMaterailAdapter material row: the clickable layout, the cover
 * image, the title, author and count texts, and the two sex icons. Each is looked up by id and
 * cast to its field type, so a layout missing any id fails as soon as the holder is built. unbind
 * clears all seven fields once; calling it again throws IllegalStateException.
 */
package com.garnetro.mizhi.view.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class SearchMaterailAdapter$MyHolder_ViewBinding implements Unbinder {
  private SearchMaterailAdapter.MyHolder target;

  @UiThread
  public SearchMaterailAdapter$MyHolder_ViewBinding(SearchMaterailAdapter.MyHolder target,
      View source) {
    this.target = target;

      target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_item_material_info_layout, "field 'rl_layout'", RelativeLayout.class);
      target.iv_fover = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_fover, "field 'iv_fover'", ImageView.class);
      target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_title, "field 'tv_title'", TextView.class);
      target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_from, "field 'tv_author'", TextView.class);
      target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_item_material_info_num, "field 'tv_num'", TextView.class);
      // iv_sex and iv_sex1 are both bound even when hidden; updateSexIcons in the adapter decides
      // which of them show.
      target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_sex, "field 'iv_sex'", ImageView.class);
      target.iv_sex1 = Utils.findRequiredViewAsType(source, R.id.iv_item_material_info_sex1, "field 'iv_sex1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMaterailAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the null check above catches a second unbind.
    this.target = null;

    target.rl_layout = null;
    target.iv_fover = null;
    target.tv_title = null;
    target.tv_author = null;
    target.tv_num = null;
    target.iv_sex = null;
    target.iv_sex1 = null;
  }
}
