/*
 * SMS processor: its class name makes the base class use the SMS type and
 * smsValidateCodeGenerator, and its send step passes the code to the injected sender with the
 * mobile number from the request.
 */
package cn.jalsavo.validate.code.sms;

import static cn.jalsavo.validate.code.dict.ValidateCodeDict.DEFAULT_PARAMETER_NAME_MOBILE;

import cn.jalsavo.validate.code.entity.ValidateCode;
import cn.jalsavo.validate.code.impl.AbstractValidateCodeProcessor;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.ServletRequestUtils;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * 短信验证码处理器
 */
@Component
public class SmsValidateCodeProcessor extends AbstractValidateCodeProcessor<ValidateCode> {

    private final SmsCodeSender smsCodeSender;

    public SmsValidateCodeProcessor(SmsCodeSender smsCodeSender) {
        this.smsCodeSender = smsCodeSender;
    }

    /**
     * 发送短信验证码，缺少手机号时返回400
     */
    @Override
    protected void send(ServletWebRequest request, ValidateCode validateCode) throws Exception {
        // getRequiredStringParameter throws ServletRequestBindingException when mobile is absent,
        // which happens after create has already stored the code.
        String mobile = ServletRequestUtils.getRequiredStringParameter(request.getRequest(), DEFAULT_PARAMETER_NAME_MOBILE);
        smsCodeSender.send(mobile, validateCode.getCode());
    }
}
