package cn.jalsavo.validate.code.dict;

/**
 * 程序的数据常量
 */
public interface ValidateCodeDict {

    /**
     * 校验码请求url 前缀
     */
    String DEFAULT_VALIDATE_CODE_URL_PREFIX = "/code";

    /**
     * 短信验证码
     */
    String DEFAULT_PARAMETER_NAME_CODE_SMS = "smsCode";

    /**
     * 图形验证码
     */
    String DEFAULT_PARAMETER_NAME_CODE_IMAGE = "imageCode";

    /**
     * 短信规定请求参数 手机号码
     */
    String DEFAULT_PARAMETER_NAME_MOBILE = "mobile";

    /**
     * 校验码类型为：设备码
     */
    String DEFAULT_PARAMETER_NAME_DEVICEID = "deviceId";

    /**
     * 验证码到期时间秒数
     */
    String DEFAULT_PARAMETER_NAME_EXPIRE_IN = "expireIn";

    /**
     * 返回的内容类型为：json
     */
    String CONTENT_TYPE_JSON = "application/json;charset=UTF-8";
}
