/*
 * Shows subtitle lines as editable text fields and writes the user's edits back into the SrtBean
 * objects. The adapter keeps a reference to the list passed to setItems, so the caller's beans see
 * each change. Each holder's focus listener does the write: gaining focus shows the bare text for
 * editing, and losing focus stores it, marks the bean and rebinds the row. The rebind restores the
 * speaker prefix and the white color. isBinding lets that listener ignore callbacks that arrive
 * while onBindViewHolder is filling a row.
 */
package com.garnetro.mizhi.view.dub.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnetro.mizhi.R;
import com.garnetro.mizhi.view.dub.widget.srt.SrtBean;

import java.util.ArrayList;
import java.util.List;

public class EditSrtAdapter extends RecyclerView.Adapter {

    private List<SrtBean> items = new ArrayList<>();
    private boolean isBinding;
    public EditSrtAdapter() {

    }

    public void setItems(List<SrtBean> items) {
        // Null or empty lists are ignored, so the current rows stay; a non-empty list is kept by
        // reference, not copied.
        if (items != null && items.size() != 0) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_srt, parent, false);
        return new SrtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        isBinding = true;
        SrtViewHolder viewHolder = (SrtViewHolder) holder;

        // With a speaker the field shows "speaker: text", e.g. speaker A and text hi give "A: hi";
        // without one it shows only the text.
        if (!TextUtils.isEmpty(items.get(position).getSpeaker())) {

            viewHolder.editText.setText(items.get(position).getSpeaker() + ":" + " " + items.get(position).getText());
        } else {
            viewHolder.editText.setText(items.get(position).getText());
        }
        // Beans marked by the focus listener after an edit are drawn white; the others use the
        // grey color.
        if (items.get(position).getMarked()) {
            viewHolder.editText.setTextColor(viewHolder.editText.getResources().getColor(R.color.white));
        } else {
            viewHolder.editText.setTextColor(viewHolder.editText.getResources().getColor(R.color.whilea9a9aa));
        }
        isBinding = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SrtViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.edit_srt_input)
        EditText editText;

        @BindView(R.id.edit_srt_name)
        TextView tv_name;

        SrtViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // getAdapterPosition is negative when the holder has no current position, and
                    // such callbacks are skipped.
                    int index = getAdapterPosition();
                    if (index >= 0 && !isBinding) {
                        EditText editText = (EditText) v;
                        if (!hasFocus) {
                            // Focus gain showed only the bare text, so the value saved here does
                            // not include the speaker prefix.
                            items.get(index).setText(editText.getText().toString());
                            items.get(index).setMarked(true);
                            try {
                                // notifyItemChanged can throw when called during a layout pass or
                                // scroll; the exception is printed instead of propagated.
                                notifyItemChanged(index);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ((EditText) v).setText(items.get(index).getText());
                            editText.setTextColor(editText.getResources().getColor(R.color.white));
                        }
                    }
                }
            });

        }


    }

}
