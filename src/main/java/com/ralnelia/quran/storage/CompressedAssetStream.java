package com.ralnelia.quran.storage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * 압축된 Asset 파일을 읽어서 처리한다.
 */
public class CompressedAssetStream extends InputStream {
	private InputStream source = null;
	private InflaterInputStream inflater = null;
	private int blockSize;
	private boolean compressed = false;

	/**
	 * 파라미터로 주어진 입력 스트림을 연다.
	 */
	public CompressedAssetStream(InputStream source) throws IOException {
		this.source = source;
		inflater = null;
		readHeader();
	}

	/**
	 * 입력스트림의 헤더를 읽는다.
	 */
	private void readHeader() throws IOException {
		// The header is 41 bytes: 16 skipped, a 4-byte mode field, 13 skipped, the 4-byte block
		// size and 4 more skipped. DataInputStream reads straight from source, so the body starts
		// right after these bytes.
		DataInputStream dataStream = new DataInputStream(source);
		dataStream.skip(8);
		dataStream.skip(8);
		int mode = dataStream.readInt();
		dataStream.skip(13);

		// Only the mode value 400 turns on inflating. Any other value passes the body through as
		// stored.
		if (mode == 400) { // 압축모드
			compressed = true;
		}

		blockSize = dataStream.readInt();
		dataStream.skip(4);
		if (compressed) {
			// Wraps source itself, so the zlib data must begin right after the header.
			inflater = new InflaterInputStream(source);
		}
	}

	/**
	 * 읽을 수 있는 크기를 반환한다.
	 */
	public int available() throws IOException {
		return inflater != null ? inflater.available()
				: source != null ? source.available() : 0;
	}

	/**
	 * 현재 열려 있는 입력스트림을 닫는다.
	 */
	public void close() throws IOException {
		// Closing the inflater also frees its native decompressor.
		if (inflater != null)
			inflater.close();
		inflater = null;
		if (source != null)
			source.close();
		source = null;
	}

	/**
	 * @see java.io.InputStream#markSupported()
	 */
	@Override
	public boolean markSupported() {
		return false;
	}

	/**
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException {
		return inflater != null ? inflater.read() : source != null ? source
				.read() : -1;
	}

	/**
	 * @see java.io.InputStream#read(byte[])
	 */
	@Override
	public int read(byte[] buffer) throws IOException {
		return inflater != null ? inflater.read(buffer) : source != null ? source
				.read(buffer) : 0;
	}

	/**
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return inflater != null ? inflater.read(buffer, offset, length) : source != null ? source
				.read(buffer, offset, length) : 0;
	}

}
