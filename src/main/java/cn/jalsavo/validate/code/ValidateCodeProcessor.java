/*
 * Contract for producing a code for a request and later checking one submitted with a request.
 */
package cn.jalsavo.validate.code;

import org.springframework.web.context.request.ServletWebRequest;

public interface ValidateCodeProcessor {
	/**
	 * 创建验证码
	 */
    void create(ServletWebRequest request) throws Exception;
    /**
     * 校验验证码
     */
    void validate(ServletWebRequest request);
}
