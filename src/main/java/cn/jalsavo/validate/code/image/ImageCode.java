/*
 * Adds the rendered captcha image and a separate display string to the base code; the parent
 * constructor computes expiry from expireIn.
 */
package cn.jalsavo.validate.code.image;

import cn.jalsavo.validate.code.entity.ValidateCode;

import com.wf.captcha.base.Captcha;

public class ImageCode extends ValidateCode {
    private static final long serialVersionUID = -5743733411744551242L;

    /**
     * 验证码图片
     */
    private Captcha captcha;

    /**
     * 展示码
     */
    private String showCode;

    public ImageCode(String code, Captcha captcha, int expireIn) {
        super(code, expireIn);
        // showCode stays null until set; the parent stores only the code text.
        this.captcha = captcha;
    }

    public Captcha getCaptcha() {
        return captcha;
    }

    public String getShowCode() {
        return showCode;
    }

    public void setCaptcha(Captcha captcha) {
        this.captcha = captcha;
    }

    public void setShowCode(String showCode) {
        this.showCode = showCode;
    }
}
