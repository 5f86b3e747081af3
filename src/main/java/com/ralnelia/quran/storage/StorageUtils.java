/*
 * File-system helpers for the database code: they locate the app and external storage roots,
 * create directory chains, and check for or create files. createDirectories works one path segment
 * at a time, building missing parents recursively. It stops at the app files directory or the
 * external storage root and will not create either.
 */
package com.ralnelia.quran.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
	/**
	 * SD Card의 위치를 반환한다.
	 */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 전달된 context에서 files 디렉토리 위치를 반환한다.
	 */
	public static String getFilesDirPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 부모 디렉토리를 생성한다.
	 */
	public static boolean createParentDirectories(Context context, String path) {
		String absolutePath = new File(path).getParentFile().getAbsolutePath();
		return createDirectories(context, absolutePath, true);
	}

	/**
	 * 디렉토리를 생성한다.
	 */
	public static boolean createDirectories(Context context, String path,
			boolean create) {
		boolean bResult = true;
		File f = new File(path);
		if (!f.exists()) {
			if (!create) {
				bResult = false;
			} else {
				try {
					// Try the leaf first; mkdir fails when a parent is missing, which triggers the
					// walk up below.
					bResult = f.mkdir();
					if (bResult) {
						return bResult;
					}
				} catch (Exception e) {
					return false;
				}

				int pos = path.lastIndexOf(File.separator);
				// A path with no separator after position 0 has no parent to create; for example,
				// /data gives pos 0.
				if (pos <= 0) {
					bResult = false;
				} else {
					String subPath = path.substring(0, pos);
					// If the missing parent is the files dir or the external root, that root
					// itself is absent, so stop with false.
					if (subPath.equals(getFilesDirPath(context))) {
						bResult = false;
					} else if (subPath.equals(getExternalStoragePath())) {
						bResult = false;
					} else {
						bResult = createDirectories(context, subPath, true);
						if (bResult) {
							// Once the parent chain exists, create this level; for example,
							// files/a/b with a missing creates a, then b.
							bResult = f.mkdir();
						}
					}
				}
			}
		}
		return bResult;
	}

	/**
	 * 파일을 접근한다.
	 */
	public static boolean touchFile(Context context, String path) {
		return touchFile(context, path, false);
	}

	/**
	 * 파일을 접근한다.
	 */
	public static boolean touchFile(Context context, String path, boolean create) {
		boolean bResult = false;

		File f = new File(path);
		bResult = f.exists();
		// Only with create set are parent directories and an empty file made; otherwise this is
		// just an existence check.
		if (!bResult && create) {
			String dirPath = f.getParentFile().getAbsolutePath();
			if (createDirectories(context, dirPath, true)) {
				try {
					bResult = f.createNewFile();
				} catch (Exception e) {
				}
			}
		}
		return bResult;
	}
}
