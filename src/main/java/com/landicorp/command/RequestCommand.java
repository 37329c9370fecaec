package com.landicorp.command;

import com.landicorp.api.BaseCommand;
import com.landicorp.api.DeviceCallbacks;
import com.landicorp.util.ByteUtils;

/**
 * A band command whose request data follows the command code as it is (BaseCommand's untagged
 * entry), and whose reply data goes to the callback.
 */
public abstract class RequestCommand extends BaseCommand {
    public DeviceCallbacks.CommandListener callback;

    protected RequestCommand(String code) {
        super(code);
    }

    /** The bytes after the command code; empty for none. */
    protected abstract byte[] requestData();

    @Override
    public byte[] buildRequest() {
        tagMap.put("", ByteUtils.byteArray2HexString(requestData()));
        return super.buildRequest();
    }

    @Override
    protected void onSuccess() {
        callback.onSuccess(responseData);
    }

    /** The parts joined; a null part counts as empty. */
    protected static byte[] join(byte[]... parts) {
        int len = 0;
        for (byte[] p : parts) {
            len += p == null ? 0 : p.length;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] p : parts) {
            if (p != null) {
                System.arraycopy(p, 0, out, pos, p.length);
                pos += p.length;
            }
        }
        return out;
    }
}
