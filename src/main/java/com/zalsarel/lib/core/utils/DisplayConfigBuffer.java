package com.zalsarel.lib.core.utils;

import java.nio.ByteBuffer;

/**
 * The display configuration's packet body: fields put one after the other, big-endian, into a
 * buffer of the given size.
 */
public class DisplayConfigBuffer {

	private ByteBuffer mBuffer;

	public DisplayConfigBuffer(int size) {
		mBuffer = ByteBuffer.allocate(size);
	}

	public void putByte(byte value) {
		mBuffer.put(value);
	}

	public void putShort(short value) {
		mBuffer.putShort(value);
	}

	public void putInt(int value) {
		mBuffer.putInt(value);
	}

	public byte[] getBytes() {
		return mBuffer.array();
	}
}
