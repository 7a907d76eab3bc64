package cn.jalsavo.validate.code.sms;

/**
 * 短信验证码发送器
 */
public interface SmsCodeSender {
    /**
     * 向手机号发送验证码
     */
    void send(String mobile, String code);
}
