/*
 * Lists image effects as thumbnails with names and keeps one selected effect, highlighted by the
 * accent color behind its thumbnail. A tap on a row is ignored while the shared progress indicator
 * is visible. It is also ignored when the row is already selected, unless reApplyFilter is set.
 * Otherwise the selection moves to that row and its Effect goes to the ICallBack. setSelectedPos
 * does the same from code without either check, and getSelectedItem returns the Effect at the
 * current selection.
 */
package com.ZalreTec.PhotextTextOnPhotos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.gpuImagePlusHelper.Effect;
import com.ZalreTec.PhotextTextOnPhotos.utility.ICallBack;
import com.wang.avi.AVLoadingIndicatorView;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private Context context;

    /**
     * Index into filters of the highlighted effect; it starts at the first entry and must stay
     * below filters.length for getSelectedItem to succeed.
     */
    private int selected = 0;

    private Effect[] filters;

    private ICallBack iCallBack;
    /**
     * The caller owns this indicator; its visibility is the only signal used here to tell that an
     * effect is still being applied.
     */
    private AVLoadingIndicatorView progressBar;

    public FilterAdapter(Context context,
                         AVLoadingIndicatorView progressBar, Effect[] filters,
                         ICallBack iCallBack) {
        this.filters = filters;
        this.context = context;
        this.iCallBack = iCallBack;
        this.progressBar = progressBar;
    }


    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.filter_item_layout, parent, false);
        return new FilterHolder(root);
    }


    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {
        final Effect effect = filters[position];
        holder.thumbImage.setImageResource(effect.preRes);
        holder.filterName.setText(effect.name);

        if (position == selected) {
            holder.thumbSelected.setBackgroundResource(R.color.colorAccent);
        } else {
            // Resource id 0 clears the background, which matters because a recycled holder may
            // still show the highlight from a row it bound earlier.
            holder.thumbSelected.setBackgroundResource(0);
        }
        // A fresh listener is set on every bind so that it captures this row's own position and
        // effect.
        holder.filterRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ignore taps while a filter is still being applied
                if (progressBar.getVisibility() == View.VISIBLE) {
                    return;
                }

                // With selected at 2, a second tap on row 2 does nothing unless reApplyFilter is
                // true, in which case the same effect is sent again.
                if (selected == position && !reApplyFilter) {
                    return;
                }
                setSelected(position);
                iCallBack.onComplete(effect);
            }
        });
    }

    public void setSelected(int position) {

        selected = position;
        notifyDataSetChanged();
    }

    public Effect getSelectedItem() {
        return filters[selected];
    }

    @Override
    public int getItemCount() {
        // A null filters array gives an empty list instead of a NullPointerException.
        return filters == null ? 0 : filters.length;
    }

    /**
     * Only the FilterHolder constructor reads this, so it changes the text color only for holders
     * created after it is set.
     */
    public boolean blackText;
    public boolean reApplyFilter;

    public void setSelectedPos(int i) {
        setSelected(i);
        // Unlike a tap, this skips the progress and reApplyFilter checks; an index outside filters
        // throws ArrayIndexOutOfBoundsException in getSelectedItem.
        iCallBack.onComplete(getSelectedItem());

    }

    class FilterHolder extends RecyclerView.ViewHolder {
        private FrameLayout filterRoot;
        private ImageView thumbImage;
        private TextView filterName;
        private View thumbSelected;

        public FilterHolder(View itemView) {
            super(itemView);

            thumbImage = itemView
                    .findViewById(R.id.filter_thumb_image);
            filterName = itemView
                    .findViewById(R.id.filter_thumb_name);
            filterRoot = itemView.findViewById(R.id.filter_root);
            thumbSelected = itemView.findViewById(R.id.filter_thumb_selected);

            if (blackText)
                filterName.setTextColor(Color.BLACK);

        }

    }
}
