/*
 * Sends issuer data set through setIssueData and parses the reply into a result code plus script
 * data bytes, held in a stream returned by getOutput. setIssueData must come before buildMessage,
 * and the getters reflect the last parseResult.
 */
package com.landicorp.android.landibandb3sdk.services.commands;

import android.os.Bundle;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SecondIssuance extends BaseCommand {
	private int resultCode;
	private byte[] issueData;
	private ByteArrayOutputStream output;
	
	@Override
	public void parseResult(Message result) {
		Bundle data = result.getData();
		resultCode = data.getInt("KEY_EMV_SECOND_ISSUANCE_RESULT_CODE");

		byte[] array = data.getByteArray("KEY_EMV_SECOND_ISSUANCE_RESULT_SCRIPT_DATA");

		// A new stream per parse, empty when no script data came back and null only if the write
		// throws IOException.
		output = new ByteArrayOutputStream();
		try {
			if (array != null) {
				output.write(array);
			}
		} catch (IOException e) {
			output = null;
		}
	}
	
	public void setIssueData(byte[] data){
		issueData = data;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public Message buildMessage() {
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		
		// Issue data that was never set goes out as a null entry.
		data.putByteArray("KEY_EMV_SECOND_ISSUANCE_PARAM_ISSUE_DATA", issueData);
		
		msg.what = 55;
		msg.setTarget(null);
		msg.setData(data);
		
		return msg;
	}

	public int getResultCode() {
		return resultCode;
	}

	public ByteArrayOutputStream getOutput() {
		return output;
	}
}
