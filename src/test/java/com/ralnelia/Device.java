/*
 * Test-only shadows and a content provider that stand in for device services under Robolectric.
 * Each shadow reads the app's target SDK on every call and follows device behaviour for that
 * target. GeocodingService.address and MediaLibrary.files are static inputs that tests set before
 * exercising the app. Host.reset does not clear them, so they persist until reassigned.
 */
package com.ralnelia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.widget.TabHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Where Robolectric acts otherwise than a device does for this app (which targets Android 4.4),
 * these shadows, named in robolectric.properties, act as the device.
 */
public class Device {

	/**
	 * Comes from the running application's manifest data, so every shadow decides by the same
	 * target.
	 */
	private static int targetSdk() {
		return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion;
	}

	/** The geocoding service: a reverse lookup answers with the address set here, or none. */
	@Implements(Geocoder.class)
	public static class GeocodingService {

		public static Address address = null;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// At most one address is returned whatever maxResults is, and the list is empty, never
			// null, when nothing is set or maxResults is 0.
			List<Address> found = new ArrayList<Address>();
			if (address != null && maxResults > 0)
				found.add(address);
			return found;
		}
	}

	/** GpsStatus listeners keep working for apps that target Android 11 or older. */
	@Implements(LocationManager.class)
	public static class Location extends ShadowLocationManager {

		@Implementation
		@Override
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			// For targets up to R (API 30) it reports success without passing the listener to
			// ShadowLocationManager; above R it defers to the stock shadow.
			return targetSdk() <= Build.VERSION_CODES.R || super.addGpsStatusListener(listener);
		}

		@Implementation
		@Override
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
			// Mirrors addGpsStatusListener: at targets up to R nothing was handed to the stock
			// shadow, so nothing is removed from it.
			if (targetSdk() > Build.VERSION_CODES.R)
				super.removeGpsStatusListener(listener);
		}
	}

	/** Implicit service intents are refused only for apps that target Android 5 or later. */
	@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
	public static class Context extends ShadowContextImpl {

		@Override
		protected void validateServiceIntent(Intent service) {
			// Below LOLLIPOP (API 21) validation is skipped, so action-only service intents such
			// as HomeWatcherReceiver's STOP intent can start.
			if (targetSdk() >= Build.VERSION_CODES.LOLLIPOP)
				super.validateServiceIntent(service);
		}
	}

	/** TabHost finds its TabWidget and tab indicators as on a device. */
	@Implements(TabHost.class)
	public static class Tabs extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpec {
	}

	/**
	 * The device's media library (authority "media"): the audio files listed in it, with their
	 * paths, and the images saved into it. Queries that name their columns, such as the ringtone
	 * manager's, find none.
	 */
	public static class MediaLibrary extends ContentProvider {

		/**
		 * Each entry is {title, path}; entry i is served with id i + 1.
		 */
		public static final List<String[]> files = new ArrayList<String[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// With a projection the cursor has those columns but no rows, because the loop also
			// requires projection == null.
			MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] { "_id", "title", "_data" });
			for (int i = 0; projection == null && i < files.size(); i++) {
				String id = String.valueOf(i + 1);
				// A URI ending in media lists every file; one ending in an id returns that row
				// alone. With three files, a URI ending /2 gives {"2", files[1][0], files[1][1]}.
				if (uri.getLastPathSegment().equals("media") || uri.getLastPathSegment().equals(id))
					cursor.addRow(new Object[] { id, files.get(i)[0], files.get(i)[1] });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The values are discarded. The first insert into a URI returns that URI with /1
			// appended, the next one /2, counted per provider instance.
			return Uri.withAppendedPath(uri, String.valueOf(++saved));
		}

		private int saved = 0;

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Each saved item maps to a cache file named after its last path segment, so the bytes
			// written for /1 land in media-1.
			File file = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			// Reports one row changed without storing anything, while delete reports none.
			return 1;
		}
	}
}
