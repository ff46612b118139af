/*
 * Backs the exam list without keeping a list of its own: each call reads the fragment's exams,
 * date format and font manager. Rows reuse a view holder, and notifying a change first reloads the
 * exams from the application, so every refresh pulls the stored data.
 */
package com.norleria.myfertility;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norleria.myfertility.model.DatedRecord;

class ExamListAdapter extends BaseAdapter {
    final ExamListFragment fragment;

    ExamListAdapter(ExamListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public DatedRecord getExam(int position) {
        // The cast is needed because the fragment keeps a raw list.
        return (DatedRecord) fragment.exams.get(position);
    }

    @Override
    public int getCount() {
        return fragment.exams.size();
    }

    @Override
    public Object getItem(int position) {
        return getExam(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the record's own id rather than from its position.
        return getExam(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamRowHolder holder;
        if (convertView == null) {
            // A new row is inflated and its text views are looked up and styled once, then kept in
            // the tag for reuse.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.listitem_test_row, null, false);
            holder = new ExamRowHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.listitem_nome);
            holder.dateText = (TextView) convertView.findViewById(R.id.listitem_data);
            fragment.fontManager.applyTypeface(holder.nameText, 2);
            fragment.fontManager.applyTypeface(holder.dateText, 2);
            convertView.setTag(holder);
        } else {
            holder = (ExamRowHolder) convertView.getTag();
        }
        DatedRecord exam = getExam(position);
        holder.nameText.setText(exam.getTitle());
        holder.dateText.setText(fragment.dateFormat.format(exam.getDate().getTime()));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        fragment.exams = fragment.app.listTests();
        super.notifyDataSetChanged();
    }
}
