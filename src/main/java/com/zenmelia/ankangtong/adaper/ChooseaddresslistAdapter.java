/*
 * Shows a list of shipping addresses and turns horizontal gestures on each row into a tap or a
 * swipe. A tap either opens the address in the edit screen or sends it back to the calling screen.
 * A swipe reveals or hides that row's delete button. getView binds each recycled row from
 * listdata, then applies three pieces of adapter state: selectposition places the check icon,
 * selectpositiontwo keeps one delete button visible, and showgonext switches between edit mode and
 * pick mode. The touch coordinates are fields shared by every row, so each MOVE or UP is measured
 * against the most recent DOWN.
 */
package com.zenmelia.ankangtong.adaper;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.ankangtong.AppSession;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.AlladdressObject;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.wish.AddaddressActivity;

import java.util.ArrayList;

public class ChooseaddresslistAdapter extends BaseListAdapter<AlladdressObject> {

	/**
	 * The same list passed to the superclass; getView and the touch handlers read rows from it by
	 * position.
	 */
	private ArrayList<AlladdressObject> listdata;
	/**
	 * X coordinates of the last DOWN, MOVE and UP events, shared by every row rather than kept per
	 * row.
	 */
	private float prostartX;
	private float promoveX;
	private float proupX;
	/**
	 * Receives clicks on a row's delete button; set through setOnCustomListener.
	 */
	private OnCustomListener onCustomListener;
	/**
	 * Delete view revealed most recently by a swipe, kept so a swipe on another row can hide it
	 * and leave at most one open.
	 */
	private View selectdelete;
	/**
	 * Row that shows the check icon; a tap in pick mode moves it.
	 */
	private int selectposition;
	/**
	 * Row whose delete button stays visible when rows are rebound; 10000 is used as "none", since
	 * no row index below it matches.
	 */
	private int selectpositiontwo = 10000;
	private ArrayList<View> detes = new ArrayList<View>();
	/**
	 * True puts rows in edit mode, with the arrow icon shown and a tap opening the edit screen;
	 * false makes a tap return the address to the previous screen.
	 */
	private boolean showgonext = false;

	public int getSelectpositiontwo() {
		return selectpositiontwo;
	}

	public void setSelectpositiontwo(int selectpositiontwo) {
		this.selectpositiontwo = selectpositiontwo;
	}

	public boolean isShowgonext() {
		return showgonext;
	}

	public void setShowgonext(boolean showgonext) {
		this.showgonext = showgonext;
	}

	public int getSelectposition() {
		return selectposition;
	}

	public void setSelectposition(int selectposition) {
		this.selectposition = selectposition;
	}

	public ChooseaddresslistAdapter(Context context, ArrayList<AlladdressObject> listdata) {
		super(context, listdata, 0);
		this.context = context;
		this.listdata = listdata;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A new row is inflated only when there is no view to recycle; the holder caches its
			// child views in the tag so later binds skip findViewById.
			convertView = mInflater.inflate(R.layout.item_chooseadress, null);
			holder.neme = (TextView) convertView.findViewById(R.id.ordertail_name);
			holder.phone = (TextView) convertView.findViewById(R.id.ordertail_phone);
			holder.shipping_address = (TextView) convertView.findViewById(R.id.shipping_address);
			holder.lineone = convertView.findViewById(R.id.item_choosetopline);
			holder.tooproom = convertView.findViewById(R.id.tooproom);
			holder.trueselect = (ImageView) convertView.findViewById(R.id.trueselect);
			holder.gonext = (ImageView) convertView.findViewById(R.id.gonext);
			holder.delete = convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is reset on every bind because a recycled view keeps the state of the row it
		// last showed; clearAnimation drops a fill-after slide left over from an earlier swipe.
		if (position == getSelectpositiontwo()) {
			holder.delete.setVisibility(View.VISIBLE);

		} else {
			holder.delete.setVisibility(View.GONE);
			holder.delete.clearAnimation();
		}

		if (isShowgonext()) {
			holder.gonext.setVisibility(View.VISIBLE);
		} else {
			holder.gonext.setVisibility(View.GONE);
		}
		if (position == getSelectposition()) {
			holder.trueselect.setVisibility(View.VISIBLE);
		} else {
			holder.trueselect.setVisibility(View.GONE);
		}
		// Listeners are reattached on every bind so the captured position matches the row this
		// recycled view now shows.
		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCustomListener.onclick(v, position);

			}
		});
		// Final copy of the holder so the anonymous touch listener can reach this row's views.
		final ViewHolder itemHolder = holder;
		holder.tooproom.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (isShowgonext()) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						prostartX = event.getX();
						break;
					case MotionEvent.ACTION_UP:
						proupX = event.getX();
						// A release within 30 px of the press counts as a tap: DOWN at 100 and UP
						// at 120 differ by 20 and open the editor, while UP at 140 differs by 40
						// and does nothing.
						if (Math.abs(proupX - prostartX) < 30) {
							// 采用按下位置和 抬起位置的距离作为，点击不准确的一种处理。
							Intent mIntent = new Intent(context, AddaddressActivity.class);
							// Name, phone, postcode, default flag and street travel as intent
							// extras, while the region names, region ids and postcode are saved
							// through SPUtil under fixed keys.
							mIntent.putExtra("chooseadress", 1);
							mIntent.putExtra("adressId", listdata.get(position).getTid());
							mIntent.putExtra("name", listdata.get(position).getName());
							mIntent.putExtra("tel", listdata.get(position).getTel());
							mIntent.putExtra("zip", listdata.get(position).getZip());
							mIntent.putExtra("isdefault", listdata.get(position).getIsdefault());
							mIntent.putExtra("street", listdata.get(position).getStreet());
							SPUtil.saveString("provinceName", listdata.get(position).getProvinceName());
							SPUtil.saveString("cityName", listdata.get(position).getCityName());
							SPUtil.saveString("distincName", listdata.get(position).getDistrictName());
							SPUtil.saveLong("provinceId", listdata.get(position).getProvinceId());
							SPUtil.saveLong("cityId", listdata.get(position).getCityId());
							SPUtil.saveLong("distincId", listdata.get(position).getDistrictId());
							SPUtil.saveString("postCode", listdata.get(position).getZip());

							context.startActivity(mIntent);
						}
						break;
					case MotionEvent.ACTION_MOVE:
						promoveX = event.getX();
						// A leftward drag of more than 30 px reveals a hidden button with the
						// slide-in animation and records this row as selectpositiontwo; for
						// example, DOWN at 200 and MOVE at 160 gives -40.
						if ((promoveX - prostartX) < -30 && itemHolder.delete.getVisibility() == View.GONE) {
							Log.i("style", "position=" + position);
							itemHolder.delete.setVisibility(View.VISIBLE);
							selectpositiontwo = position;
							Animation rightinanimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
							rightinanimation.setFillAfter(true);
							itemHolder.delete.startAnimation(rightinanimation);
							itemHolder.delete.setEnabled(true);

							// Hides the button another row revealed earlier, so that only this
							// row's stays open.
							if (selectdelete != null && selectdelete.getVisibility() == View.VISIBLE
									&& selectdelete != itemHolder.delete) {
								selectdelete.clearAnimation();
								selectdelete.setVisibility(View.GONE);
							}
							selectdelete = itemHolder.delete;
						} else if ((promoveX - prostartX) > 30 && itemHolder.delete.getVisibility() == View.VISIBLE) {
							Log.i("style", "position1=" + position);
							Animation rightinoutanimation = AnimationUtils.loadAnimation(context,
									R.anim.push_right_out);
							rightinoutanimation.setFillAfter(true);
							itemHolder.delete.startAnimation(rightinoutanimation);
							itemHolder.delete.setVisibility(View.GONE);
							itemHolder.delete.setEnabled(false);
							selectpositiontwo = 10000;
							rightinoutanimation.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Clears the fill-after animation once it ends, so the hidden
									// view is not left with the slide-out transform applied.
									itemHolder.delete.clearAnimation();
								}
							});
						}

						break;
					default:
						break;
					}
				} else {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						prostartX = event.getX();
						break;
					case MotionEvent.ACTION_UP:
						proupX = event.getX();
						// In pick mode, a tap sends the address id, receiver, phone, default flag
						// and the concatenated province, city, district and street back with
						// result code 2. It then finishes the activity held in AppSession.base.
						if (Math.abs(proupX - prostartX) < 30) {
							// 采用按下位置和 抬起位置的距离作为，点击不准确的一种处理。
							Intent intent = new Intent();
							Log.i("style", listdata.get(position).getTid() + "tid");
							AlladdressObject addressObj = listdata.get(position);
							intent.putExtra("addressId", addressObj.getTid()); // 地址ID
							intent.putExtra("receiver", addressObj.getName()); // 收货人
							intent.putExtra("number", addressObj.getTel()); // 电话
							intent.putExtra("isdef", addressObj.getIsdefault()); // 是否是默认地址
							intent.putExtra("address", addressObj.getProvinceName() + addressObj.getCityName()
									+ addressObj.getDistrictName() + addressObj.getStreet()); // 地址

							AppSession.base.setResult(2, intent);
							AppSession.base.finish();

							// Moves the check icon to the tapped row and redraws the list.
							setSelectposition(position);
							notifyDataSetChanged();

						}
						break;

					default:
						break;
					}
				}
				// Consumes every event, so this row keeps receiving the MOVE and UP of a gesture
				// it started.
				return true;
			}
		});
		// Only the first row shows the top divider line.
		if (position == 0) {
			holder.lineone.setVisibility(View.VISIBLE);
		} else {
			holder.lineone.setVisibility(View.GONE);
		}
		holder.neme.setText("收货人:\t" + listdata.get(position).getName());
		holder.phone.setText(listdata.get(position).getTel());
		// An address whose default flag is "1" gets the default prefix before its text.
		if (listdata.get(position).getIsdefault().equals("1")) {
			holder.shipping_address.setText("[默认]\t收货地址:\t" + listdata.get(position).getProvinceName()
					+ listdata.get(position).getCityName() + listdata.get(position).getDistrictName()
					+ listdata.get(position).getStreet());
		} else {
			holder.shipping_address.setText("收货地址:\t" + listdata.get(position).getProvinceName()
					+ listdata.get(position).getCityName() + listdata.get(position).getDistrictName()
					+ listdata.get(position).getStreet());
		}

		return convertView;
	}

	/**
	 * Callback for the delete button, given the clicked view and the row position.
	 */
	public interface OnCustomListener {
		public void onclick(View view, int position);
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.onCustomListener = listener;
	}

	/**
	 * Child views of one row, stored as the row's tag.
	 */
	class ViewHolder {
		TextView neme, phone, shipping_address;
		View lineone;
		View delete;
		View tooproom;
		ImageView trueselect;
		ImageView gonext;
	}

}
