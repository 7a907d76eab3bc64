/*
 * Registers default beans for code storage, image and SMS generation, and failure reporting, and
 * binds ValidateCodeProperties so the generators get configured settings. Each default backs off
 * when the application defines its own. The repository and failure handler are replaced by type,
 * but the two generators share one type and are therefore replaced by bean name.
 */
package cn.jalsavo.validate.code.config;

import cn.jalsavo.validate.code.ValidateCodeCheckFailureHandler;
import cn.jalsavo.validate.code.ValidateCodeGenerator;
import cn.jalsavo.validate.code.ValidateCodeRepository;
import cn.jalsavo.validate.code.dict.ValidateCodeDict;
import cn.jalsavo.validate.code.image.ImageCodeGenerator;
import cn.jalsavo.validate.code.impl.SessionValidateCodeRepository;
import cn.jalsavo.validate.code.properties.ValidateCodeProperties;
import cn.jalsavo.validate.code.sms.SmsCodeGenerator;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;

import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(ValidateCodeProperties.class)
public class ValidateCodeConfig {
    /**
     * 默认采用基于session的验证码存储策略，如需其他存储方式，需要自己实现 {@link ValidateCodeRepository} 接口，并注入到Spring容器中
     */
    @Bean
    @ConditionalOnMissingBean(ValidateCodeRepository.class)
    public ValidateCodeRepository validateCodeRepository() {
        return new SessionValidateCodeRepository();
    }

    /**
     * 默认的图形验证码生成器，如需替换，注入名为 imageValidateCodeGenerator 的 {@link ValidateCodeGenerator} 即可
     */
    @Bean
    @ConditionalOnMissingBean(name = "imageValidateCodeGenerator")
    public ValidateCodeGenerator imageValidateCodeGenerator(ValidateCodeProperties validateCodeProperties) {
        // Both generators get the same properties object, which holds separate imageCode and
        // smsCode sections.
        return new ImageCodeGenerator(validateCodeProperties);
    }

    /**
     * 默认的短信验证码生成器，如需替换，注入名为 smsValidateCodeGenerator 的 {@link ValidateCodeGenerator} 即可
     */
    @Bean
    @ConditionalOnMissingBean(name = "smsValidateCodeGenerator")
    public ValidateCodeGenerator smsValidateCodeGenerator(ValidateCodeProperties validateCodeProperties) {
        return new SmsCodeGenerator(validateCodeProperties);
    }

    /**
     * 默认的校验失败处理：返回400和带异常信息的json，如需替换，实现 {@link ValidateCodeCheckFailureHandler} 接口并注入到Spring容器中
     */
    @Bean
    @ConditionalOnMissingBean(ValidateCodeCheckFailureHandler.class)
    public ValidateCodeCheckFailureHandler validateCodeCheckFailureHandler(ObjectMapper objectMapper) {
        // The lambda implements onValidateFailure. Status and content type are set before
        // getWriter is called, because the charset in the content type must already be set when
        // the writer is obtained. An exception message "expired" gives the body
        // {"message":"expired"}.
        return (request, response, exception) -> {
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            response.setContentType(ValidateCodeDict.CONTENT_TYPE_JSON);
            objectMapper.writeValue(response.getWriter(), Collections.singletonMap("message", exception.getMessage()));
        };
    }
}
