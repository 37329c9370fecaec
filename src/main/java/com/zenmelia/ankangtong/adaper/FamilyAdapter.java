/*
 * Lists family members, each with an avatar picked from sex and age, and lets a row be swiped left
 * to reveal a delete button or tapped to open the member's details. The hosting activity's "data"
 * extra chooses the mode. When it equals "1", a row click reports the position to the listener and
 * no touch handler is installed. Otherwise the touch handler separates taps from horizontal
 * swipes. deleteposition keeps a revealed button on the right row across rebinds, and selectdelete
 * lets a new swipe close the previous one.
 */
package com.zenmelia.ankangtong.adaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BindingDetailBean;
import com.zenmelia.ankangtong.mine.FamilyDetailActivity;
import com.zenmelia.ankangtong.util.MiaoTools;
import com.zenmelia.ankangtong.utils.CustomRoundView;
import com.zenmelia.ankangtong.utils.DataUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FamilyAdapter extends BaseListAdapter<BindingDetailBean> {
	/**
	 * X coordinates of the last DOWN, MOVE and UP events, shared by every row.
	 */
	private float prostartX;
	private float promoveX;
	private float proupX;
	private OnCustomListener onCustomListener;
	/**
	 * The same list given to the superclass; getView also writes recomputed ages back into its
	 * elements.
	 */
	private ArrayList<BindingDetailBean> listdata;
	private TextView selectdelete = null;
	/**
	 * Row whose delete button stays visible on rebind; 10000 is used as "none".
	 */
	private int deleteposition = 10000;
	private String TAG = "FamilyAdapter";

	public FamilyAdapter(Context context, ArrayList<BindingDetailBean> listdata) {
		super(context, listdata, 0);
		this.context = context;
		this.listdata = listdata;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int pos = position;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_family, null);
			holder.name = (TextView) convertView.findViewById(R.id.family_name);
			holder.birth = (TextView) convertView.findViewById(R.id.family_birth);
			holder.view = convertView.findViewById(R.id.view);
			holder.bigroom = convertView.findViewById(R.id.family_bigroom);
			holder.custom = (CustomRoundView) convertView.findViewById(R.id.custom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The age is set before the avatar is chosen: a missing age or birthday becomes "20",
		// otherwise the age is recomputed from a "yyyy-MM-dd" birthday. The stored string is then
		// parsed with Integer.parseInt.
		if (TextUtils.isEmpty(listdata.get(position).getCustomerAge())
				|| TextUtils.isEmpty(listdata.get(position).getCustomerBirthday())) {
			listdata.get(position).setCustomerAge("20");
		} else {

			listdata.get(position).setCustomerAge(""
					+ DataUtils.getAge(listdata.get(position).getCustomerBirthday(), new SimpleDateFormat("yyyy-MM-dd")));
		}
		holder.custom.setImageResource(MiaoTools.getPsrsonImage(listdata.get(position).getCustomerSexName(),
				Integer.parseInt(listdata.get(position).getCustomerAge())));
		// The delete view is looked up from the row on every bind rather than taken from the
		// holder, and it is final so the listeners can capture it.
		final TextView delete = (TextView) convertView.findViewById(R.id.delete);
		if (position == 0) {
			holder.view.setVisibility(View.VISIBLE);
		} else {
			holder.view.setVisibility(View.GONE);
		}
		Log.e(TAG, "position=" + position + "delep=" + getDeleteposition());

		// Visibility is reset on every bind because recycled views keep the previous row's state,
		// including a fill-after slide animation.
		if (position == getDeleteposition()) {
			delete.setVisibility(View.VISIBLE);

		} else {
			delete.setVisibility(View.GONE);
			delete.clearAnimation();

		}
		holder.name.setText(listdata.get(position).getCustomerName());
		// The birthday line is hidden when the birthday is null or empty.
		if (listdata.get(position).getCustomerBirthday() != null && !listdata.get(position).getCustomerBirthday().isEmpty()) {
			holder.birth.setVisibility(View.VISIBLE);
			holder.birth.setText("出生日期:\t" + listdata.get(position).getCustomerBirthday());
		} else {
			holder.birth.setVisibility(View.GONE);
		}

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reports the row position to the listener set through setCustomListener.
				onCustomListener.onclick(pos);
			}
		});
		// In pick mode, clicking the row sends its position to the same listener as the delete
		// button; in other modes this click does nothing.
		holder.bigroom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity activity = (Activity) context;
				if (activity.getIntent().hasExtra("data") && activity.getIntent().getStringExtra("data").equals("1")) {
					onCustomListener.onclick(pos);
				}
			}
		});

		Activity activity = (Activity) context;
		// The swipe and tap handling is installed only outside pick mode.
		if (!(activity.getIntent().hasExtra("data") && activity.getIntent().getStringExtra("data").equals("1"))) {
			holder.bigroom.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						prostartX = event.getX();
						break;
					case MotionEvent.ACTION_UP:
						proupX = event.getX();
						// A release within 30 px of the press counts as a tap; it opens
						// FamilyDetailActivity with the member's id and customer key, using a
						// slide transition.
						if (Math.abs(proupX - prostartX) < 30) {
							// 采用按下位置和 抬起位置的距离作为，点击不准确的一种处理。
							// 判断是家庭成员还是做任务
							Activity activity = (Activity) context;
							if (activity.getIntent().hasExtra("data") 
									&& activity.getIntent().getStringExtra("data").equals("1")) {
							} else {
								Intent intent = new Intent(context, FamilyDetailActivity.class);
								intent.putExtra("parentUnkey", listdata.get(pos).getId());
								intent.putExtra("customerUkey", listdata.get(pos).getCustomerUkey());
								Log.e(TAG, "key=" + listdata.get(pos).getId());
								context.startActivity(intent);
								((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);

							}

						}
						break;
					case MotionEvent.ACTION_MOVE:
						promoveX = event.getX();
						// A leftward drag of more than 30 px reveals a hidden button, records this
						// row in deleteposition and closes the button another row revealed
						// earlier.
						if ((promoveX - prostartX) < -30 && delete.getVisibility() == View.GONE) {
							deleteposition = position;
							delete.setVisibility(View.VISIBLE);
							Animation rightinanimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
							rightinanimation.setFillAfter(true);
							delete.startAnimation(rightinanimation);
							if (selectdelete != null && selectdelete.getVisibility() == View.VISIBLE
									&& selectdelete != delete) {
								selectdelete.clearAnimation();
								selectdelete.setVisibility(View.GONE);

							}
							selectdelete = delete;
						} else if ((promoveX - prostartX) > 30 && delete.getVisibility() == View.VISIBLE) {
							Animation rightinoutanimation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
							rightinoutanimation.setFillAfter(true);
							delete.startAnimation(rightinoutanimation);
							delete.setVisibility(View.GONE);
							deleteposition = 10000;
							rightinoutanimation.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									delete.clearAnimation();
								}
							});
						}
						break;
					default:
						break;
					}
					// Consumes every event so this row receives the rest of the gesture it
					// started.
					return true;
				}
			});
		}

		return convertView;
	}

	/**
	 * Callback that receives the position for both delete clicks and pick-mode row clicks.
	 */
	public interface OnCustomListener {
		public void onclick(int position);
	}

	public void setCustomListener(OnCustomListener listener) {
		this.onCustomListener = listener;
	}

	public int getDeleteposition() {
		return deleteposition;
	}

	public void setDeleteposition(int deleteposition) {
		this.deleteposition = deleteposition;
	}

	private class ViewHolder {
		TextView name, birth;
		View view, bigroom;
		CustomRoundView custom;
	}
}
