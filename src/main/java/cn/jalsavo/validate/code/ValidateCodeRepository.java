/*
 * Storage contract for codes keyed by the request and the code type, so image and sms codes for
 * one request are saved, read and removed independently.
 */
package cn.jalsavo.validate.code;

import cn.jalsavo.validate.code.entity.ValidateCode;

import org.springframework.web.context.request.ServletWebRequest;

public interface ValidateCodeRepository {
    /**
     * 保存验证码
     */
    void save(ServletWebRequest request, ValidateCode code, ValidateCodeType validateCodeType);
    /**
     * 获取验证码
     */
    ValidateCode get(ServletWebRequest request, ValidateCodeType validateCodeType);
    /**
     * 移除验证码
     */
    void remove(ServletWebRequest request, ValidateCodeType codeType);
}
