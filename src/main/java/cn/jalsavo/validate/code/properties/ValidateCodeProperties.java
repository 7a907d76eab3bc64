/*
 * Binds settings under jalsavo.security.validate into nested image and SMS sections. Both are
 * pre-created, so their defaults apply when nothing is configured. The bean is refresh-scoped, so
 * a refresh yields an instance with new values.
 */
package cn.jalsavo.validate.code.properties;

import javax.annotation.PostConstruct;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;

/**
 *     验证码配置类
 */
@RefreshScope
@ConfigurationProperties(prefix = "jalsavo.security.validate")
@ToString
public class ValidateCodeProperties {
    private static final Logger log = LoggerFactory.getLogger(ValidateCodeProperties.class);

    @Getter
    @Setter
    private ImageCodeProperties imageCode = new ImageCodeProperties();
    @Getter
    @Setter
    private SmsCodeProperties smsCode = new SmsCodeProperties();

    /**
     * Runs after binding, so the debug log shows the effective values through each section's
     * toString.
     */
    @PostConstruct
    private void initialize() {
        log.debug("验证码相关初始化完成 initialized - imageCode: {}, smsCode: {}",
                imageCode, smsCode
        );
    }
}
