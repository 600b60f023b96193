/*
 * Holds the server endpoint strings for login, settings, alarms, device data, password recovery,
 * history downloads and version information.
 */
package com.bj.syy.net;

public class Api {

    /**
     * Not final, but the final constants below are built from it once when the class initializes,
     * so changing it later does not change them.
     */
    public static String BaseUri = "http://api.example/";

    public static final String Login = BaseUri
            + "index.php/Api/Aysyy/login";// 登陆
    public static final String Setting = BaseUri
            + "index.php/Api/Aysyy/get_config_info";// 设置
    public static final String JiDian = BaseUri+ "index.php/Api/Aysyy/bay";// 首页机电
    public static final String GJNiBian = BaseUri+ "index.php/Api/Aysyy/alarm_warn_info";// 故障告警
    public static final String GJXiangBian = BaseUri+ "index.php/Api/Aysyy/protect_warn_info";// 故障告警
    /**
     * This constant, like the others without BaseUri, holds only the path that follows the base.
     */
    public static final String Fangzhen = "index.php/Api/Aysyy/mess";// 防震设置
    public static final String FORGET_VERIFY_PASSWORD_URL = BaseUri
            + "index.php/Api/Aysyy/check_username";// 忘记密码,验证用户名接口
    public static final String GET_CODE_URL = BaseUri
            + "index.php/Api/Aysyy/sms";// 获取验证码
    public static final String FORGET_PASSWORD_URL = BaseUri
            + "index.php/Api/Aysyy/phone_seek";// 提交修改
    public static final String UpdatePass = "index.php/Api/Aysyy/change_pwd"; // 修改密码
    public static final String Home_data_URL = BaseUri
            + "index.php/Api/Aysyy/get_data";// 微型气象站
    /**
     * The three history download paths likewise carry no base and differ only in the device kind
     * they request.
     */
    public static final String Lishi_Xiangbian_Download_List = "index.php/Api/Aysyy/all_matrix"; // 历史数据,发出下载请求（象编）
    public static final String Lishi_Nibianqi_Download_List = "index.php/Api/Aysyy/all_converter"; // 历史数据,发出下载请求（逆变器）
    public static final String Lishi_Huiliuxiang_Download_List = "index.php/Api/Aysyy/all_combiner"; // 历史数据,发出下载请求（汇流箱）
    public static final String GET_VERSION_INFO_URL = BaseUri
            + "index.php/Api/Aysyy/get_banben";// 关于,获取版本信息接口
    /**
     * Points to an HTML page rather than an index.php API route.
     */
    public static final String GET_USE_DES_URL = BaseUri
            + "Hmsyy/Syy/xuzhi.html";// 关于,使用须知页面
    //机电详情，设备id列表接口
    public static final String JiDianDetailsList = "index.php/Api/Aysyy/combiner_converter_translate_lists";
    //机电详情
    public static final String JiDianDetails = "index.php/Api/Aysyy/device_info";
    public static final String GET_DEVICE_TYPE_LIST=BaseUri+"Api/Aysyy/get_device_type_list";
    public static final String DEVICE_INFO_NEW=BaseUri+"index.php/Api/Aysyy/device_info_new";
    public static final String DEVICE_BAD_INFO_NEW=BaseUri+"index.php/Api/Aysyy/device_bad_info_new";
}
