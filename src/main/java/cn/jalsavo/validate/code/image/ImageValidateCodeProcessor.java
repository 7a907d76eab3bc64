/*
 * Image processor whose send step streams the captcha picture straight into the HTTP response
 * body.
 */
package cn.jalsavo.validate.code.image;

import cn.jalsavo.validate.code.impl.AbstractValidateCodeProcessor;

import org.springframework.stereotype.Component;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * 图片验证码处理器
 */
@Component
public class ImageValidateCodeProcessor
        extends AbstractValidateCodeProcessor<ImageCode> {

    /**
     * 发送图形验证码，将其写到响应中
     */
    @Override
    protected void send(ServletWebRequest request, ImageCode imageCode) throws Exception {
        // Writes binary output through getOutputStream, which fails if getWriter was already
        // called on this response.
        imageCode.getCaptcha().out(request.getResponse().getOutputStream());
    }
}
