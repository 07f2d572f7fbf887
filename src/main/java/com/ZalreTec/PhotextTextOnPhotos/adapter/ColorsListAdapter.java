/*
 * Shows a fixed palette, read from the rainbow integer array resource, as a list of color
 * swatches. Each bound row stores its color int as the container's tag and its position under a
 * second tag key. A tap on the container passes the color to the ICallBack, records the tapped
 * position in selectedItem and asks the whole list to rebind.
 */
package com.ZalreTec.PhotextTextOnPhotos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.utility.ICallBack;

public class ColorsListAdapter extends RecyclerView.Adapter<ColorsListAdapter.ViewHolder> {

    private int[] colors = null;
    private Context context;
    private ICallBack iCallBack;
    private int selectedItem = 0;

    public ColorsListAdapter(Context context, ICallBack iCallBack) {
        this.context = context;
        // Palette size and order come from this resource, and getItemCount and every bind index
        // into it, so positions run from 0 to colors.length - 1.
        colors = context.getResources().getIntArray(R.array.rainbow);
        this.iCallBack = iCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_color, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {


        int color = colors[position];

        viewHolder.viewColor.setBackgroundColor(color);
        // The color is stored as a boxed Integer, and the click handler hands exactly this tag to
        // the callback.
        viewHolder.cont.setTag(colors[position]);
        // the position is kept under a second key so the click handler can read it back
        viewHolder.cont.setTag(R.string.action_settings, position);


    }

    @Override
    public int getItemCount() {

        return colors.length;
    }


    public void setSelectedLast() {
        // For a palette of 12 colors this sets selectedItem to 11, the last position; an empty
        // palette would give -1.
        selectedItem = colors.length-1;
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewColor)
        View viewColor;
        @BindView(R.id.cont)
        View cont;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            // The callback runs before selectedItem changes and receives the color tag, not the
            // position.
            iCallBack.onComplete(view.getTag());
            selectedItem = (int) view.getTag(R.string.action_settings);
            // notifyDataSetChanged rebinds every visible row, not just the previous and new
            // selections.
            ColorsListAdapter.this.notifyDataSetChanged();
        }


    }
}
