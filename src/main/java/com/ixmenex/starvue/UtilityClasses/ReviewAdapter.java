/*
 * Lists reviews from MovieDetail objects, showing author, content, date and rating per row.
 * Although it extends ArrayAdapter<String>, the superclass gets no items at construction.
 * getCount, getItem and getView all read the MovieDetail list given to the constructor, and
 * getView reuses rows through a ViewHolder1 tag.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixmenex.starvue.R;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends ArrayAdapter<String> {

    LayoutInflater mInflater;
    ArrayList<String> content;
    Context ctx;
    List<MovieDetail> list= new ArrayList<MovieDetail>();
    public ReviewAdapter(Context context, int resource,List<MovieDetail> l) {
        // resource is only handed to the superclass; rows here are built from review_layout_item
        // inflated in getView.
        super(context,resource);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx=context;
        this.list=l;
    }

    public int getCount(){
        return list.size();
    }

    /**
     * The item for a position is the review's author name, not the MovieDetail itself.
     */
    public String getItem(int position){
        return list.get(position).getReviewAuthor();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder;
        if (convertView == null) {
            holder = new ViewHolder1();
            convertView = mInflater.inflate(R.layout.review_layout_item, parent,false);
            holder.authorTxt = (TextView) convertView.findViewById(R.id.authorName);
            holder.contentTxt = (TextView) convertView.findViewById(R.id.authorContent);
            holder.reviewDate= (TextView) convertView.findViewById(R.id.reviewDate);
            holder.rating=(TextView) convertView.findViewById(R.id.rating);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        MovieDetail m=list.get(position);
        holder.authorTxt.setText(m.getReviewAuthor());
        holder.contentTxt.setText(m.getReviewContent());
        // Needs a date string of at least 20 characters; only its first 20 are shown.
        holder.reviewDate.setText("at "+m.getReviewDate().substring(0,20));
        holder.rating.setText("Rated "+ m.getReviewRating());
        // Same thresholds as the user's own reviews: below 3 bad, exactly 3 average, above 3 good.
        if(m.getReviewRating()<3) {
            holder.rating.setBackgroundResource(R.drawable.rating_bad);
        }
        else if(m.getReviewRating()==3){
            holder.rating.setBackgroundResource(R.drawable.rating_average);
        }
        else{
            holder.rating.setBackgroundResource(R.drawable.rating_good);
        }
        return convertView;
    }
}
