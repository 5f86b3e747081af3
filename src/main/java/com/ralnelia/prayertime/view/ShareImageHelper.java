/*
 * Renders a Quran header, and optionally its content view, into a bitmap as wide as the display,
 * then turns it into a share intent. createShareIntent calls captureBitmap and writes the result
 * as a JPEG into the app's files. It then inserts the same bitmap into MediaStore and wraps the
 * returned URI in an ACTION_SEND intent. The mode value (SURAH_MODE or AYAH_MODE) picks which view
 * goes at the top, and isSurah picks whether the rest is the whole header or a hand-built ayah
 * row. The context must be an Activity, because the display width is read through it.
 */
package com.ralnelia.prayertime.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.prayertime.util.PrayerSettings;
import com.ralnelia.prayertime.util.ResourceUtil;
import com.ralnelia.quran.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ShareImageHelper
{
	/** SURAH_MODE */
	public static int SURAH_MODE = 0;
	/** AYAH_MODE */
	public static int AYAH_MODE = 1;
	
	/**
	 * Used for resources, settings, file output and the content resolver, and it is also cast to
	 * Activity to read the display size.
	 */
	private Context context;

	public ShareImageHelper(Context context) {
		this.context = context;
	}

	/**
	 * Joins "A", year, month, day, hour, minute, second, a random 0–99 and ".jpg" with no padding
	 * or separators. Calendar.MONTH counts from zero and Calendar.HOUR is the 12-hour field. For
	 * example, minute 5 and second 30 add "530".
	 */
	public static String createFileName()
	{
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH);
		int d = cal.get(Calendar.DATE);
		int h = cal.get(Calendar.HOUR);
		int mi = cal.get(Calendar.MINUTE);
		int s = cal.get(Calendar.SECOND);

		StringBuffer name = new StringBuffer();

		name.append("A").append(y).append(m).append(d).append(h).append(mi).append(s).append((int) (Math.random() * 100)).append(".jpg");

		return name.toString();
	}

	
	
	/**
	 * 헤더 뷰(와 코란 본문 뷰)를 화면 너비의 비트맵으로 그린다.
	 */
	private Bitmap captureBitmap(View header_view, int mode, View view_quran_content, boolean isSurah) {
	      
		Bitmap srcimg = null;
		// Without a header there is nothing to draw, so null is returned and createShareIntent
		// logs it.
		if(header_view == null) return srcimg;

		Canvas canvas;
		Paint pnt = new Paint();
		pnt.setAntiAlias(true);
		Resources res = context.getResources();
		
		Bitmap LoadImg = null;

		// This sits outside the try, so a context that is not an Activity throws
		// ClassCastException out of this method.
		Display dpy = ((Activity)context).getWindowManager().getDefaultDisplay();
		int dpySu_width = dpy.getWidth();
		int dpyImg_height = 0;

		// The height is the measured header height plus the measured content height, so both views
		// must already be measured. For example, 200 + 400 gives a 600-pixel bitmap.
		dpyImg_height = header_view.getMeasuredHeight();
		if (view_quran_content != null) {
			dpyImg_height += view_quran_content.getMeasuredHeight();
		}
		srcimg = Bitmap.createBitmap(dpySu_width, dpyImg_height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(srcimg);
		canvas.drawColor(Color.argb(255, 0, 0, 0));

		// Exceptions from here on are only printed, so a partly drawn bitmap, possibly all black,
		// is still returned.
		try {

			int iSu_Height = 0;
			TextView header_textview;
			if (mode == SURAH_MODE) {// 수라
				header_textview = (TextView) header_view.findViewById(ResourceUtil.getResourceId(context, "id", "tv_surah"));
				header_textview.setDrawingCacheEnabled(true);
				header_textview.buildDrawingCache();

				LoadImg = header_textview.getDrawingCache();
				// The cache is centred horizontally: a 1000-pixel cache on a 1080-pixel display is
				// drawn at x = 40.
				canvas.drawBitmap(LoadImg, (dpySu_width - LoadImg.getWidth()) / 2, 0, pnt);

				header_textview.setDrawingCacheEnabled(false);
			} else {
				// AYAH_MODE needs the content view; if it is null, the exception ends in the catch
				// and only the black bitmap is returned.
				view_quran_content.setDrawingCacheEnabled(true);

				LoadImg = view_quran_content.getDrawingCache();
				canvas.drawBitmap(LoadImg, (dpySu_width - LoadImg.getWidth()) / 2, 0, pnt);

				view_quran_content.setDrawingCacheEnabled(false);

			}
			iSu_Height = LoadImg.getHeight();
			
			// Ayah layout: hizb and ayah index badges on the left, a separator line, the Arabic
			// text, then the English translation if enabled.
			if (!isSurah) {
				// 하즈브 설정
				TextView tv_hizb = (TextView) header_view.findViewById(ResourceUtil.getResourceId(context, "id", "tv_hizb_idx"));
				tv_hizb.setDrawingCacheEnabled(true);
				tv_hizb.measure(-2, -2);
				tv_hizb.buildDrawingCache();
				Bitmap bmpHizb = tv_hizb.getDrawingCache();

				// 아야 넘버 설정
				TextView tv_ayah = (TextView) header_view.findViewById(ResourceUtil.getResourceId(context, "id", "tv_ayah_idx"));
				tv_ayah.setDrawingCacheEnabled(true);
				// Unspecified specs let the ayah index take its natural size, and layout() gives
				// it those bounds before its cache is built.
				int vwSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				tv_ayah.measure(vwSpec, hSpec);
				int left = 0;
				int top = 0;
				int right = left + tv_ayah.getMeasuredWidth();
				int bottom = top + tv_ayah.getMeasuredHeight();
				tv_ayah.layout(left, top, right, bottom);
				tv_ayah.buildDrawingCache(true);
				Bitmap bmpAyah = tv_ayah.getDrawingCache();
				// This is only logged; a null cache then fails at drawBitmap below and ends in the
				// outer catch.
				if (bmpAyah == null) {
					AppLog.log("bmpAyah is null");
				}

				// 아라빅 텍스트 설정
				QuranTextView qtv = (QuranTextView) header_view.findViewById(ResourceUtil.getResourceId(context, "id", "qtv_ayah_arab"));
				int iYou_top = iSu_Height;
				int iYou_left = 15;

				// Visibility 0 is View.VISIBLE, so the hizb badge is drawn only when it is shown
				// and has a cache.
				if (bmpHizb != null && tv_hizb.getVisibility() == 0) {
					// 하즈브의 높이값을 이용해서 bmpAyah 배치
					iYou_top += 15;
					canvas.drawBitmap(bmpHizb, 15, iYou_top, pnt);
					// The ayah index goes under the hizb badge. With iSu_Height 100 and a 40-pixel
					// badge, the hizb is drawn at y = 115 and the ayah at y = 170. iYou_top is
					// then set back to 115, so the separator and text start level with the hizb.
					iYou_top = iYou_top + bmpHizb.getHeight() + 15;
					iYou_left = 2;
					canvas.drawBitmap(bmpAyah, iYou_left, iYou_top, pnt);
					iYou_top = iYou_top - (bmpHizb.getHeight() + 15);
				} else {
					// 기본값(iYou_top(수라 높이+15), 15)에 bmpAyah만 배치
					iYou_top += 15;
					iYou_left = 15;
					canvas.drawBitmap(bmpAyah, iYou_left, iYou_top, pnt);
				}

				tv_hizb.setDrawingCacheEnabled(false);
				tv_ayah.setDrawingCacheEnabled(false);

				// 구분선 설정
				LoadImg = BitmapFactory.decodeResource(res, ResourceUtil.getResourceId(context, "drawable", "bg_list_iconarea_line")); // res drawable
				// The separator's x is 2 + ayah width + left margin; for example, 2 + 50 + 15 =
				// 67.
				int nSu_width = 2 + bmpAyah.getWidth() + iYou_left;
				// The line keeps its own width and is stretched from iYou_top to the bottom of the
				// bitmap; for example, 600 − 115 = 485 pixels tall.
				canvas.drawBitmap(Bitmap.createScaledBitmap(LoadImg, LoadImg.getWidth(), dpyImg_height - iYou_top, true), nSu_width, iYou_top, pnt);

				// qtv drawing
				AppLog.log("bmpAyah.getWidth() : " + bmpAyah.getWidth());
				int drawX = 0;
				// Text on one line is right-aligned with a 2-pixel margin. Longer text starts 2
				// pixels right of the separator, since LoadImg now holds the separator bitmap.
				if (qtv.getLineCount() == 1) {
					drawX = dpySu_width - 2 - qtv.getWidth();
					AppLog.log("[qtv_ayah_arab.getLineCount() == 1]drawX : " + drawX);
				} else {
					drawX = 2 + nSu_width + LoadImg.getWidth();
					AppLog.log("[qtv_ayah_arab.getLineCount() != 1]drawX : " + drawX);
				}
				AppLog.log("drawX : " + drawX + "/drawY : " + iYou_top);
				// qtv.drawLines gets a canvas whose origin is moved to (drawX, iYou_top). The
				// reverse translate restores bitmap coordinates for the translation drawn next.
				canvas.translate(drawX, iYou_top);
				qtv.drawLines(canvas);
				canvas.translate(-drawX, -iYou_top);

				// 영어해석 설정
				int y_English_top = iYou_top + qtv.getMeasuredHeight() - qtv.getLineCount() * 8;
				int y_English_left = 2 + nSu_width;
				if (PrayerSettings.getInstance(context).isQuranTranslation()) {
					// A failure here is caught locally, so the Arabic part already drawn is kept.
					try {
						tv_ayah = (TextView) header_view.findViewById(ResourceUtil.getResourceId(context, "id", "tv_ayah_eng"));
						tv_ayah.setDrawingCacheEnabled(true);
						tv_ayah.buildDrawingCache();
						Bitmap bmpEnglish = tv_ayah.getDrawingCache();
						canvas.drawBitmap(bmpEnglish, y_English_left, y_English_top, pnt);
						tv_ayah.setDrawingCacheEnabled(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			} else {// surah
			
				// Whole-surah layout: the full header is drawn from x = 0 directly under the top
				// part.
				header_view.buildDrawingCache();
				LoadImg = header_view.getDrawingCache();
				canvas.drawBitmap(LoadImg, 0, iSu_Height, pnt);
				header_view.setDrawingCacheEnabled(false);
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return srcimg;
	}

	
	/**
	 *
	 * 주어진 뷰를 비트맵으로 바꿔준다.
	 * 호출시, 반환되는 비트맵은 intent를 생성시에만 사용한다.
	 */
	public Intent createShareIntent(View view, int which_view_is_passed, View quran_view, boolean isSurah) 
	{
		Intent intent = null;
		// This may be null when there is no header; the JPEG write is then skipped and a log line
		// is written instead.
		Bitmap read_draw_bitmap = captureBitmap(view, which_view_is_passed, quran_view, isSurah);
		
		// 시스템 내부에 image를 저장한다.
		try {
			// Only the file name is used below: openFileOutput writes it into the app's own files
			// directory.
			File file = new File(StorageUtils.getFilesDirPath(context), createFileName());
			
			FileOutputStream out = context.openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);

			if (out != null && read_draw_bitmap != null) {
				read_draw_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				AppLog.log("srcimg is compressed");

			} else {

				if (out == null) {
					AppLog.log("out is null");
				}

				if (read_draw_bitmap == null) {
					AppLog.log("srcimg is null");
				}
			} // end of else
			
			
			// The shared URI comes from this MediaStore insert of the bitmap itself, not from the
			// file written above. A null result leaves the returned intent null.
			String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), read_draw_bitmap, file.getName(), null);

			if (path == null) {
				AppLog.log("path is null");
			} else {
				Uri uri = Uri.parse(path);
				
				// A plain ACTION_SEND carrying the image as EXTRA_STREAM with type image/jpeg; the
				// caller decides how to start it.
				Intent intentSrc = new Intent(Intent.ACTION_SEND);
				intentSrc.removeExtra(Intent.EXTRA_STREAM);
				intentSrc.putExtra(Intent.EXTRA_STREAM, uri); // 첨부파일 담기
				intentSrc.setType("image/jpeg");
				
				intent = intentSrc;
			}// end of else

		} catch (IOException e) {
			// Because the MediaStore insert comes after the write, a failed file write returns
			// null even when a bitmap was captured.
			AppLog.log("srcimg occured exception");
			e.printStackTrace();
		}
		
		return intent;
	} // end of public Intent createShareIntent(View view, int which_view_is_passed, View quran_view)
	
		
} // end of public class ShareImageHelper
