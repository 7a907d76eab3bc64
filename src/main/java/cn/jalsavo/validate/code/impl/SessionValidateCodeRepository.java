/*
 * Keeps at most one code per type in the HTTP session, under a key made of a fixed prefix and the
 * type name. save, get and remove all derive the same key, so saving a new code of a type replaces
 * the previous one while the other type's code is untouched.
 */
package cn.jalsavo.validate.code.impl;

import cn.jalsavo.validate.code.ValidateCodeRepository;
import cn.jalsavo.validate.code.ValidateCodeType;
import cn.jalsavo.validate.code.entity.ValidateCode;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * 基于session的验证码存储，每种验证码类型一个key
 */
public class SessionValidateCodeRepository implements ValidateCodeRepository {

    /**
     * 验证码放入session时的key前缀
     */
    private static final String SESSION_KEY_PREFIX = "SESSION_KEY_FOR_CODE_";

    @Override
    public void save(ServletWebRequest request, ValidateCode code, ValidateCodeType validateCodeType) {
        request.setAttribute(getSessionKey(validateCodeType), code, RequestAttributes.SCOPE_SESSION);
    }

    @Override
    public ValidateCode get(ServletWebRequest request, ValidateCodeType validateCodeType) {
        // Null when nothing is stored for the type, which validate reports as a missing code.
        return (ValidateCode) request.getAttribute(getSessionKey(validateCodeType), RequestAttributes.SCOPE_SESSION);
    }

    @Override
    public void remove(ServletWebRequest request, ValidateCodeType codeType) {
        request.removeAttribute(getSessionKey(codeType), RequestAttributes.SCOPE_SESSION);
    }

    private String getSessionKey(ValidateCodeType validateCodeType) {
        // IMAGE gives SESSION_KEY_FOR_CODE_IMAGE.
        return SESSION_KEY_PREFIX + validateCodeType.name();
    }
}
