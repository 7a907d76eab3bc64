/*
 * Unchecked exception whose message describes a failed code lookup or check; the filter hands it
 * to the failure handler.
 */
package cn.jalsavo.validate.code;

/**
 * 验证码校验或查找失败时抛出的异常
 */
public class ValidateCodeException extends RuntimeException {
    private static final long serialVersionUID = -7285211528095468156L;

    public ValidateCodeException(String message) {
        super(message);
    }
}
