/*
 * Full-screen viewer for a local image file whose path arrives in the "path" extra. LoadBitmapTask
 * decodes the file off the UI thread, scaled down toward the screen size, and shows it in a
 * PhotoView. Unless "isedited" is false, a delete button asks for confirmation and then finishes
 * with RESULT_DELETED.
 */
package com.telrenex.consume.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.consume.view.photoview.PhotoView;

public class ShowBigImgActivity extends BaseMXActivity {
	@ViewInject(R.id.photoview)
	private PhotoView photoView;
	/**
	 * Result code the caller checks to learn the image was deleted; no data intent is attached.
	 */
	public static int RESULT_DELETED = 11111;

	@Override
	public int setLayoutResId() {
		return R.layout.activity_showbig_img;
	}

	@Override
	public void initView() {
		this.setTitleLeftDrawable(R.drawable.nav_back_white)
				.setTopbarBackgroundColor(Color.BLACK)
				.setTitleBackEnable();

		// Defaults to true, so the delete button appears when the extra is missing.
		boolean isEditMode = getIntent().getBooleanExtra("isedited", true);
		if (isEditMode) {
			setTitleRightDrawable(R.drawable.nav_jiekuan_delete,
					new OnTitleRightClickListener() {

						@Override
						public void onTitleRightClick() {
							DialogUtil.showTwoButtonDialog(ShowBigImgActivity.this, "", "是否确认删除？", true,
									new DialogUtil.DialogCallback() {
										// 确认
										@Override
										public void onConfirm(Dialog dialog, View v) {
											setResult(RESULT_DELETED);
											finish();
										}

										// 取消
										@Override
										public void onCancel(Dialog dialog, View view) {
											// Cancel only closes the dialog; the viewer stays
											// open.
											super.onCancel(dialog, view);
											dialog.dismiss();
										}

									}, DialogUtil.ButtonMode.Cancel_OK);

						}
					});
		}

		String imagePath = getIntent().getStringExtra("path");

		LoadBitmapTask task = new LoadBitmapTask(imagePath, photoView);
		// executeOnExecutor exists from API 11; the thread pool lets this decode run alongside
		// other AsyncTasks instead of queueing behind them.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	@Override
	public void loadData() {

	}

	public class LoadBitmapTask extends AsyncTask<Void, Void, Bitmap> {
		private String imagePath;
		private PhotoView photoView;

		public LoadBitmapTask(String imagePath, PhotoView photoView) {
			super();
			this.imagePath = imagePath;
			this.photoView = photoView;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return decodeBitmap(params);
		}

		protected Bitmap decodeBitmap(Void... params) {
			// A null or blank path skips decoding and yields a null bitmap.
			if ((imagePath != null) && !TextHelper.isBlank(imagePath)) {
				// Decodes with a power-of-two downsampling so the bitmap stays near the
				// screen size.
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The bounds pass fills outWidth and outHeight without allocating pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				int reqWidth = getResources().getDisplayMetrics().widthPixels;
				int reqHeight = getResources().getDisplayMetrics().heightPixels;
				int sampleSize = 1;
				// Example: a 4320x7680 image on a 1080x1920 screen goes 1 to 2 to 4, then stops
				// because 4320/8 = 540 is below 1080, so it decodes at 1080x1920.
				while ((options.outWidth / (sampleSize * 2)) >= reqWidth
						&& (options.outHeight / (sampleSize * 2)) >= reqHeight) {
					sampleSize *= 2;
				}
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				return BitmapFactory.decodeFile(imagePath, options);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		protected void showBitmap(Bitmap bitmap) {
			// Runs on the UI thread, where setting the bitmap on the view is allowed.
			super.onPostExecute(bitmap);
			photoView.setImageBitmap(bitmap);
		}
	}
}
