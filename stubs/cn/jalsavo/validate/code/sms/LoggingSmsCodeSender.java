/*
 * Only logs the mobile and code; no SMS leaves.
 */
package cn.jalsavo.validate.code.sms;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 短信网关的替身（stand-in）：真实短信网关在此无法使用，这里不发送短信，只把收到的手机号和验证码写到日志
 */
@Component
public class LoggingSmsCodeSender implements SmsCodeSender {
    private static final Logger log = LoggerFactory.getLogger(LoggingSmsCodeSender.class);

    @Override
    public void send(String mobile, String code) {
        log.info("SMS gateway stand-in: code {} to mobile {}", code, mobile);
    }
}
