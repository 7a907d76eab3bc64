package cn.jalsavo.validate.code;

import cn.jalsavo.validate.code.entity.ValidateCode;

/**
 * The only strategy type is Split, and the default generatorCode leaves the code unchanged.
 */
public interface ValidateRandomStrategy<T extends ValidateCode> {
    enum Type {
        Split
    }

    /**
     * 根据策略组织生成验证码数据
     * @param validateCode 验证码
     * @param originStr 原始验证码
     */
    default void generatorCode(T validateCode, String originStr){

    }
}
