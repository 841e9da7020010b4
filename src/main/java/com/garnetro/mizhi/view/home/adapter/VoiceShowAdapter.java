/*
 * Shows voice-show rows through the shared HeaderGridAdapter, reading title, alias and pic from
 * either of two bean types. The ItemListener decides behaviour at bind and tap time. When one is
 * set, bindHeader labels and wires three tabs and row taps go to it. When none is set, both cases
 * fall back to HeaderGridAdapter.
 */
package com.garnetro.mizhi.view.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.javabean.FanjuVoiceShowBean;
import com.garnetro.mizhi.model.javabean.HomeVoiceShowBean;

/**
 * The voice-show grid. Rows are FanjuVoiceShowBean or HomeVoiceShowBean entries; with an
 * ItemListener the head row holds three tabs, with an ItemActionListener the two sort buttons.
 */
public class VoiceShowAdapter extends HeaderGridAdapter<Object> {

    /** Taps on the rows and on the three tabs of the head row. */
    public interface ItemListener {
        void onItemClick(int position);

        void onFirstTabClick();

        void onSecondTabClick();

        void onThirdTabClick();
    }

    /**
     * Null unless set by the two-argument constructor or setItemListener, and checked on every
     * header bind and row tap.
     */
    private ItemListener itemListener;

    public VoiceShowAdapter(Context context) {
        super(context, false);
    }

    public VoiceShowAdapter(Context context, ItemListener listener) {
        // Passes true to HeaderGridAdapter, unlike the context-only constructor.
        super(context, true);
        this.itemListener = listener;
    }

    public void setItemListener(ItemListener listener) {
        // Changes only which branch bindHeader and onItemClick take, and the flag already given to
        // super stays as constructed.
        this.itemListener = listener;
    }

    @Override
    void bindHeader(TextView first, TextView second, TextView third) {
        if (itemListener == null) {
            // Without a listener the header is bound as HeaderGridAdapter binds it, and the return
            // skips the tab setup.
            super.bindHeader(first, second, third);
            return;
        }
        first.setText(R.string.home_tab_first);
        second.setText(R.string.home_tab_second);
        third.setText(R.string.home_tab_third);
        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One shared listener tells the tabs apart by view id, so any view other than tab1
                // or tab2 goes to the third tab.
                if (v.getId() == R.id.tv_home_list_tab1) itemListener.onFirstTabClick();
                else if (v.getId() == R.id.tv_home_list_tab2) itemListener.onSecondTabClick();
                else itemListener.onThirdTabClick();
            }
        };
        first.setOnClickListener(tabs);
        second.setOnClickListener(tabs);
        third.setOnClickListener(tabs);
    }

    @Override
    void onItemClick(int position) {
        // Without a listener the tap goes to HeaderGridAdapter's own handling.
        if (itemListener != null) itemListener.onItemClick(position);
        else super.onItemClick(position);
    }

    @Override
    String titleOf(Object item) {
        // Any row that is not a HomeVoiceShowBean entry is cast to FanjuVoiceShowBean, so rows of
        // another type throw ClassCastException. The same applies in aliasOf and picOf.
        return item instanceof HomeVoiceShowBean.ContentEntity.ListEntity ? ((HomeVoiceShowBean.ContentEntity.ListEntity) item).getTitle()
                : ((FanjuVoiceShowBean.ContentEntity.ListEntity) item).getTitle();
    }

    @Override
    String aliasOf(Object item) {
        return item instanceof HomeVoiceShowBean.ContentEntity.ListEntity ? ((HomeVoiceShowBean.ContentEntity.ListEntity) item).getAlias()
                : ((FanjuVoiceShowBean.ContentEntity.ListEntity) item).getAlias();
    }

    @Override
    String picOf(Object item) {
        return item instanceof HomeVoiceShowBean.ContentEntity.ListEntity ? ((HomeVoiceShowBean.ContentEntity.ListEntity) item).getPic()
                : ((FanjuVoiceShowBean.ContentEntity.ListEntity) item).getPic();
    }
}
