/*
 * Shows each feedback entry's question and answer in two text views of item_feedback, reusing
 * recycled rows through a holder kept in the view's tag.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.FeedbackObject;

import java.util.ArrayList;

public class FeedbacklistAdapter extends BaseListAdapter<FeedbackObject> {

	/**
	 * The list getView reads by position; it is also handed to the superclass.
	 */
	private ArrayList<FeedbackObject> listdata;

	public FeedbacklistAdapter(Context context, ArrayList<FeedbackObject> listdata) {
		super(context, listdata, 0);
		this.context = context;
		this.listdata = listdata;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_feedback, null);
			holder.question = (TextView) convertView.findViewById(R.id.feedback_question);
			holder.answer = (TextView) convertView.findViewById(R.id.feedback_answer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on every bind so a recycled row does not keep the previous entry's
		// question or answer.
		holder.question.setText(listdata.get(position).getQuestion());
		holder.answer.setText(listdata.get(position).getAnswer());
		return convertView;
	}

	private class ViewHolder {
		TextView question, answer;
	}
}
