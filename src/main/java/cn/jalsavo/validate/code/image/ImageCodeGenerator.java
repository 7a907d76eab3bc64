/*
 * Builds an image captcha of the configured width, height and character count, then wraps its
 * text, the captcha itself and the configured lifetime in an ImageCode.
 */
package cn.jalsavo.validate.code.image;

import cn.jalsavo.validate.code.ValidateCodeGenerator;
import cn.jalsavo.validate.code.properties.ImageCodeProperties;
import cn.jalsavo.validate.code.properties.ValidateCodeProperties;

import com.wf.captcha.SpecCaptcha;

import org.springframework.web.context.request.ServletWebRequest;

/**
 * 图形验证码生成器，每次生成时读取配置，使刷新后的配置作用于下一个验证码
 */
public class ImageCodeGenerator implements ValidateCodeGenerator {

    private final ValidateCodeProperties validateCodeProperties;

    public ImageCodeGenerator(ValidateCodeProperties validateCodeProperties) {
        this.validateCodeProperties = validateCodeProperties;
    }

    @Override
    public ImageCode generate(ServletWebRequest request) {
        ImageCodeProperties imageCode = validateCodeProperties.getImageCode();
        // Length is held as a string, so a non-numeric value fails here with NumberFormatException
        // at generation time.
        SpecCaptcha captcha = new SpecCaptcha(
                imageCode.getWidth(), imageCode.getHeight(), Integer.parseInt(imageCode.getLength()));
        // The captcha's own text becomes the stored code that a later submission is compared
        // against.
        return new ImageCode(captcha.text(), captcha, imageCode.getExpireIn());
    }
}
