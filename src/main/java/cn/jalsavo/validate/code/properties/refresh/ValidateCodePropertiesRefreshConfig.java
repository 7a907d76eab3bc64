/*
 * Bridges Apollo configuration changes to Spring Cloud's refresh support. When a key under the
 * validate prefix changes, it publishes an EnvironmentChangeEvent naming the changed keys, and
 * Spring Cloud uses that event to rebind configuration properties beans. The properties bean is
 * logged before and after publishing so the effect can be seen.
 */
package cn.jalsavo.validate.code.properties.refresh;

import cn.jalsavo.validate.code.properties.ValidateCodeProperties;

import com.ctrip.framework.apollo.model.ConfigChangeEvent;
import com.ctrip.framework.apollo.spring.annotation.ApolloConfigChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.cloud.context.environment.EnvironmentChangeEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class ValidateCodePropertiesRefreshConfig implements ApplicationContextAware {

    private final static Logger log = LoggerFactory.getLogger(ValidateCodePropertiesRefreshConfig.class);
    private static final String PREFIX = "jalsavo.security.validate";

    /**
     * Injected only so its state can be logged around the refresh.
     */
    private final ValidateCodeProperties validateCodeProperties;

    private ApplicationContext applicationContext;

    public ValidateCodePropertiesRefreshConfig(
            ValidateCodeProperties validateCodeProperties,
            ApplicationContext applicationContext) {
        this.validateCodeProperties = validateCodeProperties;
        this.applicationContext = applicationContext;
    }

    /**
     *     监听 {@link #PREFIX} 前缀的验证码配置变更，发布 EnvironmentChangeEvent 以刷新配置
     */
    @ApolloConfigChangeListener(interestedKeyPrefixes = PREFIX)
    public void onChange(ConfigChangeEvent changeEvent) {
        log.debug("监听到 {} 更新通知 before refresh {}", PREFIX, validateCodeProperties.toString());
        // 触发刷新
        this.applicationContext.publishEvent(new EnvironmentChangeEvent(changeEvent.changedKeys()));
        // With Spring's default synchronous event multicaster, listeners have finished before this
        // line, so this log reflects any rebinding.
        log.debug("监听到 {} 更新通知 after refresh {}", PREFIX, validateCodeProperties.toString());
    }

    /**
     * Spring calls this after construction because of ApplicationContextAware. The empty body
     * leaves the field as the constructor set it.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

    }
}
