package com.ralnelia.quran.db;

/**
 * 데이터베이스 설치 결과를 받는다.
 */
public interface InstallListener {
	
	/**
	 * 설치 결과를 전달한다.
	 * 
	 * @param result 결과
	 */
	public void onInstallResult(int result);
}
