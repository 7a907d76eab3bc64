/*
 * Makes a numeric code whose length and lifetime come from the SMS settings, read again on every
 * call.
 */
package cn.jalsavo.validate.code.sms;

import cn.jalsavo.validate.code.ValidateCodeGenerator;
import cn.jalsavo.validate.code.entity.ValidateCode;
import cn.jalsavo.validate.code.properties.SmsCodeProperties;
import cn.jalsavo.validate.code.properties.ValidateCodeProperties;

import java.security.SecureRandom;
import java.util.stream.Collectors;

import org.springframework.web.context.request.ServletWebRequest;

/**
 * 短信验证码生成器：随机数字，每次生成时读取配置
 */
public class SmsCodeGenerator implements ValidateCodeGenerator {

    /**
     * One shared instance serves every call, so digits come from a cryptographic generator.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ValidateCodeProperties validateCodeProperties;

    public SmsCodeGenerator(ValidateCodeProperties validateCodeProperties) {
        this.validateCodeProperties = validateCodeProperties;
    }

    @Override
    public ValidateCode generate(ServletWebRequest request) {
        SmsCodeProperties smsCode = validateCodeProperties.getSmsCode();
        // Draws length digits from 0 to 9 and joins them, so length 4 can give 0712 with its
        // leading zero kept. A non-numeric length throws NumberFormatException and a negative one
        // IllegalArgumentException.
        String code = RANDOM.ints(Integer.parseInt(smsCode.getLength()), 0, 10)
                .mapToObj(String::valueOf)
                .collect(Collectors.joining());
        return new ValidateCode(code, smsCode.getExpireIn());
    }
}
