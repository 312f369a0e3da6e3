/*
 * Shows a list of text entries, each with an icon chosen from keywords in its text. getView reuses
 * recycled rows through a ViewHolderPeople tag, sets the text as the row label and tests that text
 * against keyword checks in a fixed order.
 */
package com.ixmenex.starvue.UtilityClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmenex.starvue.R;

import java.util.ArrayList;
import java.util.List;

public class PeopleAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater mInflater;
    ArrayList<String> id;
    private List<String> name;
    public PeopleAdapter(Context c,  List<String> name){
        context=c;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.name = name;
    }

    public int getCount(){
        return name.size();
    }

    public Object getItem(int position){
        return name.get(position);
    }

    public long getItemId(int position){
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderPeople holder;
        if (convertView == null) {
            holder = new ViewHolderPeople();
            convertView = mInflater.inflate(R.layout.people_list, parent,false);
            holder.name = (TextView) convertView.findViewById(R.id.peopleName);
            holder.img=(ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderPeople) convertView.getTag();
        }
        holder.name.setText(name.get(position));
        // Checks run in order, the first match wins, and contains is case-sensitive. For example
        // "removed from watch list" fails the first two checks and gets ic_removed even though it
        // contains "watch"; text matching none of the four sets no icon.
        if(name.get(position).contains("searched")){
            holder.img.setImageResource(R.drawable.ic_history_search);
        }
        else if(name.get(position).contains("marked") && name.get(position).contains("favourite")){
            holder.img.setImageResource(R.drawable.ic_history_favourite);
        }
        else if(name.get(position).contains("removed")){
            holder.img.setImageResource(R.drawable.ic_removed);
        }
        else if(name.get(position).contains("added") && name.get(position).contains("watch")){
            holder.img.setImageResource(R.drawable.ic_history_watched);
        }
        return convertView;
    }

}
