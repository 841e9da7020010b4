package com.garnetro.mizhi.view.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.view.common.activity.MixDetailsActivity;
import com.garnetro.mizhi.view.mix.adapter.MixRowHolder;

import java.util.ArrayList;

/**
 * Rows of MixMoreActivity; a tap opens the mix request.
 */
public class MixMoreAdapter extends RecyclerView.Adapter<MixRowHolder> {

    private final Context context;
    private ArrayList<MaterialMixBean.content.MixBean> items;

    public MixMoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * The screen hands over its whole list after a refresh and a later page's rows after that,
     * having appended them to the whole list already; the adapter keeps showing the whole list.
     */
    public void updateData(ArrayList<MaterialMixBean.content.MixBean> list) {
        if (items == null) {
            items = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MixRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MixRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(MixRowHolder holder, int position) {
        final MaterialMixBean.content.MixBean mix = items.get(position);
        holder.bind(mix.title, mix.pic, mix.alias, mix.spic, mix.todorolename);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MixDetailsActivity.class);
                intent.putExtra("mid", mix.id);
                intent.putExtra("is_script_mix", mix.is_script);
                context.startActivity(intent);
            }
        });
    }
}
