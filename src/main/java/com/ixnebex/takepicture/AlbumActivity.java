/*
 * Lets the user pick a photo from the system picker, prepares it in the background, then hands it
 * to CropActivity and returns the cropped file path to the caller. Control goes onCreate, then
 * onActivityResult with request 1, then ProcessBitmapTask, then CropActivity with request 2, then
 * onActivityResult again. The task downsamples the image, turns it upright from its EXIF
 * orientation, and shrinks its JPEG encoding to at most 300 KB. It stores the JPEG bytes, the
 * decoded bitmap and an RGB_565 copy in the shared CustomCardContext singleton, and the crop step
 * reads them from there.
 */
package com.ixnebex.takepicture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnebex.common.CustomCardContext;
import com.ixnebex.common.Utils;
import com.ixnebex.crop.CropActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import me.ixberel.cardimage.RHelper;

public class AlbumActivity extends Activity{

	private static final String TAG = AlbumActivity.class.getSimpleName(); // 标签

	private Uri imageUri ;//照片存储路径
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The picker opens as soon as the screen is created, so this layout mainly serves as the
		// black backdrop for the loading panel.
		setContentView(RHelper.getLayout("album")); // 取黑色背景
		Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoIntent.addCategory(Intent.CATEGORY_OPENABLE);
		photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		photoIntent.setType("image/*");
		startActivityForResult(photoIntent, 1);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		ContentResolver resolver = this.getContentResolver();
		// Any non-OK result, including the user cancelling the picker, leaves the activity through
		// onBackPressed.
		if(resultCode != RESULT_OK) { // 此处的RESULT_OK是系统自定义得一个常量
            onBackPressed();
		}
		else {
			switch (requestCode){
				case 0:
					onBackPressed();
					break;
				// Request 1 is the picker result: a content uri is preferred, and an inline
				// thumbnail bitmap is the fallback.
				case 1:
					/**
					 * Convert the uri to a path and read it as a File
					 */
					if (intent.getData() != null) {
						Uri originalUri = intent.getData();
						String path = Utils.getPath(this.getApplicationContext(), originalUri);
						// A null path means the uri could not be mapped to a file, so the optional
						// localized tip is shown before leaving.
						if (path != null) {
							Log.i(TAG,"Ready to Read CustomCardContext Bitmap");
							File file = new File(path);
							Log.i(TAG,"onActivityResult picture from album is "+file.getAbsolutePath());
							//创建Bitmap并显示到ImageView上
							Log.i(TAG,"ProcessBitmapTask picture from album is "+file.getAbsolutePath());
							ProcessBitmapTask task = new ProcessBitmapTask(this);
							// Only the uri is passed, because the task resolves the file path
							// again off the UI thread and needs it for the EXIF rotation.
							task.setUri(originalUri);
							task.execute();
							Log.i(TAG,"Ready to Read ResizeBitmap");
						}
						else if (CustomCardContext.getInstance().get_i18n_error_tip2()!= null) {
							Context context = getApplicationContext();
							String errorTip = (String) CustomCardContext.getInstance().get_i18n_error_tip2().get("text");
							int duration = Toast.LENGTH_LONG;
							Toast toast = Toast.makeText(context, errorTip,duration);
							toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
							toast.show();
							onBackPressed();
						}
						else {
							onBackPressed();
						}
					}
					else if (intent.getExtras() != null) {
						Bundle extras = intent.getExtras();
						// The bitmap under "data" has no file behind it, so the task skips
						// rotation for this case.
						Bitmap source = extras.getParcelable("data");
						if (source == null) {
							onBackPressed();
						}
						else {
								ProcessBitmapTask task = new ProcessBitmapTask(this);
								task.setSource(source);
								task.execute();
						}
					}
					break;
				// Request 2 is the CropActivity result: its "path" is passed on unchanged to
				// whoever started this activity; with no extras the picker is opened again.
				case 2:
					Bundle bundle = intent.getExtras();
					if(bundle != null){
						String path = bundle.getString("path");
						Utils.logger("debug", TAG, "onActivityResult", "captrue activity result is "+path);
						Intent cardintent = new Intent();
						cardintent.putExtra("path",path);
						setResult(RESULT_OK,cardintent);
						this.finish();
					}
					else{
						Intent photoIntent = new Intent(Intent.ACTION_GET_CONTENT);
						photoIntent.addCategory(Intent.CATEGORY_OPENABLE);
						photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						photoIntent.setType("image/*");
						startActivityForResult(photoIntent, 1);
					}
				default:
					break;
			}
		}
	}

	/**
	 * Bridges the picked image and the shared card context: it shows a loading animation, builds
	 * the compressed bitmaps in the background, then opens the cropper or shows an error and goes
	 * back.
	 */
	class  ProcessBitmapTask extends AsyncTask<Void, Integer, Integer> {

		private Activity context = null;
		private Bitmap source = null;
		/**
		 * doInBackground always returns null, so this flag is the only signal of success that
		 * onPostExecute receives.
		 */
		private boolean success = false;
		private ProgressDialog dialog = null;
		private Uri uri = null;

		ProcessBitmapTask (Activity context) {
			super();
			this.context = context;
			this.dialog = new ProgressDialog(this.context);
		}

		public Bitmap getSource() {
			return source;
		}

		public void setSource(Bitmap source) {
			this.source = source;
		}

		public Uri getUri() {
			return uri;
		}

		public void setUri(Uri uri) {
			this.uri =uri;
		}

		@Override
		protected void onPreExecute() {
			Utils.logger("debug",TAG,"onPreExecute", "开始执行"+ System.currentTimeMillis());
			// Runs on the UI thread before the background work and reveals the loading panel that
			// onPostExecute hides again.
			findViewById(RHelper.getId("loadingPanel")).setVisibility(View.VISIBLE);
			ImageView iv = (ImageView) findViewById(RHelper.getId("loadingGif"));
			final AnimationDrawable drawable = (AnimationDrawable) iv.getBackground();
			iv.post(new Runnable() {
				@Override
				public void run() {
					drawable.start();
				}

			});

			// The running animation is stored in the shared context so other screens can reach it.
			CustomCardContext.getInstance().setAnim(drawable);

		}

		@Override
		protected Integer doInBackground(Void... params) {

			String path = null;
			// A failure to resolve or decode is only logged, which leaves source null and success
			// false.
			if (uri != null ) {
				try {
					path = Utils.getPath(getApplicationContext(), uri);
					source = decodeFile(new File(path));
				}
				catch (Exception e) {
					Utils.logger("error",TAG,"doInBackground","Exception is "+e.getMessage());
				}
			}
			if (source != null) {
				Log.i(TAG,"压缩图片");
				Bitmap bitmap = source;
				/**
				 * 保持图片不被旋转
				 */
				if(this.uri != null)
				{
					Log.i(TAG,"旋转图片");
					File f = new File(path);
					int angle = readPictureDegree(f.getAbsolutePath());
					Utils.logger("error",TAG,"doInBackground","degree "+angle);
					bitmap = rotaingImageView(angle, bitmap);
					Utils.logger("error",TAG,"doInBackground","result "+bitmap);
				}
				if (bitmap != null) {
					this.success = true;
					/**
					 * 压缩Bitmap
					 */
					Bitmap originalBitmapThumb = compressImage (bitmap, 300, CustomCardContext.getInstance());//300KB以下
					CustomCardContext.getInstance().setOriginalBitmap(originalBitmapThumb);
					CustomCardContext.getInstance().setInterestBitmap(
							originalBitmapThumb.copy(Bitmap.Config.RGB_565,false));
					CustomCardContext.getInstance().setSourceType(CustomCardContext.SourceType.Album);
					// The rotated bitmap is freed because later work uses only the re-decoded
					// thumbnail and its copy.
					bitmap.recycle();
				} else {
					this.success = false;
				}
			}
			return null;
		}


		/**
		 * Lowers the JPEG quality from 100 in steps of 10 until the size in whole KB is no more
		 * than reqSize, stores those bytes in the card context, and decodes them back to a bitmap.
		 */
		private Bitmap compressImage( Bitmap image, int reqSize, CustomCardContext cardContext) {
			Utils.logger("error",TAG,"compressImage","reqSize size is "+reqSize);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int options = 100;
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法,把压缩后的数据存放到baos中 (100表示不压缩,存储到baos中)
			Utils.logger("error",TAG,"compressImage","baos.toByteArray().length is "+baos.toByteArray().length);

			// Integer division lets up to 1023 extra bytes pass: a 307,400-byte encoding gives
			// 300, which is not over 300, so the loop stops.
			while ( baos.toByteArray().length / 1024>reqSize) { // 循环判断如果压缩后图片是否大于摸个值,大于继续压缩
				options -= 10;// 每次都减少10
				baos.reset();// 重置baos即清空baos
				image.compress(Bitmap.CompressFormat.JPEG,options,baos);// 这里压缩options%(0-100),把压缩后的数据存放到baos中
			}
			cardContext.setOriginalData(baos.toByteArray());
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
			Bitmap bitmap = BitmapFactory.decodeStream(isBm,null,null);
			return  bitmap;
		}

		// decode file as a bitmap.
		private Bitmap decodeFile(File f) {
			Bitmap b = null;
			Utils.logger("debug",TAG,"decodeFile","file f is "+f);
			int IMAGE_MAX_SIZE = 300; // target size the bitmap is scaled down towards.
			try {
				// just decodes the bounds of the picture, to save/load memory
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				try (FileInputStream in = new FileInputStream(f)) {
					BitmapFactory.decodeStream(in, null, o);
				}

				// find the correct scale value. It should be the power of 2.
				int scale = 1;
				while (true) {
					// Halving stops as soon as either side would drop below 300: for 4000x3000,
					// scales 1, 2 and 4 pass (500x375 at 4), and 8 would give 250, so the scale is
					// 8 and the decode is about 500x375.
					if (o.outWidth / scale / 2 < IMAGE_MAX_SIZE || o.outHeight / scale / 2 < IMAGE_MAX_SIZE) {
						break;
					}
					scale *= 2;
				}

				// decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				Utils.logger("error",TAG,"decodeFile","scale is "+scale);
				try (FileInputStream in = new FileInputStream(f)) {
					b = BitmapFactory.decodeStream(in, null, o2);
				}
			} catch (IOException e) {
			e.printStackTrace();

			}
			return b;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {

		}

		@Override
		protected void onPostExecute(Integer result) {
			/*移除加载动画*/
			findViewById(RHelper.getId("loadingPanel")).setVisibility(View.GONE);
			ImageView iv = (ImageView) findViewById(RHelper.getId("loadingGif"));
			final AnimationDrawable drawable = (AnimationDrawable) iv.getBackground();
			iv.post(new Runnable() {
				@Override
				public void run() {
					drawable.stop();
				}

			});
			CustomCardContext.getInstance().setAnim(drawable);
			if (this.success) {
				Intent intent = new Intent();
				intent.putExtra("album","album");
				intent.setClass(context, CropActivity.class);
				// The crop result comes back to this activity as request 2, where its path is
				// passed on to the caller.
				context.startActivityForResult(intent, 2);
			} else {
				// The tip toast is shown only when the shared context supplies error_tip1; in
				// either case the activity then goes back.
				if ( CustomCardContext.getInstance().get_i18n_error_tip1() != null) {
					LinearLayout errorTip1View = new LinearLayout(context);
					TextView textView = new TextView(context);
					textView.setId(1);
					textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					errorTip1View.setBackgroundColor(Color.BLACK);
					AssetManager mgr = getAssets();
					errorTip1View = customToastView(CustomCardContext.getInstance().get_i18n_error_tip1(), errorTip1View, mgr, textView);
					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
					toast.setView(errorTip1View);
					toast.show();
				}

				context.onBackPressed();
			}

		}
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees; a missing tag, a normal value, the flip
	 * values and read errors all give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree  = 0;
		Utils.logger("debug",TAG,"image path", "path "+path);

		try {
			ExifInterface exifInterface = new ExifInterface(path);
			Utils.logger("debug",TAG,"image path","exifInterface "+exifInterface);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
		        case ExifInterface.ORIENTATION_ROTATE_90:
		            degree = 90;
		            break;
		        case ExifInterface.ORIENTATION_ROTATE_180:
		            degree = 180;
		            break;
		     	case ExifInterface.ORIENTATION_ROTATE_270:
		            degree = 270;
		            break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	/**
	 * Returns a new bitmap drawn through a rotation matrix with filtering; the caller decides
	 * whether to keep the source.
	 */
	public static Bitmap rotaingImageView(int angle , Bitmap bitmap) {
		//旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Utils.logger("debug",TAG,"rotaingImageView","angle2="+angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Fills textView from a localized map with "text", "color" and an optional "font" map, adds it
	 * to errorTipView and returns that layout for use as a toast view.
	 */
	public static LinearLayout customToastView(HashMap<Object, Object> getI18nErrorTip, LinearLayout errorTipView, AssetManager mgr,TextView textView ) {
		Utils.logger("error",TAG,"customToastView", "getI18nErrorTip is " + getI18nErrorTip);
		Utils.logger("error", TAG, "customToastView", "getI18nErrorTip.get('text') is " + getI18nErrorTip.get("text"));
		Utils.logger("error", TAG, "customToastView", "getI18nErrorTip.get('font') is " + getI18nErrorTip.get("font"));
		String errorTip = (String) getI18nErrorTip.get("text");

		Utils.logger("error",TAG,"customToastView", "errorTip is " + errorTip);
		Utils.logger("error",TAG,"customToastView", "textView is " + textView);
		textView.setText(errorTip);
		HashMap<Object,Object> fontStyle1 = (HashMap<Object, Object>) getI18nErrorTip.get("font");
		if( fontStyle1 != null ) {
			Typeface bold = Typeface.createFromAsset(mgr, "fonts/Melbourne-Bold.otf");
			Typeface book = Typeface.createFromAsset(mgr, "fonts/Melbourne.otf");
			// fontSize must be stored as an Integer in the map, and it is applied in dip units.
			int fontSize = (Integer)fontStyle1.get("fontSize");
			String fontFamily = (String)fontStyle1.get("fontFamily");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,fontSize);
			// Only the two bundled family names pick a typeface; any other name keeps the default.
			if ("Melbourne".equals(fontFamily)) {
				textView.setTypeface(book);
			}
			else if ("Melbourne-Bold".equals(fontFamily)) {
				textView.setTypeface(bold);
			}
		}

		String fontColor = (String) getI18nErrorTip.get("color");
		// "color" must be a string that Color.parseColor accepts, such as "#RRGGBB".
		textView.setTextColor(Color.parseColor(fontColor));
		errorTipView.addView(textView);
		return errorTipView;
	}

}
