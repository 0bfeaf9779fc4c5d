/*
 * Reads a byte array front to back through a moving offset, returning fixed-size chunks as bytes,
 * hex strings or integers parsed from hex. Reads beyond the limit set at construction do not
 * throw: they return null, "" or -1 and leave the offset unchanged.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.StringUtil;

public class ByteReader {

	private byte[] data = null;

	private int offset = 0;

	private int length = 0;



	public ByteReader(byte[] data, int size){

		this.data = data;
		// The limit can be smaller than data.length, so only the first size bytes are readable.
		this.length = size;
	}

	public ByteReader(byte[] data){
		this(data, data.length);
	}

	public byte[] getResponseData(){

		return this.data;
	}

	public byte[] readB(int size){


		if(!isRead(size)){

			return null;
		}

		byte[] readData = new byte[size];

		System.arraycopy(data, offset, readData, 0, readData.length);

		offset += size;

		return readData;
	}

	public String readS(int size){

		byte[] readData = readB(size);
		if(readData == null || readData.length == 0){

			return "";
		}

		return StringUtil.toHexString(readData);
	}

	/**
	 * Like readS, but the offset stays where it was.
	 */
	public String prepareReadS(int size){

		if(!isRead(size)){

			return null;
		}

		byte[] readData = new byte[size];

		System.arraycopy(data, offset, readData, 0, readData.length);

		return StringUtil.toHexString(readData);
	}

	/**
	 * Skips tag bytes, reads an lSize-byte hex length, then reads that many bytes. For 5A 02 12
	 * 34, readS(1, 1) skips 5A, reads length 2 and returns the hex of 12 34.
	 */
	public String readS(int tag, int lSize){

		skip(tag);
		int size = readC(lSize);
		if(size < 0){

			return "";
		}
		return readS(size);
	}

	public int readC(int size){

		return readC(size, 16);
	}

	public int readC(int size, int radix){

		String value = readS(size);

		if(value == null || value.length() == 0){

			return -1;
		}
		return Integer.parseInt(value, radix);
	}

	public void skip(int size){

		offset += size;
	}

	public boolean isRead(int size){

		return offset + size <= length ;
	}

	public void reset(){

		offset = 0;
	}

	public void reset(int offset){

		this.offset = offset;
	}
}
