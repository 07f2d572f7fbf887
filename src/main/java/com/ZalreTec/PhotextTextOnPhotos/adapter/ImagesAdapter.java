/*
 * Shows the drawable resource ids in DataHelper.images as square cells, each half the screen
 * width, and loads each image with Glide. Each cell's container stores the resource id as its tag
 * and its position under a second key. A tap passes the resource id to the ICallBack without
 * tracking any selection.
 */
package com.ZalreTec.PhotextTextOnPhotos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.component.DataHelper;
import com.ZalreTec.PhotextTextOnPhotos.utility.AppUtilityMethods;
import com.ZalreTec.PhotextTextOnPhotos.utility.ICallBack;
import com.bumptech.glide.Glide;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {

    private int[] images = null;
    private Context context;
    private ICallBack iCallBack;
    /**
     * Cell edge in pixels: on a screen 1080 pixels wide this is 540, and integer division drops
     * the half pixel on an odd width.
     */
    private int size;

    public ImagesAdapter(Context context, ICallBack iCallBack) {
        this.context = context;
        // The field shares the DataHelper.images array itself, so that array's length is the item
        // count.
        images = DataHelper.images;
        this.iCallBack = iCallBack;
        // two square cells per screen width
        size = AppUtilityMethods.getInstance().getDisplayMatrics(context).widthPixels / 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_images, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {


        int image = images[position];

        // Glide loads asynchronously; binding a recycled holder starts a new request into the same
        // ImageView, which takes the place of its earlier one.
        Glide.with(context).load(image).into(viewHolder.ivMain);

        viewHolder.cont.setTag(images[position]);
        viewHolder.cont.setTag(R.string.action_settings, position);


    }

    @Override
    public int getItemCount() {

        return images.length;
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivMain)
        ImageView ivMain;
        @BindView(R.id.cont)
        View cont;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // This runs after ButterKnife.bind has assigned cont. Inflating with the parent gave
            // cont layout params, which are set here so each cell measures size by size pixels.
            cont.getLayoutParams().width = size;
            cont.getLayoutParams().height = size;
        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            // The tag is the boxed Integer resource id set in onBindViewHolder.
            iCallBack.onComplete(view.getTag());
        }


    }
}
