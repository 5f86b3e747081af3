/*
 * Shared base for the app's SQLite wrappers. A static install step fixes the database directory
 * and then either confirms that the user and content files exist or starts DatabaseInstaller.
 * Subclasses then open their own SQLiteDatabase into the shared database field. The static
 * installed flag gates all access: the constructor and checkOpen throw DatabaseException while it
 * is false. query, execute and delete build plain SQL text and run it on the open handle, turning
 * SQL failures into a null cursor or false rather than exceptions.
 */
package com.ralnelia.quran.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelia.quran.storage.StorageUtils;

import java.io.File;

/**
 * 데이터베이스 설치, 열기, 쿼리로 편하게 접근하기 위한 베이스 클래스
 */
public class BaseDatabase {
	/**
	 * DB 파일이 설치되지 않음
	 */
	protected final static int DB_NOT_INSTALLED = 3;
	/**
	 * DB 파일을 열 수 없음
	 */
	protected final static int DB_CANNOT_OPEN = 4;
	/**
	 * DB 파일이 아직 열리지 않음
	 */
	protected final static int DB_NOT_OPENED = 6;

	/**
	 * Set by the first install call; getUserDbPath and getContentDbPath build on it, so install
	 * must run before them.
	 */
	static String dbDirectory = null;
	
	/**
	 * 설치 플래그
	 */
	static boolean installed = false;

	Context context;
	/**
	 * Opened by subclasses in their constructor or reopen; null means not open, which checkOpen
	 * rejects.
	 */
	SQLiteDatabase database = null;
	/**
	 * When true, close leaves the handle open.
	 */
	protected boolean keepOpen = false;

	/**
	 * 데이터베이스를 열기 위한 생성자
	 */
	protected BaseDatabase(Context context) throws DatabaseException {
		this.context = context;
		// Only the cached flag is checked, not the files, so no subclass can be built before
		// install has set it.
		if (!installed) {
			throw new DatabaseException(DB_NOT_INSTALLED, "DB file is not installed.");
		}
	}

	/**
	 * 데이터베이스가 설치되었는지 확인한다.
	 */
	protected static boolean isInstalled(Context context) {
		String udbPath = getUserDbPath();
		String cdbPath = getContentDbPath();
		
		// Both files must already exist; touchFile without create makes nothing, so this is a pure
		// existence check.
		return StorageUtils.touchFile(context, udbPath)
				&& StorageUtils.touchFile(context, cdbPath);
	}

	/**
	 * 데이터베이스 파일을 설치한다.
	 */
	public static synchronized boolean install(InstallListener listener, Context context, boolean immediate) {
		boolean result = true;
		
		// Resolved only on the first call: it starts at the app files dir and switches to its
		// databases subfolder when that folder exists or can be made, otherwise the files dir
		// itself is used.
		if (dbDirectory == null) {
			dbDirectory = StorageUtils.getFilesDirPath(context);
			String dbPath = dbDirectory + File.separator + "databases";
			if (StorageUtils.createDirectories(context, dbPath, true)) {
				dbDirectory = dbPath;
			}
		}

		// Already installed: warm the search database singleton, which reopens it if cached, and
		// report success synchronously.
		if (installed) {
			DatabaseProvider.getSearchDatabase(context);
			if (listener != null) {
				listener.onInstallResult(DatabaseInstaller.DATABASE_INSTALLED);
			}
			result = installed;
		} else {
			// Not yet flagged: check the disk, which covers a new process where files from an
			// earlier install remain.
			installed = isInstalled(context);
			if (installed) {
				DatabaseProvider.getSearchDatabase(context);
				if (listener != null) {
					listener.onInstallResult(DatabaseInstaller.DATABASE_INSTALLED);
				}
				result = installed;
			} else {
				// Files are missing. With immediate set, the installer runs on this thread and the
				// listener is called before returning; otherwise the listener fires later from the
				// installer thread. This branch still returns true, so callers must rely on the
				// listener for the real outcome.
				DatabaseInstaller installer = new DatabaseInstaller(listener, context, "databases");
				if (immediate) {
					installer.run();
				} else {
					installer.start();
				}
			}
		}
		return result;
	}

	/**
	 * 사용자 DB 파일 경로를 반환한다.
	 */
	public static String getUserDbPath() {
		return dbDirectory + File.separator + "quran_udb.edb";
	}

	/**
	 * 콘텐츠 DB 파일 경로를 반환한다.
	 */
	public static String getContentDbPath() {
		return dbDirectory + File.separator + "quran_cdb.edb";
	}

	/**
	 * 쿼리를 사용하여 커서를 반환한다.
	 */
	protected Cursor query(String tableName, String columns[],
			String condition, String order) throws DatabaseException {
		return this.query(tableName, columns, condition, order, null);
	}

	/**
	 * 쿼리를 사용하여 커서를 반환한다.
	 */
	protected Cursor query(String tableName, String columns[], String condition,
			String order, String limit) throws DatabaseException {

		checkOpen();

		// For example, columns {surah,ayah}, table Bookmark, condition surah=2, order ayah and
		// limit 1 become SELECT surah,ayah FROM Bookmark WHERE surah=2 ORDER BY ayah LIMIT 1; null
		// or empty clauses are left out.
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");

		for (int i = 0; i < columns.length; i++) {
			if (i != 0)
				sb.append(",");
			sb.append(columns[i]);
		}
		sb.append(" FROM ");
		sb.append(tableName);
		if (condition != null && condition.length() > 0) {
			sb.append(" WHERE ");
			sb.append(condition);
		}
		if (order != null && order.length() > 0) {
			sb.append(" ORDER BY ");
			sb.append(order);
		}
		if (limit != null && limit.length() > 0) {
			sb.append(" LIMIT ");
			sb.append(limit);
		}
		
		Cursor cursor = null;
		// SQL errors are printed and turned into a null cursor, so callers must check for null; a
		// returned cursor must be closed by the caller.
		try {
			cursor = database.rawQuery(sb.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		
		return cursor;
	}

	/**
	 * query를 실행하고 결과를 반환한다.
	 */
	protected boolean execute(String query) throws DatabaseException {
		checkOpen();
		boolean bResult;
		
		// false means execSQL threw; the error is only printed.
		try {
			database.execSQL(query);
		
			bResult = true;
		} catch (Exception e) {
			e.printStackTrace();
			bResult = false;
		}

		return bResult;
	}
	
	/**
	 * 삭제 쿼리 실행 결과를 반환한다.
	 */
	protected boolean delete(String tableName, String condition) throws DatabaseException {
		checkOpen();

		StringBuffer sb = new StringBuffer();
		sb.append("DELETE FROM ");
		sb.append(tableName);
		// With no condition, every row of the table is deleted.
		if (condition != null && condition.length() > 0) {
			sb.append(" WHERE ");
			sb.append(condition);
		}
	
		return this.execute(sb.toString());
	}

	/**
	 * 데이터베이스를 다시 연다
	 */
	protected void reopen() throws DatabaseException {
	};

	/**
	 * 데이터베이스를 닫는다
	 */
	public void close() {
		if (database != null && keepOpen == false) {
			database.close();
			database = null;
		}
	}
	
	/**
	 * 데이터베이스가 열려있지 않다면 예외처리
	 * 
	 * @throws DatabaseException
	 */
	protected void checkOpen() throws DatabaseException {
		// The flag is static and DatabaseInstaller.run clears it, so an already constructed
		// instance is refused again while a reinstall is running.
		if (installed == false) {
			throw new DatabaseException(DB_NOT_INSTALLED, "DB file is not installed.");
		}
		
		if (database == null) {
			throw new DatabaseException(DB_NOT_OPENED, "DB file is not open yet.");
		}
	}
}
