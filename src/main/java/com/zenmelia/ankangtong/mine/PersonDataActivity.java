/*
 * Edits the user's profile (name, region, delivery address and avatar photo), keeping values in
 * SPUtil. onResume subscribes to EventBus and fills the name and location text; onPause
 * unsubscribes, so replies are handled only while the screen is visible. An avatar comes from the
 * camera or the album; the camera photo is sent to a crop activity, and both paths end at
 * INTENT_SELECT, where the returned bitmap is saved under OtherFinals.DIR_IMG and uploaded by a
 * BaseAsyncTask. onSuccess stores the returned picture path, sends it with updateuserbyId and
 * shows it, and a String event confirms an update.
 */
package com.zenmelia.ankangtong.mine;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.apiClient.ApiClient;
import com.zenmelia.ankangtong.apiClient.ImageViewUtils;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.PicUpdata;
import com.zenmelia.ankangtong.finals.OtherFinals;
import com.zenmelia.ankangtong.utils.CustomRoundView;
import com.zenmelia.ankangtong.utils.DialogUtil;
import com.zenmelia.ankangtong.utils.SPUtil;
import com.zenmelia.ankangtong.utils.ToastUtils;
import com.zenmelia.ankangtong.view.BaseAsyncTask;
import com.zenmelia.ankangtong.view.BitmapUtil;
import com.zenmelia.ankangtong.wish.ChooseadressActivity;
import com.zenmelia.ankangtong.wish.SelectregionActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener {

	private View mpersonname;
	private TextView mNameTxt, mAreaTxt;
	private PopupWindow popupWindow;
	private ImageView mshadow;
	/**
	 * Holds a bare file name from PicName while a capture or pick is running, then the full path
	 * once onPostExecute has saved the bitmap.
	 */
	private String picName = "";
	private View arearoom;
	private View distributionroom;
	private Map map = new HashMap();
	/**
	 * Records which popup item was chosen: true for the camera, false for the album.
	 */
	private boolean istake;
	private View mCustomroom;
	private CustomRoundView customRoundView;
	/**
	 * Request codes for the camera capture and for the album pick or crop; codes 1 and 2 go to the
	 * address and region screens.
	 */
	private final int INTENT_TAKE = 101, INTENT_SELECT = 102;
	/**
	 * ProgressDialog
	 */
	private ProgressDialog proDialog = null;
	@Override
	protected int getContentViewId() {
		return R.layout.activity_persondata;
	}

	@Override
	protected void init() {
		findView();
		setlistener();
		initView();
	}

	private void initView() {
		// A stored path containing http is loaded through getb; any other is treated as
		// server-relative and prefixed with the server base URL. With nothing stored the view is
		// left as it is.
		if (!SPUtil.getString("picturePath").isEmpty()) {
			if (SPUtil.getString("picturePath").indexOf("http") >= 0) {
				getb(SPUtil.getString("picturePath"), customRoundView);
			} else {
				ImageViewUtils
						.display("http://203.0.113.10:8888/ankangtong-manage"
								+ SPUtil.getString("picturePath"),
								customRoundView, R.mipmap.img_deftouxiang_n,
								R.mipmap.img_deftouxiang_n, this);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so events posted while the camera, album or
		// another screen is in front are not delivered here.
		EventBus.getDefault().register(this);
		// Refreshed on each resume so values saved to SPUtil while another screen was open show on
		// return.
		if (!SPUtil.getString("name").isEmpty()) {
			mNameTxt.setText(SPUtil.getString("name"));
		}
		if (!SPUtil.getString("Location").isEmpty()) {
			mAreaTxt.setText(SPUtil.getString("Location"));
		}

	}

	private void setlistener() {
		mCustomroom.setOnClickListener(this);
		mpersonname.setOnClickListener(this);
		arearoom.setOnClickListener(this);
		distributionroom.setOnClickListener(this);
	}

	private void findView() {
		mpersonname = getViewById(R.id.personname);
		mNameTxt = (TextView) getViewById(R.id.persondata_name);
		mAreaTxt = (TextView) getViewById(R.id.persondata_area);
		arearoom = getViewById(R.id.arearoom);
		distributionroom = getViewById(R.id.distributionroom);
		mCustomroom = getViewById(R.id.persondata_customroom);
		mshadow = (ImageView) getViewById(R.id.iv_shadow);
		customRoundView = (CustomRoundView) getViewById(R.id.custom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personname:
			// jumpNet is false only for the duration of this startActivity call.
			jumpNet = false;
			map.put("personaldata", 2);
			map.put("name", mNameTxt.getText().toString());
			startActivity(EditinfoActivity.class, map);
			jumpNet = true;
			break;
		case R.id.arearoom:
			// Request code 2 matches the case in onActivityResult, where a result code of 2
			// triggers the region update.
			startActivityForResult(SelectregionActivity.class, null, 2);
			break;
		case R.id.persondata_customroom:
			ArrayList<String> items = new ArrayList<>();
			items.add("拍照");
			items.add("从手机相册选择");
			// The item order fixes the positions handled in onItemClickListener: 0 starts the
			// camera and 1 the album.
			popupWindow = DialogUtil
					.getWindow(
							mshadow,
							this,
							items,
							onItemClickListener,
							LayoutInflater.from(this).inflate(
									R.layout.activity_persondata, null));
			break;
		case R.id.distributionroom:
			new HashMap();
			// Added to the shared map field, which can still hold the personaldata and name
			// entries from an earlier name edit.
			map.put("jumpfrom", 3);
			// Request code 1 has no case in onActivityResult, so the address result is not handled
			// on this screen.
			startActivityForResult(ChooseadressActivity.class, map, 1);
			break;
		}
	}

	/**
	 * popitem点击事件。拍照和相册选择。
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Dismissed before launching so the popup is gone when the chosen screen returns.
			popupWindow.dismiss();
			switch (position) {
			case 0:
				istake = true;
				takePhoto();
				break;
			case 1:
				istake = false;
				selectFromAlbum();
				break;
			default:
				break;
			}
		}
	};

	protected void takePhoto() {
		try {
			// 指定调用相机拍照后照片的储存路径
			File imgFile = new File(OtherFinals.DIR_IMG);
			if (!imgFile.exists()) {
				imgFile.mkdirs();
			}
			// picName must be set before the camera starts, because the crop step in
			// onActivityResult rebuilds the same path from it.
			picName = PicName();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(OtherFinals.DIR_IMG + picName)));
			startActivityForResult(intent, INTENT_TAKE);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show("未找到系统相机程序");
		}
	}

	protected void selectFromAlbum() {
		Intent intent;
		try {
			if (Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			} else {
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			picName = PicName();
			intent.setDataAndType(Uri.fromFile(new File(OtherFinals.DIR_IMG + picName)),
					"image/*");
			// These extras ask for a 1:1 crop of 200 by 200 pixels returned inline as data, which
			// the INTENT_SELECT case reads.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, INTENT_SELECT);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastUtils.show("没有找到照片");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// The region screen signals a choice with result code 2; the stored provinceName is
			// then sent with type 1.
			if (resultCode == 2) {
				ToastUtils.show("已选择");
				ApiClient.updateuserbyId(SPUtil.getString("newtid"),
						SPUtil.getString("provinceName"), 1);
			}
			break;
		case INTENT_TAKE:
			// Nothing is cropped unless a photo was taken. The saved file is cropped, and the crop
			// result comes back as INTENT_SELECT, on the same path as an album pick.
			if (resultCode != RESULT_OK) {
				break;
			}
			// The crop reads the file the camera saved at DIR_IMG plus picName, so picName from
			// takePhoto must still be set.
			Intent i = new Intent("com.android.camera.action.CROP");
			// 设置图片保存路径
			i.setDataAndType(Uri.fromFile(new File(OtherFinals.DIR_IMG + picName)),
					"image/*");
			i.putExtra("crop", "true");
			i.putExtra("aspectX", 1);
			i.putExtra("aspectY", 1);
			// 输出图片大小
			i.putExtra("outputX", 200);
			i.putExtra("outputY", 200);
			// 以Bitmap对象返回图片数据
			i.putExtra("return-data", true);
			// 返回onActivityResult回调函数
			startActivityForResult(i, INTENT_SELECT);
			break;
		case INTENT_SELECT:
				// Runs for any result code; if the pick or crop was cancelled and no bitmap comes
				// back, the dialog just closes and nothing is uploaded.
				new AsyncTask<Void, Integer, Bitmap>() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						proDialog = new ProgressDialog(PersonDataActivity.this);
						proDialog.setMessage("加载图片");
						proDialog.setCanceledOnTouchOutside(false);
						proDialog.show();
					}

					@Override
					protected Bitmap doInBackground(Void... arg0) {
						// Only the inline bitmap requested with return-data is read; no image URI
						// is looked at.
						return data != null ? (Bitmap) data.getParcelableExtra("data") : null;
					}

					@Override
					protected void onPostExecute(Bitmap bm) {
						super.onPostExecute(bm);
						// Nulled after dismissing so the next run creates a fresh dialog.
						if (proDialog != null) {
							proDialog.dismiss();
							proDialog = null;
						}
						if (bm != null) {
							// A capture or album pick has already set picName; a new name is made
							// only when it is still empty.
							if (TextUtils.isEmpty(picName)) {
								picName = PicName();
							}
							BitmapUtil.saveBitmap2file(bm, OtherFinals.DIR_IMG + picName);
							// From here picName holds the full path, not a bare name, until the
							// next takePhoto or selectFromAlbum resets it.
							picName = OtherFinals.DIR_IMG+picName;
							try {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("photoFile", picName);
								// The token makes the task parse the reply as
								// BaseModel<PicUpdata>, which is what onSuccess casts its object
								// to.
								Type t = new TypeToken<BaseModel<PicUpdata>>() {
								}.getType();
								BaseAsyncTask<PicUpdata> ba = new BaseAsyncTask<PicUpdata>(
										PersonDataActivity.this, t,
										68,
										true);
								HashMap<String, String> fMap = new HashMap<String, String>();
								// The upload sends the saved file by absolute path under the key
								// photoFile.
								fMap.put("photoFile", new File(picName).getAbsolutePath());
								Log.i("style", new File(picName).getAbsolutePath());
								ba.execute(fMap);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}.execute();

			break;
		}
	}
	@Subscribe
	public void onEvent(String string) {
		ToastUtils.show("修改成功");
		// The province name is copied to Location only when it is set, and onResume shows Location
		// on later visits.
		if (!SPUtil.getString("provinceName").isEmpty()) {
			SPUtil.saveString("Location", SPUtil.getString("provinceName"));
			mAreaTxt.setText(SPUtil.getString("provinceName"));
		}
	}

	@Subscribe
	public void onEvent(MyError myError) {
		// Any MyError posted while the screen is visible shows this toast, whichever request
		// failed.
		ToastUtils.show("更新失败");
	}
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

  /**以时间为照片名称
 * @return */
private String PicName(){
    String pic = "";
     // Names use whole seconds, e.g. 12345678 ms gives 12345.jpg, so two photos taken in the same
     // second get the same name.
     pic = pic + System.currentTimeMillis()/1000 + ".jpg";
    return pic;
  }

  @Override
  public void onSuccess(BaseModel res) {
	  // The cast matches the type token given to the upload task.
	  PicUpdata obj= (PicUpdata) res.getObject();
	  String picturePath= obj.getPicturePath();
	  Log.i("style", "success="+picturePath);
	  SPUtil.saveString("picturePath", picturePath);
	  // Type 3 is passed for the picture, where the region update passes 1.
	  ApiClient.updateuserbyId(SPUtil.getString("newtid"), picturePath, 3);
	  // Prefixed with the server base URL, as initView does for stored paths without http.
	  ImageViewUtils.display("http://203.0.113.10:8888/ankangtong-manage"
				+ picturePath,
				customRoundView, R.mipmap.img_deftouxiang_n,
				R.mipmap.img_deftouxiang_n, this);
  }

	@Override
	public void onFail(BaseModel res) {
		ToastUtils.show("图片上传失败");
	}
}
