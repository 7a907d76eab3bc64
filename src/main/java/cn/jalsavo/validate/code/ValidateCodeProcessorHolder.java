/*
 * Looks up a processor by type name in the map Spring fills with every ValidateCodeProcessor bean,
 * keyed by bean name.
 */
package cn.jalsavo.validate.code;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 按验证码类型查找对应的 {@link ValidateCodeProcessor}
 */
@Component
public class ValidateCodeProcessorHolder {

    private final Map<String, ValidateCodeProcessor> validateCodeProcessors;

    public ValidateCodeProcessorHolder(Map<String, ValidateCodeProcessor> validateCodeProcessors) {
        this.validateCodeProcessors = validateCodeProcessors;
    }

    /**
     * 查找验证码处理器，image 对应 imageValidateCodeProcessor
     *
     * @param type 校验码类型 image 图形验证码；sms 短信验证码
     * @throws ValidateCodeException 该类型没有处理器
     */
    public ValidateCodeProcessor findValidateCodeProcessor(String type) {
        // IMAGE becomes imageValidateCodeProcessor and SMS becomes smsValidateCodeProcessor,
        // matching the default bean names of classes named ImageValidateCodeProcessor and
        // SmsValidateCodeProcessor.
        String name = type.toLowerCase() + ValidateCodeProcessor.class.getSimpleName();
        ValidateCodeProcessor processor = validateCodeProcessors.get(name);
        if (processor == null) {
            // Thrown as ValidateCodeException so callers treat a missing processor like any other
            // failed check.
            throw new ValidateCodeException("验证码处理器" + name + "不存在");
        }
        return processor;
    }
}
