/*
 * Lists the font asset paths in FontsHelper.fonts. Each row shows the font's file name drawn in
 * that font, with the selected row in the accent color and the others in white. A row's container
 * stores the asset path as its tag and the position under a second key. A tap stores that position
 * in selectedItem, asks the list to rebind and then hands the path to the ICallBack. selectedItem
 * is public, so callers can preset the highlighted row.
 */
package com.ZalreTec.PhotextTextOnPhotos.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PhotextTextOnPhotos.R;
import com.ZalreTec.PhotextTextOnPhotos.component.FontsHelper;
import com.ZalreTec.PhotextTextOnPhotos.utility.ICallBack;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

    private ArrayList<String> fonts = new ArrayList<>();
    private Context context;
    private ICallBack iCallBack;
    public int selectedItem = 0;

    public FontListAdapter(Context context, ICallBack iCallBack) {
        this.context = context;
        // The field now refers to the FontsHelper.fonts list itself, replacing the empty list
        // created above, so that list's size and contents decide what each bind shows.
        fonts = FontsHelper.fonts;
        this.iCallBack = iCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_text, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {


        // font name is the asset file name without folder and extension
        String font = fonts.get(position).substring(fonts.get(position).lastIndexOf("/") + 1, fonts.get(position).lastIndexOf("."));
        // For a path such as fonts/Sample.ttf the label is Sample; a path without a dot makes the
        // substring call throw StringIndexOutOfBoundsException.
        viewHolder.txt.setText(font);
        // A Typeface is created from assets on every bind, including the rebinds that follow each
        // tap.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fonts.get(position));
        viewHolder.txt.setTypeface(tf);
        if (selectedItem == position) {
            viewHolder.txt.setTextColor(ContextCompat.getColor(context,R.color.colorAccent));
        } else {
            viewHolder.txt.setTextColor(ContextCompat.getColor(context,R.color.white));
        }
        viewHolder.cont.setTag(fonts.get(position));
        // onClick reads this key back to learn which row was tapped.
        viewHolder.cont.setTag(R.string.action_settings, position);

    }

    @Override
    public int getItemCount() {

        return fonts.size();
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt)
        TextView txt;
        @BindView(R.id.cont)
        View cont;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            // selectedItem already holds the new position and the rebind is requested before the
            // callback receives the asset path.
            selectedItem = (int) view.getTag(R.string.action_settings);
            FontListAdapter.this.notifyDataSetChanged();
            iCallBack.onComplete(view.getTag());
        }


    }
}
