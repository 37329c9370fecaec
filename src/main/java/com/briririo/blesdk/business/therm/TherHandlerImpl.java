/*
 * Checks an encoded frame with the native helper and decodes it. The result goes out through
 * dispatchResult, with a code chosen by the decoded object's type. The other methods build command
 * strings natively and lowercase them. Each handler owns one TherParseHelper, so its native calls
 * are serialized on that instance. initIParseBack stores the callback and returns this, so set-up
 * and parsing can be chained.
 */
package com.briririo.blesdk.business.therm;

import com.briririo.blesdk.business.BaseParser;
import com.briririo.blesdk.business.bean.CommonSetBean;
import com.briririo.blesdk.business.bean.TherConnectBean;
import com.briririo.blesdk.business.bean.TherHistoryBean;
import com.briririo.blesdk.business.bean.TherRealTimeBean;
import com.briririo.blesdk.business.interf.IParseBack;
import com.briririo.blesdk.business.interf.TherHandle;
import com.briririo.blesdk.business.natives.TherParseHelper;

public class TherHandlerImpl extends BaseParser implements TherHandle {

    TherParseHelper parseHelper = new TherParseHelper();

    private boolean isValidData(TherParseHelper parseHelper, String encodedStr) {
        if (parseHelper.checkData(encodedStr)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public TherHandle initIParseBack(IParseBack parseCallback) {
        this.parseCallback = parseCallback;
        return this;
    }

    @Override
    public boolean isHistroyCmd(String encodedStr) {
        return parseHelper.checkHistoryCmd(encodedStr);
    }

    @Override
    public String parseAlert(String isAlert) {
        return parseHelper.encodeAlert(isAlert).toLowerCase();
    }

    /**
     * Codes by case: failed check gives 10001 "invalid data"; null decode gives 10001 with a
     * parse-error text; TherConnectBean gives 20001 after lowercasing its parse string; real-time
     * gives 21002; history gives 21003; CommonSetBean gives 21004. Any other decoded type
     * dispatches nothing. Every case returns this.
     */
    @Override
    public TherHandle parseFromBle(String encodedStr) {
        if (!isValidData(parseHelper, encodedStr)) {
            dispatchResult(10001, (Object) "invalid data");
        } else {
            Object object = parseHelper.parseData(encodedStr);
            if (null == object) {
                dispatchResult(10001, (Object) "Data parse error, please check the data");
            } else {
                if (object instanceof TherConnectBean) {
                    TherConnectBean connectBean = (TherConnectBean) object;
                    connectBean.setParse(connectBean.getParse().toLowerCase());
                    dispatchResult(20001, connectBean);
                } else if (object instanceof TherRealTimeBean) {
                    dispatchResult(21002, (TherRealTimeBean) object);
                } else if (object instanceof TherHistoryBean) {
                    dispatchResult(21003, (TherHistoryBean) object);
                } else if (object instanceof CommonSetBean) {
                    dispatchResult(21004, (CommonSetBean) object);
                }
            }
        }
        return this;
    }

    @Override
    public String parseHisRate(int rate) {
        // Integer.toHexString yields unpadded lowercase hex, e.g. 10 becomes "a" and 255 becomes
        // "ff", before padLeft from the base class adjusts it.
        String hisRate = padLeft(Integer.toHexString(rate), 1);
        return parseHelper.encodeHisRate(hisRate);
    }

    @Override
    public String parseTimeSync() {
        String encodedStr = parseHelper.getSyncTime();
        return encodedStr.toLowerCase();
    }
}
