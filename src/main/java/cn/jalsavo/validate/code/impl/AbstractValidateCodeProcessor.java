/*
 * Shared create-and-check flow for each code type, where the type comes from the subclass's simple
 * name. create picks the generator bean for that type, stores the code in the repository and only
 * then calls the subclass's send. validate reads the submitted parameter, compares it with the
 * stored code and removes the stored code on success or expiry, throwing ValidateCodeException
 * with a distinct message for each failure.
 */
package cn.jalsavo.validate.code.impl;

import cn.jalsavo.validate.code.ValidateCodeException;
import cn.jalsavo.validate.code.ValidateCodeGenerator;
import cn.jalsavo.validate.code.ValidateCodeProcessor;
import cn.jalsavo.validate.code.ValidateCodeRepository;
import cn.jalsavo.validate.code.ValidateCodeType;
import cn.jalsavo.validate.code.entity.ValidateCode;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * 验证码处理器的公共流程：用本类型的生成器生成验证码，保存后发送；以及校验。字段注入使子类无需构造方法
 */
public abstract class AbstractValidateCodeProcessor<C extends ValidateCode> implements ValidateCodeProcessor {

    /**
     * 所有验证码生成器，key 为 bean 名称，如 imageValidateCodeGenerator
     */
    @Autowired
    private Map<String, ValidateCodeGenerator> validateCodeGenerators;

    @Autowired
    private ValidateCodeRepository validateCodeRepository;

    @Override
    public void create(ServletWebRequest request) throws Exception {
        ValidateCodeType type = getValidateCodeType();
        // IMAGE gives imageValidateCodeGenerator, the bean name the generator must have.
        String generatorName = type.name().toLowerCase() + ValidateCodeGenerator.class.getSimpleName();
        @SuppressWarnings("unchecked")
        C validateCode = (C) validateCodeGenerators.get(generatorName).generate(request);
        // Saving comes before sending, so the code is already in the store when send runs, and
        // stays there if send throws.
        validateCodeRepository.save(request, validateCode, type);
        send(request, validateCode);
    }

    /**
     * 发送验证码
     */
    protected abstract void send(ServletWebRequest request, C validateCode) throws Exception;

    /**
     * 根据类名取验证码类型，如 ImageValidateCodeProcessor 为 IMAGE
     */
    private ValidateCodeType getValidateCodeType() {
        // ImageValidateCodeProcessor becomes Image, then IMAGE; a subclass named otherwise makes
        // valueOf throw IllegalArgumentException.
        String type = getClass().getSimpleName().replace(ValidateCodeProcessor.class.getSimpleName(), "");
        return ValidateCodeType.valueOf(type.toUpperCase());
    }

    /**
     * 比较提交的验证码与保存的验证码，校验通过或过期后移除保存的验证码
     */
    @Override
    public void validate(ServletWebRequest request) {
        ValidateCodeType type = getValidateCodeType();
        String codeInRequest = request.getParameter(type.getParamNameOnValidate());
        // Null, empty and whitespace-only values all fail here, before the store is read.
        if (!StringUtils.hasText(codeInRequest)) {
            throw new ValidateCodeException("验证码的值不能为空");
        }
        ValidateCode codeInStore = validateCodeRepository.get(request, type);
        if (codeInStore == null) {
            throw new ValidateCodeException("验证码不存在");
        }
        // An expired code is removed before throwing, so a retry reports it as missing rather than
        // expired.
        if (ValidateCode.isExpired(codeInStore.getExpireTime())) {
            validateCodeRepository.remove(request, type);
            throw new ValidateCodeException("验证码已过期");
        }
        // Case is ignored, so abcd matches ABCD; a mismatch keeps the stored code, so another
        // attempt is possible.
        if (!codeInStore.getCode().equalsIgnoreCase(codeInRequest)) {
            throw new ValidateCodeException("验证码不匹配");
        }
        // Removing after success lets each code pass only once.
        validateCodeRepository.remove(request, type);
    }
}
