/*
 * Supplies one page of category buttons out of a longer category list. The first constructor
 * copies every category from the page's starting offset onward, and getCount limits the page to
 * pageItemCount items, or to the remainder on the last page. Tapping an item clears the selection
 * flag on every category in the full list, selects the tapped one, redraws this page, and asks a
 * ClassicalCaseActivity host to reload for that category's id. Selected items show getIcon; all
 * others show getGrey_icon.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.activity.ClassicalCaseActivity;
import com.pellalio.baselib.bean.CateBean;
import com.pellalio.baselib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassPagerItemAdapter extends BaseAdapter {

    private Context context;
    private List<CateBean> classBeans;
    private List<CateBean> totalCateBeans;
    private int pageItemCount;
    private int index;
    private int totalSize;

    public ClassPagerItemAdapter(Context context,List<CateBean> cateBeans,int index,int pageItemCount){
        this.context = context;
        this.index = index;
        this.pageItemCount = pageItemCount;
        classBeans = new ArrayList<>();
        totalCateBeans = cateBeans;
        totalSize = cateBeans.size();
        // Copies from the page's first item to the end of the full list, and getCount keeps only a
        // page's worth of them. For example, 10 categories with 4 per page at index 1 copy items 4
        // to 9 and show 4.
        for (int i = index * pageItemCount; i < cateBeans.size(); i++) {
            classBeans.add(cateBeans.get(i));
        }
    }
    public ClassPagerItemAdapter(Context context, ArrayList<CateBean> classBeans) {
        this.context = context;
        this.classBeans = classBeans;
        // The whole list is one page.
        totalCateBeans = classBeans;
        totalSize = classBeans.size();
        // Math.max keeps the divisor in getCount above zero when the list is empty; index stays 0,
        // so this single page gets every item.
        pageItemCount = Math.max(1, totalSize);
    }
    @Override
    public int getCount() {
        // Only the page at index totalSize / pageItemCount shows the remainder. With 10 items, 4
        // per page and index 2, 10 / 4 = 2, so it shows 10 - 8 = 2 items.
        if (totalSize / pageItemCount == index) {
            return totalSize - pageItemCount * index;
        }else {
            return pageItemCount;
        }
    }

    @Override
    public Object getItem(int position) {
        return classBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CateBean bean = classBeans.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cate_sel, null);
            holder = new ClassPagerItemAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(bean.getName());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the flags across the full list so that only one category is selected on
                // any page, though notifyDataSetChanged below redraws only this page.
                for (CateBean cateBean:totalCateBeans){
                    cateBean.setSelect(false);
                }
                bean.setSelect(true);
                notifyDataSetChanged();
                // Any other host gets only the change in selection.
                if (context instanceof ClassicalCaseActivity) {
                    ((ClassicalCaseActivity)context).resetData(bean.getId());
                }
            }
        });
        if (bean.isSelect()) {
            GlideUtil.showTransImage(context, bean.getIcon(), holder.img);
        } else {
            GlideUtil.showTransImage(context, bean.getGrey_icon(), holder.img);
        }

        return convertView;
    }

    class ViewHolder {
        LinearLayout item;
        TextView name;
        ImageView img;

        ViewHolder(View view) {
            item = (LinearLayout) view.findViewById(R.id.item_cate_layout);
            name = (TextView) view.findViewById(R.id.cate_name_tv);
            img = (ImageView) view.findViewById(R.id.cate_iv);
        }
    }
}
