/*
 * Enum whose constant names double as keys: lower-cased, they prefix processor and generator bean
 * names; as they stand, they end session keys.
 */
package cn.jalsavo.validate.code;

import cn.jalsavo.validate.code.dict.ValidateCodeDict;

/**
 * 验证码类型，每种类型知道提交验证码时所用的请求参数名
 */
public enum ValidateCodeType {
    IMAGE(ValidateCodeDict.DEFAULT_PARAMETER_NAME_CODE_IMAGE),
    SMS(ValidateCodeDict.DEFAULT_PARAMETER_NAME_CODE_SMS);

    private final String paramNameOnValidate;

    ValidateCodeType(String paramNameOnValidate) {
        this.paramNameOnValidate = paramNameOnValidate;
    }

    /**
     * 校验时从请求中获取验证码的参数名
     */
    public String getParamNameOnValidate() {
        return paramNameOnValidate;
    }
}
