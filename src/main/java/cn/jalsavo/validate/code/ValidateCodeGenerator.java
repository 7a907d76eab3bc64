package cn.jalsavo.validate.code;

import cn.jalsavo.validate.code.entity.ValidateCode;

import org.springframework.web.context.request.ServletWebRequest;

/**
 * 验证码生成策略
 */
public interface ValidateCodeGenerator {

	/**
	 * 生成验证码
	 */
	ValidateCode generate(ServletWebRequest request);

}
