/*
 * Supplies grid cells for a list of EarnMain.funcs entries, each cell showing the entry's name and
 * loading its image URL through Glide with a placeholder. The adapter keeps a reference to the
 * list it was given, not a copy, so test() clearing it also empties the caller's list before
 * telling the attached view to redraw. Recycled cells reuse a ViewHolder stored in the view tag,
 * so getView inflates a layout only for new cells.
 */
package com.jd.mrd.jingming.makemoney.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.mrd.jingming.R;
import com.jd.mrd.jingming.data.EarnMain;

import java.util.ArrayList;

public class EarnTypeAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<EarnMain.funcs> lists;
    private boolean isShow = true ;

    public EarnTypeAdapter(Activity context , ArrayList<EarnMain.funcs> funcs){
        mContext = context ;
        lists = funcs ;

    }

    public void test(){
        lists.clear();
        this.notifyDataSetChanged();

    }

    public void isShow(boolean flag){
        isShow = flag ;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public EarnMain.funcs getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new cell is inflated and has its child views looked up; a recycled cell already
        // carries its ViewHolder in its tag, which avoids repeating the findViewById calls.
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_earn_grid,null);
            holder =new ViewHolder();
            holder.img_earn_type = (ImageView)convertView.findViewById(R.id.img_earn_type);
            holder.txt_earn_type = (TextView) convertView.findViewById(R.id.txt_earn_type);
            holder.layout_grid_tiem = (LinearLayout)convertView.findViewById(R.id.layout_grid_tiem);
            holder.txt_earn_type.setText(lists.get(position).name);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        // Visibility, name and image are set on every call because a recycled cell still shows the
        // content of the position it last displayed.
        holder.img_earn_type.setVisibility(View.VISIBLE);
        holder.txt_earn_type.setText(lists.get(position).name);
        Glide.with(mContext).load(lists.get(position).imgurl)
                .placeholder(R.drawable.store_photo).into(holder.img_earn_type);

        return convertView;
    }
    public class  ViewHolder{
        public ImageView img_earn_type ;
        public TextView txt_earn_type;
        public LinearLayout layout_grid_tiem;
    }
}
