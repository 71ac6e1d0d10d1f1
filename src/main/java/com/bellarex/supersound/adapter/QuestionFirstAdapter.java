/*
 * Renders a questionnaire as a list of question rows, each holding a nested list of answers. The
 * constructor and onDateChange build one QuestionSecondAdapter per question, kept in question
 * order so that getView can fetch the answer adapter by row position. Tapping an answer updates
 * the checked flags on that question's AnswerBean list. It is single choice when check_status is 0
 * and a toggle otherwise. notifyDataSetChanged then rebinds the rows, so the answer lists redraw
 * from those flags.
 */
package com.bellarex.supersound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellarex.supersound.R;
import com.bellarex.supersound.bean.AnswerBean;
import com.bellarex.supersound.bean.QuestionBean;
import com.pellalio.baselib.view.ListviewForScroll;

import java.util.ArrayList;
import java.util.List;

public class QuestionFirstAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionBean> questionBeanList;
    private LayoutInflater inflater;

    //问题答案适配器
    private List<QuestionSecondAdapter> questionSecondAdapters;

    public QuestionFirstAdapter(Context context, List<QuestionBean> questionBeanList) {
        this.context = context;
        this.questionBeanList = questionBeanList;
        inflater = LayoutInflater.from(context);

        // Builds one answer adapter per question here (and again in onDateChange). getView looks
        // it up by row position.
        questionSecondAdapters = new ArrayList<>();

        for (QuestionBean questionBean : questionBeanList) {
            QuestionSecondAdapter questionSecondAdapter = new QuestionSecondAdapter(context, questionBean.getAnswer());
            questionSecondAdapters.add(questionSecondAdapter);
        }
    }

    public void onDateChange(List<QuestionBean> questionBeanList) {
        this.questionBeanList = questionBeanList;
        // The answer adapters follow the new questions, one per row as in the constructor.
        questionSecondAdapters.clear();
        for (QuestionBean questionBean : questionBeanList) {
            questionSecondAdapters.add(new QuestionSecondAdapter(context, questionBean.getAnswer()));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questionBeanList == null ? 0 : questionBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final QuestionBean questionBean = questionBeanList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_first, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are numbered from 1, so position 0 with content "X" shows "1、X". Any check_status
        // other than 0 marks the question as multiple choice and appends the （多选） suffix.
        if (questionBean.getCheck_status() == 0)
            holder.text.setText((position + 1) + "、" + questionBean.getContent());
        else
            holder.text.setText((position + 1) + "、" + questionBean.getContent() + "（多选）");
        // Relies on questionSecondAdapters matching questionBeanList index for index, which the
        // constructor and onDateChange keep. A recycled row gets the adapter of its new position
        // here.
        holder.listviewForScroll.setAdapter(questionSecondAdapters.get(position));
        // The listener is replaced on every bind so that it captures this row's questionBean. Its
        // own position parameter shadows the row position and is the index of the tapped answer.
        holder.listviewForScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (questionBean.getCheck_status() == 0)
                    singleSelect(questionBean.getAnswer(), position);
                else
                    mutilSelect(questionBean.getAnswer(), position);
                // Rebinding the outer rows sets each inner adapter again, which is how the changed
                // checked flags reach the answer views.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Keeps at most one answer checked by clearing every flag and then setting index, so tapping
     * the checked answer again leaves it checked. An index outside the list throws
     * IndexOutOfBoundsException after the flags are already cleared.
     */
    private void singleSelect(List<AnswerBean> answerBeanList, int index) {
        for (AnswerBean answerBean : answerBeanList) {
            answerBean.setChecked(false);
        }
        answerBeanList.get(index).setChecked(true);
    }

    /**
     * Flips only the tapped answer, so any number of answers, including none, can end up checked.
     */
    private void mutilSelect(List<AnswerBean> answerBeanList, int index) {
        answerBeanList.get(index).setChecked(!answerBeanList.get(index).isChecked());
    }

    class ViewHolder {
        TextView text;
        ListviewForScroll listviewForScroll;

        ViewHolder(View view) {
            this.text = view.findViewById(R.id.item_question_text);
            this.listviewForScroll = view.findViewById(R.id.item_question_list);
        }
    }
}
