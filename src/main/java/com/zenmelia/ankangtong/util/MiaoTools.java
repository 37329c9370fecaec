/*
 * Static helpers that move device records between the cn.jalvovio library model classes, a bind
 * request and the app's own device and bind beans, and that turn health history lists into JSON
 * strings with fastjson. Converters copy fields one by one into a new bean. Where the source holds
 * a list of function entries, their functional ids are joined into one comma-separated string, the
 * form the app beans store. The JSON builders map each history record into one of two nested
 * holder classes, whose getters set the keys of the output. Nothing is kept between calls: every
 * method is static and works only on its arguments.
 */
package com.zenmelia.ankangtong.util;

import android.text.TextUtils;

import cn.jalvovio.lib.model.BindDeviceBean;
import cn.jalvovio.lib.model.DeviceBean;
import cn.jalvovio.lib.model.DeviceTypeBean;
import cn.jalvovio.lib.model.FunctionInfoBean;

import com.alibaba.fastjson.JSON;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BindRequest;
import com.zenmelia.ankangtong.bean.BloodOxygenBean;
import com.zenmelia.ankangtong.bean.HistorySuger;
import com.zenmelia.ankangtong.bean.HistoryTemperature;
import com.zenmelia.ankangtong.bean.MyBindDeviceBean;
import com.zenmelia.ankangtong.bean.MyDeviceBean;
import com.zenmelia.ankangtong.bean.MyDeviceTypeBean;

import java.util.ArrayList;
import java.util.List;

public class MiaoTools {
    /**
     * Builds an app device bean from a library device. It copies the logo, bind flag, description
     * and its URL, but not a record id or device number. Every element of the function list must
     * be a FunctionInfoBean, or the cast fails.
     */
    public static MyDeviceBean getMyDeviceBean(DeviceBean deviceBean)
    {
        MyDeviceBean myDeviceBean = new MyDeviceBean();
        myDeviceBean.setDevcieId(deviceBean.getDevcieId());
        myDeviceBean.setLogo(deviceBean.getLogo());
        myDeviceBean.setDevice_sn(deviceBean.getDevice_sn());
        myDeviceBean.setLink_type(deviceBean.getLink_type());
        myDeviceBean.setIsbind(deviceBean.getIsbind());
        myDeviceBean.setDevice_name(deviceBean.getDevice_name());
        myDeviceBean.setDevice_des(deviceBean.getDevice_des());
        myDeviceBean.setDes_url(deviceBean.getDes_url());

        StringBuffer function = new StringBuffer();
        for(int i=0;i<deviceBean.getFunction_info().size();i++)
        {
            // Each id is followed by a comma, so ids 1, 3 and 5 give "1,3,5," before the last
            // comma is dropped.
            function.append(((FunctionInfoBean) deviceBean.getFunction_info().get(i)).getFunctional_id() + ",");
        }

        // 去掉末尾的逗号
        if (function.length() > 0) {
            function.delete(function.length()-1,function.length());
        }
        // With an empty function list the delete is skipped and an empty string is stored.
        myDeviceBean.setFunctionInfo(function.toString());
        return myDeviceBean;
    }

    /**
     * Copies a bound device into a device bean, keeping the record id and device number but not
     * the logo, so a round trip through getMyBindDeviceBean(MyDeviceBean) loses the logo.
     */
    public static MyDeviceBean getMyDeviceBean(MyBindDeviceBean deviceBean)
    {
        MyDeviceBean  myDeviceBean = new MyDeviceBean();
        myDeviceBean.setId(deviceBean.getId());
        myDeviceBean.setDevcieId(deviceBean.getDevcieId());
        myDeviceBean.setDevice_sn(deviceBean.getDevice_sn());
        myDeviceBean.setLink_type(deviceBean.getLink_type());
        myDeviceBean.setDevice_name(deviceBean.getDevice_name());
        myDeviceBean.setDevice_no(deviceBean.getDevice_no());
        myDeviceBean.setFunctionInfo(deviceBean.getFunctionInfo());
        return myDeviceBean;
    }

    /**
     * Copies the same fields as the method above in the other direction, plus the logo.
     */
    public static MyBindDeviceBean getMyBindDeviceBean(MyDeviceBean deviceBean)
    {
        MyBindDeviceBean  myDeviceBean = new MyBindDeviceBean();
        myDeviceBean.setId(deviceBean.getId());
        myDeviceBean.setDevcieId(deviceBean.getDevcieId());
        myDeviceBean.setDevice_sn(deviceBean.getDevice_sn());
        myDeviceBean.setLink_type(deviceBean.getLink_type());
        myDeviceBean.setDevice_name(deviceBean.getDevice_name());
        myDeviceBean.setDevice_no(deviceBean.getDevice_no());
        myDeviceBean.setFunctionInfo(deviceBean.getFunctionInfo());
        myDeviceBean.setLogo(deviceBean.getLogo());
        return myDeviceBean;
    }

    /**
     * Fills a bound device from a bind request and sets no record id. The link type arrives as
     * text and is parsed, so anything other than an integer string throws NumberFormatException.
     */
    public static MyBindDeviceBean getMyBindDeviceBean(BindRequest bindRequest)
    {
        MyBindDeviceBean  myDeviceBean = new MyBindDeviceBean();
        myDeviceBean.setDevcieId(bindRequest.getDeviceId());
        myDeviceBean.setBindingStatus(bindRequest.getBindingStatus());
        myDeviceBean.setLogo(bindRequest.getLogo());
        myDeviceBean.setDevice_sn(bindRequest.getDeviceSn());
        myDeviceBean.setLink_type( Integer.parseInt(bindRequest.getLinkType()));
        myDeviceBean.setDevice_name(bindRequest.getHardwareName());
        myDeviceBean.setDevice_no(bindRequest.getDeviceNo());
        myDeviceBean.setFunctionInfo(bindRequest.getDeviceFunction());
        return myDeviceBean;
    }


    /**
     * Converts a library bind record. The bean id is taken from the device's type id, and the
     * platform field is copied only on this path. Function ids are joined the same way as in
     * getMyDeviceBean(DeviceBean).
     */
    public static MyBindDeviceBean getMyBindDeviceBean(BindDeviceBean deviceBean)
    {
        MyBindDeviceBean  myDeviceBean = new MyBindDeviceBean();
        myDeviceBean.setDevcieId(deviceBean.getDevcieId());
        myDeviceBean.setDevice_sn(deviceBean.getDevice_sn());
        myDeviceBean.setLink_type(deviceBean.getLink_type());
        myDeviceBean.setPlat(deviceBean.getPlat());
        myDeviceBean.setDevice_name(deviceBean.getDevice_name());
        myDeviceBean.setDevice_no(deviceBean.getDevice_no());
        myDeviceBean.setId(deviceBean.getType_id());

        StringBuffer function = new StringBuffer();
        for(int i=0;i<deviceBean.getFunction_info().size();i++)
        {
            function.append(((FunctionInfoBean) deviceBean.getFunction_info().get(i)).getFunctional_id() + ",");
        }

        // 去掉末尾的逗号
        if (function.length() > 0) {
            function.delete(function.length()-1,function.length());
        }
        myDeviceBean.setFunctionInfo(function.toString());


        return myDeviceBean;
    }

    /**
     * Copies only the id, logo, description and name of a device type.
     */
    public static MyDeviceTypeBean getMyDeviceTypeBean(DeviceTypeBean deviceBean)
    {
        MyDeviceTypeBean myDeviceBean = new MyDeviceTypeBean();
        myDeviceBean.setId(deviceBean.getId());
        myDeviceBean.setLogo(deviceBean.getLogo());
        myDeviceBean.setType_desc(deviceBean.getType_desc());
        myDeviceBean.setType_name(deviceBean.getType_name());
        return myDeviceBean;
    }
    /**
     * Maps codes 1 to 9 to the label of a measurement. Any other code, including 0, returns an
     * empty string, so callers get text rather than null.
     */
    public static String getContentName( int type)
    {
        String name = "";
        switch (type)
        {
            case 1:
                name = "运动";
                break;
            case 2:
                name = "睡眠";
                break;
            case 3:
                name = "血压";
                break;
            case 4:
                name = "血糖";
                break;
            case 5:
                name = "温度";
                break;
            case 6:
                name = "老人看护";
                break;
            case 7:
                name = "体重/体脂 ";
                break;
            case 8:
                name = "心率";
                break;
            case 9:
                name = "血氧";
                break;
        }


        return name;
    }
    /**
     * Each history record becomes one mySuger: measure time as date, sugar value as num, analysis
     * as type, sugar and medicine type names as time1 and time2, plus both blood pressure values.
     * fastjson reads the getters, so those names are the keys of every object in the resulting
     * array. An empty list gives "[]".
     */
    public static String getSugerJson(List<HistorySuger> result) {
        ArrayList<mySuger> list = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            list.add(new mySuger().setDate(result.get(i).getMeasureTime()).setNum(result.get(i).getBloodsugar()).setType(result.get(i).getAnalysis())
                    .setTime1(result.get(i).getBloodsugarTypeName()).setTime2(
                            result.get(i).getMedicineTypeName()).setBloodpressureHight(result.get(i).getBloodpressureHight())
                    .setBloodpressureLow(result.get(i).getBloodpressureLow()));
        }
        return JSON.toJSONString(list);
    }

    public static String getTempeartureJson(List<HistoryTemperature> result) {
        ArrayList<myTemperature> list = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            HistoryTemperature t = result.get(i);
            // Start and end times need at least 16 characters in "yyyy-MM-dd HH:mm" form.
            // Characters 0 to 9 give the day and 11 to 15 give the hour and minute, and a shorter
            // string throws StringIndexOutOfBoundsException. The day comes from the start time
            // only.
            String data = t.getStartTime().substring(0, 10);
            String num = "";
            String start = t.getStartTime().substring(11, 16);
            String end = t.getEndTime().substring(11, 16);
            String hot = t.getTemperatureHigh();
            String low = t.getTemperatureLow();
            list.add(new myTemperature(data, num, start, end, hot, low));
        }
        return JSON.toJSONString(list);
    }


    /**
     * Reuses the temperature holder for blood oxygen. The keys hot and low carry the oxygen
     * reading and the analysis text, while num, start and end stay empty.
     */
    public static String getSpo2Json(List<BloodOxygenBean> result) {
        ArrayList<myTemperature> list = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            BloodOxygenBean t = result.get(i);
            String data = t.getMeasureTime();
            String num = "";
            String start = "";
            String end = "";
            String hot = t.getCustomerBloodoxygen();
            String low = t.getAnalysis();
            list.add(new myTemperature(data, num, start, end, hot, low));
        }
        return JSON.toJSONString(list);
    }

    /**
     * Picks an avatar resource by sex and age. A null or empty sex counts as "男", and any text
     * other than "男" or "女" leaves the result at 0. Ages up to 18 pick the child image, 19 to 43
     * the young one and 44 or more the old one: "女" with age 30 gives young_w, and "男" with age 44
     * gives old_m.
     */
    public static int getPsrsonImage(String sex,int age)
    {
        int id = 0;
        if (TextUtils.isEmpty(sex)) {
            sex = "男";
        }
        if (sex.equals("男")) {
            if (age <= 18) {
                id = R.mipmap.boys;
            } else if (age > 18 && age < 44) {
                id = R.mipmap.young_m;
            } else {
                id = R.mipmap.old_m;
            }
        } else if (sex.equals("女")) {
            if (age <= 18) {
                id = R.mipmap.girls;
            } else if (age > 18 && age < 44) {
                id = R.mipmap.young_w;
            } else {
                id = R.mipmap.old_w;
            }
        }
        return id;
    }
    /**
     * Row holder that fastjson serializes through its getters. The six-argument constructor is
     * what both getTempeartureJson and getSpo2Json use.
     */
    static class myTemperature {
        private String date, num, start, end, hot, low;

        public myTemperature() {
        }

        public myTemperature(String date, String num, String start, String end, String hot, String low) {
            this.date = date;
            this.num = num;
            this.start = start;
            this.end = end;
            this.hot = hot;
            this.low = low;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getLow() {
            return low;
        }

        public void setLow(String low) {
            this.low = low;
        }
    }

    /**
     * Row holder for sugar history. Its setters return this, so getSugerJson can fill a record in
     * one chained expression, and its getters decide the JSON keys.
     */
    static class mySuger {
        private String date, num, time1, time2, type, bloodpressureHight, bloodpressureLow;

        public mySuger() {
        }

        public mySuger(String date, String num, String type, String time1, String time2) {
            this.date = date;
            this.num = num;
            this.type = type;
            this.time1 = time1;
            this.time2 = time2;
        }

        public String getDate() {
            return date;
        }

        public mySuger setDate(String date) {
            this.date = date;
            return this;
        }

        public String getNum() {
            return num;
        }

        public mySuger setNum(String num) {
            this.num = num;
            return this;
        }

        public String getType() {
            return type;
        }

        public mySuger setType(String type) {
            this.type = type;
            return this;
        }

        public String getTime1() {
            return time1;
        }

        public mySuger setTime1(String time1) {
            this.time1 = time1;
            return this;
        }

        public String getTime2() {
            return time2;
        }

        public mySuger setTime2(String time2) {
            this.time2 = time2;
            return this;
        }

        public String getBloodpressureHight() {
            return bloodpressureHight;
        }

        public mySuger setBloodpressureHight(String bloodpressureHight) {
            this.bloodpressureHight = bloodpressureHight;
            return this;
        }

        public String getBloodpressureLow() {
            return bloodpressureLow;
        }

        public mySuger setBloodpressureLow(String bloodpressureLow) {
            this.bloodpressureLow = bloodpressureLow;
            return this;
        }
    }
}
