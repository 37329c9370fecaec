/*
 * Collects incoming byte chunks in inputbuffer and cuts frames out of it. A frame starts with
 * 0xD5, byte 3 gives the payload length, total length is that plus 5, and the final byte must be
 * 0x0D. A valid frame's bytes are passed to leyuSDK.LeYuData, then possdata runs again on the
 * buffer.
 */
package com.norribex.leyulib;

/**
 * 根据数据是否满足条件进行回调
 */
public class LeYuClass {
	private int datalength = 4;
	private byte dataStartByte = (byte) 0xD5;
	private byte dataEndByte1 = 0x0D;
	private ByteArrayList inputbuffer = new ByteArrayList();

	private void possdata() {
		if (inputbuffer.size() >= 5) {
			if (inputbuffer.get(0) == dataStartByte) {
				// The & 0xFF reads byte 3 as 0 to 255. Example: 0x02 gives datalength 7, so the
				// end byte is checked at index 6 once seven bytes are buffered.
				datalength = (inputbuffer.get(3) & 0xFF) + 5;
				if (datalength > 0) {
					// 检测长度
					if (inputbuffer.size() >= datalength) {
						// 检测尾
						if(inputbuffer.get(datalength - 1) != dataEndByte1)
							inputbuffer.RemoveRange(0, datalength - 1);
						else {
								leyuSDK.LeYuData(inputbuffer.CopyTo(datalength));
							
							possdata();
						}
					}
				} else
					inputbuffer.clear();
			} else {
				// Bytes before the next 0xD5 are discarded, so a chunk with leading noise still
				// lines up on the start byte.
				while (inputbuffer.size() > 0 && inputbuffer.get(0) != dataStartByte)
					inputbuffer.remove(0);
			}
		}
	}

	/**
	 * 用于接收数据，数据队列化，而后确定是否符合条件进行回调分发
	 * @param data 接收的数据
	 */
	public void AddMeterBuffer(byte[] data) {
		if (data != null) {
			inputbuffer.AddRange(data);

			if (inputbuffer.size() > 0) {
				if (inputbuffer.get(0) == null) {
					inputbuffer.clear();
					return;
				}

				possdata();
			}
		}
	}

	public byte[] getDataLog() {
		return new byte[] { -43, -4, -30, 13 };
	}
	
	public void setMultimeterDataCallback(LeYuDataCallback LeyuDataHold){
		
		leyuSDK.LeYuDataCallback(LeyuDataHold);
	}

}
