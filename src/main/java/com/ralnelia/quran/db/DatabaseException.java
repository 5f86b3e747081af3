/*
 * Checked exception carrying one of BaseDatabase's DB_ codes plus a message.
 */
package com.ralnelia.quran.db;

/**
 * 데이터베이스 관련 예외처리
 */
public class DatabaseException extends Exception {
	int code;
	
	public DatabaseException(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
