/*
 * Builds the list of adhan sound choices. The preset list holds bundled assets, user-added files,
 * and system ringtones and alarms; a separate list holds every row of the external audio media
 * store, sorted by title. Bundled assets are copied once to external storage so they can be played
 * by path. The constructor stores the context in a static field that fileExists and the asset
 * helpers read, then loads the presets and queries the media store; loadItems can be called again
 * to rebuild the preset list and its title array.
 */
package com.ralnelia.prayertime.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralnelia.prayertime.common.AppLog;
import com.ralnelia.quran.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingtoneList {
	/**
	 * Static and set by each constructor, so the static fileExists depends on a RingtoneList
	 * having been created first.
	 */
	private static Context				appContext 	= null;
	private String[] 					titleArray		= null;
	private ArrayList 					titleList 	= new ArrayList();
	private String[]					titleCache	= null;

	private ArrayList					presetItems	= new ArrayList();
	private ArrayList					mediaItems	= new ArrayList();
	/**
	 * Bundled asset names, paired by index with the adhan_notification title array.
	 */
	private final String[]				defaultFiles = new String[] {
			"Masjid al Haram_1m_45_s.amr",
	    };

	private static String getPathFromUri(Context context, Uri uri) {
		String key = MediaStore.MediaColumns.DATA;
		Cursor cur = null;
		String path = null;
		try {
			cur = context.getContentResolver().query(uri, null, null,
					null, null);
			// Only the first row's DATA column is read; any exception is printed and leaves path
			// null.
			cur.moveToNext();
			path = cur.getString(cur.getColumnIndex(key));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}

		return path;
	}
	
	public static boolean fileExists(Uri uri) {
		if (uri == null) {
			return false;
		}
		
		File file;
		String filepath = getPathFromUri(appContext, uri);
		// With no resolved path, the URI's string form is checked as a file path, so a URI parsed
		// from a plain path such as /sdcard/a.mp3 is still found.
		if (TextUtils.isEmpty(filepath)) {
			filepath = uri.toString();
		}
		file = new File(filepath);
		return file.exists();
	}
	
	private Uri uriForAsset(String filename) {
		String assetPath = getAssetFilePath(appContext, filename);
		return Uri.parse(assetPath);
	}
	
	/**
	 * Matches the preset URIs ignoring case; returns 0 both for a match at the first entry and
	 * when nothing matches or an error occurs.
	 */
	public int indexOfUri(String uri){
		try{
			if( presetItems == null )
				return 0;
			else{
				int index = 0;
				int count = presetItems.size();
				RingtoneItem rt;
				while( index < count ){
					rt = (RingtoneItem)presetItems.get(index);
					AppLog.log(String.valueOf(index) + "]" + rt.getUri().toString() + "::" + uri);
					if( rt.getUri().toString().equalsIgnoreCase(uri) )
						return index;
					++index;
				}
				
				return 0;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
		return 0;
	}
	
	public String defaultAdhanPath() {
		return getAssetFilePath(appContext, defaultFiles[0]);
	}
	
	/**
	 * An out-of-range index, or any other failure, falls back to the first preset's URI.
	 */
	public String getItemUri(int index) {
		String uri = null;
		try {
			RingtoneItem item = ((RingtoneItem)presetItems.get(index));
			uri = item.getUri().toString();
		} catch (Exception e) {
			e.printStackTrace();
			RingtoneItem item = ((RingtoneItem)presetItems.get(0));
			uri = item.getUri().toString();
		}
		return uri;
	}
	
	protected String getAssetFilePath(Context context, String filename) {

		final String assetFilePath = StorageUtils.getExternalStoragePath()
				+ File.separator + context.getPackageName() + File.separator
				+ filename;
		// Parent folders are created before the existence check so the copy has a directory to
		// write into; the path has the form external storage, package name, filename.
		StorageUtils.createParentDirectories(context, assetFilePath);
		File file = new File(assetFilePath);
		if (!file.exists()) {
			copyAsset(context, assetFilePath, filename);
		}
		return assetFilePath;
	}
	
	protected void copyAsset(Context context, String filePath, String filename) {

		final AssetManager assets = context.getAssets();
		InputStream is = null;
		FileOutputStream os = null;
		boolean succeeded = false;
		byte[] buf = new byte[1024];
		// Data goes to a .temp file and is renamed into place only after a complete copy, so an
		// interrupted copy never leaves a partial file at the path getAssetFilePath checks.
		String tempPath = filePath + ".temp";

		try {
			is = assets.open(filename);
			os = new FileOutputStream(tempPath);

			int read;
			while ((read = is.read(buf, 0, buf.length)) > 0) {
				os.write(buf, 0, read);
			}
			os.flush();
			succeeded = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				os.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		if (succeeded) {
			File temp = new File(tempPath);
			temp.renameTo(new File(filePath));
		}
	}
	
	public String[] getMediaTitles(){
		// Returns null when there are no media items; the cache keeps the order of mediaItems,
		// which the constructor has already sorted.
		if( titleCache == null && mediaItems != null && mediaItems.size() > 0 ){
			titleCache = new String[mediaItems.size()];
			for( int i=0;i<mediaItems.size();++i )
				titleCache[i] = ((RingtoneItem)mediaItems.get(i)).getTitle();
		}
		
		return titleCache;
	}
	
	public String[] getTitles(){
		return titleArray;
	}
	
	public ArrayList getPresetItems(){
		return presetItems;
	}

	public ArrayList getMediaItems(){
		return mediaItems;
	}

	public RingtoneList(Context context) {
		RingtoneItem item;
		appContext = context;
		loadItems();
		
		//load media items
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Each audio row becomes an item whose URI is the media-store URI with its _id appended.
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		Uri allSongsUri;
		String audioId;
		String audioTitle;
		if (cursor != null && cursor.moveToFirst()) {
			do {
				audioId = cursor.getString(cursor.getColumnIndex("_id"));
				audioTitle = cursor.getString(cursor.getColumnIndex("title"));
				allSongsUri = Uri.withAppendedPath(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
				item = new RingtoneItem(audioTitle, allSongsUri);
				mediaItems.add(item);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		
		Collections.sort(mediaItems, new TitleComparator(this));
	}
	
	public void loadItems(){
		RingtoneItem item;
		int index = 0;

		if( titleList != null ){
			titleList.clear();
		}
		if( presetItems != null )
			presetItems.clear();

		String[] adhanTitles = appContext.getResources().getStringArray(ResourceUtil.getResourceId(appContext, "array", "adhan_notification"));
		// Bundled presets: the i-th adhan_notification title is paired with defaultFiles[i], which
		// is copied to storage on first use.
		while( index < adhanTitles.length ){
			titleList.add(adhanTitles[index]);
			item = new RingtoneItem(String.valueOf(titleList.get(index)), uriForAsset(defaultFiles[index]));
			presetItems.add(item);
			
			++index;
		}
		
		// User entries are stored as a JSON object whose FILES array holds objects with TITLE and
		// URI strings; entries whose file no longer exists are skipped, and a parse error drops
		// the rest while keeping entries already added.
		String jsonFiles = PrayerSettings.getInstance(appContext).getUserAdhanList();
		if( jsonFiles != null ){
			try {
				JSONObject jsResult = new JSONObject(jsonFiles);
				JSONArray jsArray = jsResult.getJSONArray("FILES");
				for( int i=0;i<jsArray.length();++i ){
					JSONObject jsObj = new JSONObject( jsArray.get(i).toString() );
					if( fileExists(Uri.parse(jsObj.getString("URI"))) ){
						titleList.add(jsObj.getString("TITLE"));
						// index equals the number of titles added so far, so titleList.get(index)
						// is the title just added.
						item = new RingtoneItem(String.valueOf(titleList.get(index)), Uri.parse(jsObj.getString("URI")));
						presetItems.add(item);
						AppLog.log(	"Title : " + titleList.get(index) );
						AppLog.log(	"Path : " + jsObj.getString("URI") );
						++index;
					}
				}
			}catch( Exception e ){
				e.printStackTrace();
			}
		}
		
		RingtoneManager manager = new RingtoneManager(appContext);
		// The type flags are OR-ed, so ringtones and alarms are listed together.
		manager.setType(RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);
		Cursor cursor = manager.getCursor();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				titleList.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
				item = new RingtoneItem(
						cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
						manager.getRingtoneUri(cursor.getPosition()));
	
				presetItems.add(item);
				++index;
			}
		}
		// index has counted every added entry, so titleArray lines up one-to-one with presetItems.
		titleArray = new String[index];
		for( int i=0;i<index;++i )
			titleArray[i] = (String)titleList.get(i);
	}
}
