/*
 * Adds width and height, defaulting to 130 by 48, to the inherited length, expiry and URL
 * settings.
 */
package cn.jalsavo.validate.code.properties;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 图形验证码配置，在短信验证码配置之外加上图片宽高
 */
@Getter
@Setter
@ToString(callSuper = true)
public class ImageCodeProperties extends SmsCodeProperties {

	private int width = 130;

	private int height = 48;
}
