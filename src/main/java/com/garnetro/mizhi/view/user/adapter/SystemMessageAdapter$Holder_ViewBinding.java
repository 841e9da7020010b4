/*
 * Wires the title, date, content and label views of a SystemMessageAdapter row into its Holder,
 * and clears them on unbind. The constructor runs from ButterKnife.bind in Holder's constructor.
 */
package com.garnetro.mizhi.view.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnetro.mizhi.R;

public class SystemMessageAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * unbind clears this to null, which is how a repeated unbind is detected.
   */
  private SystemMessageAdapter.Holder holder;

  @UiThread
  public SystemMessageAdapter$Holder_ViewBinding(SystemMessageAdapter.Holder holder, View source) {
    this.holder = holder;

    // Each lookup throws, naming the quoted field, if the id is missing from the row layout or the
    // view has another type.
    holder.messageTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_system_message_title, "field 'messageTitleTextView'", TextView.class);
    holder.dateTextView = Utils.findRequiredViewAsType(source, R.id.tv_system_message_date, "field 'dateTextView'", TextView.class);
    holder.messageContentTextView = Utils.findRequiredViewAsType(source, R.id.tv_system_message_content, "field 'messageContentTextView'", TextView.class);
    holder.lableIV = Utils.findRequiredViewAsType(source, R.id.iv_mizhi_sysmesage_zuopin_lable, "field 'lableIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageAdapter.Holder holder = this.holder;
    // A second unbind throws here.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Drops the holder's references to the row views.
    holder.messageTitleTextView = null;
    holder.dateTextView = null;
    holder.messageContentTextView = null;
    holder.lableIV = null;
  }
}
