/*
 * Gathers the server base addresses and endpoint paths the app uses for its network requests, as
 * string constants. Most endpoints are a base address with a path appended to it. The
 * fixed-address group builds on outside. Two static blocks pick aktUrl, newoutside and miaoUrl
 * from the integer selectors aktUrlType and miaoUrlType. Java runs static initializers in textual
 * order, so the blocks fill those bases before the later constants concatenate them. Every
 * endpoint string is built once at class initialization, and changing a base or selector
 * afterwards leaves the built strings as they are.
 */
package com.zenmelia.ankangtong.apiClient;

public class UrlConstant {
   /**
    * Every endpoint in the first group appends a path starting with /m/ to this base, so changing
    * it moves all of them together.
    */
   public static final String outside ="http://203.0.113.10:8888/service-manage"; //外网
    /**
     * Nothing chooses between outside, inside and formalside. Pointing the first group at one of
     * the others means editing each concatenation.
     */
    public static final String inside ="http://192.168.2.17:8080/service";
    public static final String formalside ="http://203.0.113.11:18080/service";
    /**
     * The paths carry their own leading slash and the base has no trailing one. LONGIN is
     * therefore outside followed directly by /m/consumer/login, with no doubled or missing
     * separator.
     */
    public static final String LONGIN = outside+"/m/consumer/login";//登录
    public static final String REGISTER = outside+"/m/consumer/regist";//注册
    public static final String THIRDLOGIN = outside+"/m/consumer/thirdLogin";//第三方登录
    public static final String THIRDLOGINBIND = outside+"/m/consumer/thirdLoginBind";//第三方绑定
    public static final String THIRDCANCELBIND = outside+"/m/consumer/thirdCancelBind";//第三方解绑
    public static final String GETCODE = outside+"/m/consumer/getRegistCode";//获取短信验证码
    public static final String RESETPASSWORD = outside+"/m/consumer/resetPassword";//重置密码
    public static final String UPDATEPASSWORD = outside+"/m/consumer/updatePassword";//修改密码
    public static final String FINDABOUTAS = outside+"/m/aboutUs/findAboutAs";//关于我们
    public static final String CANCLEORDER = outside+"/m/orders/cancleOrder";//根据订单ID取消订单
    public static final String FINDORERBYID = outside+"/m/orders/findOrderById";//根据订单ID查询订单
    public static final String CREATEORDER = outside+"/m/orders/createOrder";//生成订单
    public static final String CHECKORDERCANPAY = outside+"/m/orders/checkOrderCanPay";//检查订单的是否能支付
    public static final String DELETEORDERBYID = outside+"/m/orders/deleteOrderById";//删除订单
    public static final String FINDMYORDERLIST = outside+"/m/orders/findMyOrdersList";//查询我的订单接口
    public static final String UPDATEUSERBYID = outside+"/m/consumer/updateUserById";// 修改个人信息
    public static final String PHOTOUPLOAD = outside+"/m/consumer/photoUpload";//图片上传
    public static final String BINDMOBILE = outside+"/m/consumer/bindMobile";//绑定手机号
    public static final String FINDPRODUCTTYPELIST = outside+"/m/productType/findProductTypeList";//查询所有产品类型
    public static final String WISHLIST = outside+"/m/product/findProductList";//心愿列表
    public static final String FINDPRODUCTBYTYPE = outside+"/m/product/findProductByType";//根据产品类型查询所有产品
    public static final String GETPRODUCTDETAILS = outside+"/m/product/findProductById";//根据产品ID查询产品详情
    public static final String FINDPROVINCELIST = outside+"/m/address/findProvinceList";//查询所有province
    public static final String FINDCITYBYPROVICEID = outside+"/m/address/findCityByProviceId";//根据provinceId查询市
    public static final String FINDISTINCBYCITYID = outside+"/m/address/findDistinctByCityId";//根据城市ID查询区县
    public static final String FINDADDRESSBUID = outside+"/m/address/findAddressById";//根据ID查询地址信息
    public static final String UPDATEADDRESSBYID = outside+"/m/address/updateAddressById";//  根据地址ID更新地址
    public static final String DELETEADDRESS = outside+"/m/address/deleteAddressById";//根据地址Id删除地址
    public static final String GETALLADDRESS = outside+"/m/address/findMyAddressList";//获取所有地址
    public static final String ADDADDRESS = outside+"/m/address/createAddress";//新增地址
    public static final String CREATEFEEDBACK = outside+"/m/feedback/createFeedBack";//提交反馈
    public static final String FINDQUSANDANSLIST = outside+"/m/qusAndAns/findQusAndAnsList";//问答列表
    public static final String FINDUSERBYID = outside+"/m/consumer/findUserById";//根据ID查询用户信息
    public static final String UPDATEVERSIONINFO = outside+"/m/appversion/updateVersionInfo";//获取版本数据
    public static final String ORDER_INF_WXPLACEORDER = outside+"/m/orders/wxPlaceOrder";//微信下单
    public static final String ADDFIMILY =outside+ "/m/bind/addBind";//添加家人绑定
    public static final String CENCLEBIND =outside+ "/m/bind/cancleBind";//取消家人绑定
    public static final String FAMILYDETATAILS =outside+ "/m/parentsInfo/findParentsInfoById";//家庭详情
    public static final String OLDLIST =outside+ "/m/bind/findUserBindList";//绑定家人查询
    public static final String GET_DEFAULT_ADDRESS =outside+ "/m/address/findMyDefaultAddressList";//获取默认地址

    /**
     * newoutside has no initializer, so it stays null until the switch below assigns it.
     */
    public static String newoutside;
    /**
     * aktUrl starts as an empty string rather than null. A selector the switch does not handle
     * leaves GETAPPCONFIG as just getAppConfig.
     */
    public static String aktUrl = "";
    /**
     * The selector is read only once, by the static block when the class initializes, so assigning
     * it at runtime changes none of the endpoints.
     */
    public static int aktUrlType = 1;
    static {
        // Only 0, 1 and 3 assign anything, and each sets aktUrl and newoutside to the same text.
        // With the selector at 1, case 1 runs. Any other value leaves newoutside null, and Java's
        // string concatenation then makes every newoutside endpoint begin with the text null.
        switch (aktUrlType) {
            case 0:
                aktUrl = "http://172.16.6.134:8086/appInterface/";
                newoutside = "http://172.16.6.134:8086/appInterface/";
                break;
            case 1:
                aktUrl = "http://203.0.113.12/app-manage/appInterface/";
               newoutside = "http://203.0.113.12/app-manage/appInterface/";
                break;
            case 3:
                aktUrl = "http://172.16.6.134:8086/";
                newoutside = "http://172.16.6.134:8086/";
                break;
        }
    }
    /**
     * miaoUrl stays null until the following static block assigns it.
     */
    public static String miaoUrl;
    //3,测试外网，4外网正式地址，5入网公司地址
    public static int miaoUrlType = 8;

    static {
        // With the selector at 8, case 8 supplies the base. A value outside 3 to 8 leaves miaoUrl
        // null, and every health and device endpoint then starts with the text null.
        switch (miaoUrlType) {
            case 3:
                miaoUrl = "http://172.16.100.140:9999/server/";
                break;
            case 4:
                miaoUrl = "http://app.backend.example:9999/server/";
                break;
            case 5:
                miaoUrl = "http://172.16.6.134:8888/";
                break;
            case 6:
                miaoUrl = "http://172.16.30.96:8087/server/";
                break;
            case 7:
                miaoUrl = "http://203.0.113.13:8087/server/";
                break;
            case 8:
                miaoUrl = "http://iot.backend.example/iot-server/";
                break;
        }
    }

    //测试外网地址
    public static final String testinSideUrl = "http://172.16.100.140:9999/server/";
    // 外网正式环境地址
    public static final String realoutsideUrl = "http://app.backend.example:9999/server/";


    // 健康数据接口
    public static final String ADDBLOODSUGAR = miaoUrl + "bloodSugar/add";  //新增血糖数据
    /**
     * These fields are declared after both static blocks, so miaoUrl is already set when they are
     * built. A declaration moved above the blocks would concatenate null instead.
     */
    public static final String ADDBLOODPRESSURE = miaoUrl + "bloodPressure/add";  //新增血压数据
    public static final String ADDBODYCOMPOSITION = miaoUrl + "bodyComposition/add"; // 新增体脂数据
    public static final String ADDMOTION = miaoUrl + "motion/add";  // 新增运动数据
    public static final String ADDSLEEP = miaoUrl + "sleep/add";  // 新增睡眠数据
    public static final String TEMPERATURE = miaoUrl + "temperature/add";  //新增体温数据

    /**
     * The device endpoints use the same miaoUrl base as the health data endpoints, so both groups
     * always point at one server.
     */
    public static final String DEVICEBIND = miaoUrl + "device/bind";  // 绑定设备
    public static final String BLOODSUGERSEARCH = miaoUrl + "bloodSugar/search";  //根据客户Id血糖数据
    public static final String SLEEPSEARCH = miaoUrl + "sleep/search";  //根据客户Id查询睡眠数据
    public static final String BLOODPRESSURESEARCH = miaoUrl + "bloodPressure/search";  //根据客户Id血压数据
    public static final String BODYCOMPOSITIONSEARCH = miaoUrl + "bodyComposition/search";  //根据客户Id体脂数据
    public static final String MOTIONSEARCH = miaoUrl + "motion/search";  //根据客户Id运动数据
    public static final String TEMPERATURESEARCH = miaoUrl + "temperature/search";  //根据客户Id体温数据
    // 获取客户信息
    public static final String CUSTOMERINFO = miaoUrl + "customerInfo/info";

    // 设备列表接口
    public static final String DEVICERELIEVEBIND = miaoUrl + "device/relieveBind";  // 设备解除绑定
    /**
     * The relieveBind and bindingList paths hang off the same device/ prefix as the bind endpoint.
     */
    public static final String DEVICEBINDINGLIST = miaoUrl + "device/bindingList";  // 客户已绑定设备列表
    public static final String ENABLEDEVICE = miaoUrl + "device/enableDevice";  // 当前登陆人开启授权设备
    public static final String DISABLEDEVICE = miaoUrl + "device/disableDevice";  // 当前登陆人关闭授权设备

    // 查询各个设备上传的最后一次测量数据
    public static final String SUGAR_LASTDATA = miaoUrl + "bloodSugar/lastData";  // 查询血糖设备上传的最后一次测量数据
    /**
     * This endpoint differs from SUGAR_LASTDATA only by the ByTime suffix on the same bloodSugar/
     * path.
     */
    public static final String SUGAR_LASTDATABYTIME = miaoUrl + "bloodSugar/lastDataByTime";  // 根据时间区间查询血糖设备上传的最后一次测量数据
    public static final String COMPOSITION_LASTDATA = miaoUrl + "bodyComposition/lastData";  // 查询体脂称设备上传的最后一次测量数据
    public static final String PRESSURE_LASTDATA = miaoUrl + "bloodPressure/lastData";  // 查询血压设备上传的最后一次测量数据

    // 血氧的接口
    public static final String BLOODOXYGENADD = miaoUrl + "bloodOxygen/add";  // 新增血氧数据
    /**
     * The blood oxygen add and search endpoints follow the same miaoUrl plus measurement/add or
     * measurement/search pattern as the other health endpoints.
     */
    public static final String BLOODOXYGENSEARCH = miaoUrl + "bloodOxygen/search";  // 查询血氧数据

    //    获取配置信息
    public static final String GETAPPCONFIG = aktUrl + "getAppConfig";
    //    发送应用信息
    public static final String SENDAPPINFORMATION = newoutside + "sendAppInformation";
    //    客户列表
    public static final String CUSTOMERLIST = newoutside + "customerList";
    //    获取客户轨迹
    public static final String getCustomerTrail = newoutside + "getCustomerTrail";
    //    获取客户围栏
    public static final String getCustomerFence = newoutside + "getCustomerFence";
    //    保存圆形围栏
    public static final String saveFenceCircle = newoutside + "saveFenceCircle";
    //    保存方形围栏
    public static final String saveFenceSquare = newoutside + "saveFenceSquare";
    //    绑定用户
    public static final String saveBind = newoutside + "customerBind";
    //    联系电话列表
    public static final String phoneList = newoutside + "phoneList";
    //    登录接口地址
    public static final String NewLogin = newoutside + "consumerLogin";
    //   第三方登录
    public static final String NewthirdLogin = newoutside + "thirdLogin";
    //    解绑
    public static final String Newthirdunbind = newoutside + "unbind";
    //    修改密码
    public static final String NeweditPassword = newoutside + "editPassword";
    //    解绑用户
    public static final String NewcustomerUnbind = newoutside + "customerUnbind";
    //    获取验证码
    public static final String NewgetCode = newoutside + "getCode";
    //    获取老人信息
    public static final String NewgetCustomer = newoutside + "getCustomer";
    //    获取圈子字典
    public static final String getCircle = newoutside + "getCircleDict";
    //    注册
    public static final String newRegister = newoutside + "register";
    //    找回密码
    public static final String newResetPassword = newoutside + "resetPassword";

    //    获取养老机构
    public static final String getPensionSector = newoutside + "getPensionSector";

    //    发送信息
    public static final String concernMessage = newoutside + "sendSMS";


    /**** 养老服务，创建工单网络请求地址（start）****/

    //    养老服务，创建工单网络请求地址
    public static String wqUrl = "http://203.0.113.12/app-manage/appService/";
    /**
     * 创建工单保存接口
     */
    public static final String START_ORDER_FORM = wqUrl + "startOrderForm";
    /**
     * 工单创建下单
     */
    public static final String START_ORDER = wqUrl + "waiterOrder";
    /**
     * 工单创建
     * 获取服务类型
     */
    public static final String GET_SERVICE_TYPE = wqUrl + "getServiceTypeByCustomer";
    /**** 养老服务，创建工单网络请求地址（end）****/


    /**** 养老服务，创建工单网络API请求地址（start）****/
    public static final String getServiceType = newoutside + "getServiceType";
    /**
     * The two endpoints in this group are built from newoutside, while GET_SERVICE_TYPE and the
     * order endpoints above use wqUrl. Because wqUrl is not final, its value is read only while
     * the class initializes, and reassigning it later changes none of the constants built from it.
     */
    public static final String getWorkOrderByItem = newoutside + "getWorkOrderByItem";
    /**** 养老服务，创建工单网络API请求地址（end）****/


}
