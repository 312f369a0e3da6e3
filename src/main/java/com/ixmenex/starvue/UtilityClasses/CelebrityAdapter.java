/*
 * Turns a list of PeopleDetail objects into grid cells, each showing the person's TMDB profile
 * image, name and id. getView inflates grid_layout_item only when no recycled cell is offered, and
 * stores the three child views in a ViewHolder3 kept as the cell's tag. On every call it rebinds
 * those views from the PeopleDetail at the requested position, and getCount and getItem read the
 * same list given to the constructor.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightImageView;
import com.ixmenex.starvue.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CelebrityAdapter extends BaseAdapter {
     Context context;
     private LayoutInflater mInflater;
     ArrayList<String> id;
    private List<PeopleDetail> peopleDetails;
    public CelebrityAdapter(Context c, List<PeopleDetail> peopleDetails){
        context=c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.peopleDetails = peopleDetails;
    }

    public int getCount(){
        return peopleDetails.size();
    }

    public Object getItem(int position){
        return peopleDetails.get(position);
    }

    public long getItemId(int position){
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder3 holder;
        if (convertView == null) {
            holder = new ViewHolder3();
            convertView = mInflater.inflate(R.layout.grid_layout_item, parent,false);
            holder.textId = (TextView) convertView.findViewById(R.id.idTxt);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.ratingText);
            holder.iconImg = (DynamicHeightImageView) convertView.findViewById(R.id.imagePoster);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder3) convertView.getTag();
        }

        PeopleDetail p= peopleDetails.get(position);
        // fit() makes Picasso wait until the image view has been measured and then scale the
        // bitmap to exactly its bounds.
        Picasso.with(context).load("http://image.tmdb.org/t/p/w185/"+p.getProfile_path()).fit().into(holder.iconImg);
        // Sets the image height to 1.2 times its width, so a cell 200 pixels wide gets an image
        // 240 pixels tall whatever the source size.
        holder.iconImg.setHeightRatio(1.2);

        holder.nameTxt.setText(p.getName()+"");
        holder.textId.setText(p.getId());
        return convertView;
    }
}
