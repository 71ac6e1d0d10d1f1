/*
 * Lists the answers of one question, each with a checked or unchecked icon beside its text. The
 * icon is chosen from AnswerBean.isChecked at bind time, so a change to a flag shows only when the
 * rows are bound again. onDateChange swaps in a new answer list and redraws.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.AnswerBean;

import java.util.List;

public class QuestionSecondAdapter extends BaseAdapter {
    private Context context;
    private List<AnswerBean> answerBeanList;
    private LayoutInflater inflater;

    public QuestionSecondAdapter(Context context, List<AnswerBean> answerBeanList) {
        this.context = context;
        this.answerBeanList = answerBeanList;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Holds the given list itself and reads it on every bind, so later edits to it by the caller
     * appear on the next redraw.
     */
    public void onDateChange(List<AnswerBean> answerBeanList) {
        this.answerBeanList = answerBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return answerBeanList == null ? 0 : answerBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return answerBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        AnswerBean answerBean = answerBeanList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_second, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is set in both branches because a recycled row would otherwise keep the
        // previous answer's icon.
        if (answerBean.isChecked()){
            holder.img.setImageResource(R.drawable.question_checked);
        }else{
            holder.img.setImageResource(R.drawable.question_uncheck);
        }
        holder.text.setText(answerBean.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView text;
        ImageView img;

        ViewHolder(View view) {
            this.text = view.findViewById(R.id.item_question_list_text);
            this.img = view.findViewById(R.id.item_question_list_img);

        }
    }
}
