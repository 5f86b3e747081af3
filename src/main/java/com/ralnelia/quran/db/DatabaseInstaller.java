/*
 * Builds the two files that BaseDatabase.install checks for. It creates the user file with its
 * Memo, Bookmark and Settings tables, then unpacks the content file from an asset through
 * CompressedAssetStream. run clears BaseDatabase.installed while it works and sets it at the end
 * from a fresh existence check. It reports DATABASE_INSTALLED or DATABASE_INSTALL_FAIL to the
 * listener on whichever thread runs it. The content file is written under a .temp path and renamed
 * only after a complete copy, so a partial copy never sits under the final name.
 */
package com.ralnelia.quran.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelia.quran.storage.CompressedAssetStream;
import com.ralnelia.quran.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 하나의 스레드를 가지고 데이터베이스를 설치하기 위한 클래스
 */
class DatabaseInstaller extends Thread {
	Context context;
	String directoryName;
	InstallListener listener;
	
	/**
	 * 설치 완료
	 */
	public static final int DATABASE_INSTALLED = 0;
	
	/**
	 * 설치 실패
	 */
	public static final int DATABASE_INSTALL_FAIL = 2;
	
	/**
	 * 콘텐츠 DB를 담고 있는 asset 파일 이름
	 */
	private final static String constantImage = "quran_constant_image.png";
	
	/**
	 * 생성자. 설치시 필요한 context 와 asset directory 를 인자로 받는다.
	 */
	public DatabaseInstaller(InstallListener listener, Context context, String dirName) {
		this.context = context;
		this.directoryName = dirName;
		this.listener = listener;
	}

	/**
	 * DB 파일 생성. 파일을 생성하고 테이블을 생성한다.
	 */
	protected boolean createTables(String dbPath) {
		boolean result = true;
		
		File f = new File(dbPath);
		// The file is first created empty, along with its parent directories, and SQLite then
		// opens it read-write and treats the zero-length file as a new database.
		if (!f.exists()) {
			StorageUtils.createParentDirectories(context, dbPath);
			try {
				f.createNewFile();
			} catch (Exception e) {
				return false;
			}
		}

		// IF NOT EXISTS makes this safe to rerun on an existing user file, so stored bookmarks,
		// memos and settings survive a reinstall.
		String queries[] = new String[] {
				"CREATE TABLE IF NOT EXISTS Memo (id INTEGER PRIMARY KEY AUTOINCREMENT,surah INTEGER,ayah INTEGER,hizb_1 INTEGER,hizb_2 INTEGER,juz INTEGER,txt_body TEXT);",
				"CREATE TABLE IF NOT EXISTS Bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT,surah INTEGER,ayah INTEGER,hizb_1 INTEGER,hizb_2 INTEGER,juz INTEGER);",
				"CREATE TABLE IF NOT EXISTS Settings (id INTEGER PRIMARY KEY AUTOINCREMENT,index_method INTEGER DEFAULT '1',gui_lang INTEGER DEFAULT '1',play_count_opt INTEGER DEFAULT '1',play_repeat_opt INTEGER DEFAULT '0',transdbname TEXT DEFAULT '',font_size INTEGER DEFAULT '1');" };

		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);

			for (int i = 0; i < queries.length; i++) {
				db.execSQL(queries[i]);
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}

		return result;
	}

	/**
	 * 지정한 이름의 asset 파일을 추출하여 지정된 경로에 동일한 파일이름으로 생성.
	 * 
	 * @param assetName
	 *            추출할 asset file's name
	 * @param tempPath
	 *            생성할 임시 파일의 path
	 * @param dstPath
	 *            생성할 데이터베이스의 path
	 * @param update
	 *            데이터베이스 업데이트 여부, true 인 경우 같은 파일이 존재해도 덮어씌운다.
	 */
	protected boolean extractAsset(String assetName, String tempPath, String dstPath, boolean update) {
		boolean result = true;

		File f = new File(dstPath);

		// An existing target is kept unless update is set; run passes true, so the content file is
		// always replaced.
		if (f.exists()) {
			if (update)
				f.delete();
			else
				return result;
		}
		
		// A temp file left by an interrupted earlier extraction is removed first.
		f = new File(tempPath);
		if (f.exists()) {
			f.delete();
		}

		StorageUtils.createParentDirectories(context, tempPath);
		AssetManager am = context.getAssets();
		InputStream is = null;
		CompressedAssetStream cis = null;
		boolean succeeded = true;
		try {
			is = am.open(assetName);
			// The wrapper reads the asset header in its constructor, so a malformed header also
			// fails here.
			cis = new CompressedAssetStream(is);
			succeeded = (is != null);
		} catch (Exception e) {
			e.printStackTrace();
			succeeded = false;
		}

		if (!succeeded) {
			result = false;
		} else {
			try {
				f.createNewFile();
			} catch (Exception e) {
				try {
					is.close();
				} catch (Exception e2) {}
				
				return false;
			}
			
			FileOutputStream fos = null;

			try {
				fos = new FileOutputStream(f);
				succeeded = (fos != null);
			} catch (Exception e) {
				e.printStackTrace();
				succeeded = false;
			}

			if (!succeeded) {
				try {
					is.close();
				} catch (Exception e) {}
				result = false;
			} else {
				// The loop stops on any non-positive count, which covers both -1 at end of stream
				// and a 0 return.
				final int BUFFER_SIZE = 8096;
				byte[] buffer = new byte[BUFFER_SIZE];
				
				try {
					int readSize = 0;
					while ((readSize = cis.read(buffer, 0, buffer.length)) > 0) {
						fos.write(buffer, 0, readSize);
					}
					succeeded = true;
				} catch (Exception e) {
					e.printStackTrace();
					succeeded = false;
				} finally {
					try {
						is.close();
					} catch (Exception e) {}
					try {
						fos.close();
					} catch (Exception e) {}
				}

				if (succeeded) {
					// Rename happens only after a full copy; if it fails, the temp file stays and
					// the result is false.
					if (!f.renameTo(new File(dstPath))) {
						result = false;
					}
				} else {
					// A failed copy deletes the partial temp file.
					f.delete();
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * 데이터베이스 설치 작업을 dataBase 디렉토리에서 수행한다.
	 */
	@Override
	public void run() {
		// Cleared first so that BaseDatabase constructors and checkOpen refuse access while the
		// files are being rewritten.
		BaseDatabase.installed = false;
		
		int result;
		boolean done = true;
		String udbPath = BaseDatabase.getUserDbPath();
		String cdbPath = BaseDatabase.getContentDbPath();

		// The user tables come first; the content asset is extracted only if they succeed.
		done = createTables(udbPath);

		if (done) {
			done = extractAsset(constantImage, cdbPath + ".temp", cdbPath, true);
			if (!done) {
				result = DATABASE_INSTALL_FAIL;
			} else {
				result = DATABASE_INSTALLED;
			}
		} else {
			result = DATABASE_INSTALL_FAIL;
		}

		// Final status comes from the disk, so steps that reported success still count as failure
		// if either file is absent.
		BaseDatabase.installed = BaseDatabase.isInstalled(context);
		if (done && !BaseDatabase.installed)
			result = DATABASE_INSTALL_FAIL;
		if (listener != null) {
			listener.onInstallResult(result);
		}
	}
}
