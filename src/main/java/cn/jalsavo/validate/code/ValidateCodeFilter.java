/*
 * Servlet filter that stands in front of every request and, when the path matches a configured
 * interceptor pattern, checks the submitted code before the request may continue. The path decides
 * the code type, the holder supplies the processor for that type, and the processor's validate
 * either returns quietly or throws ValidateCodeException. On that exception the failure handler
 * gets the request and the chain stops. Paths that match no pattern pass straight through
 * unchecked.
 */
package cn.jalsavo.validate.code;

import cn.jalsavo.validate.code.properties.ValidateCodeProperties;

import java.io.IOException;
import java.util.Set;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.UrlPathHelper;

/**
 * 校验提交到所配置url的验证码，每次请求都读取配置，使刷新后的url列表生效
 */
@Component
public class ValidateCodeFilter extends OncePerRequestFilter {

    private final ValidateCodeProperties validateCodeProperties;

    private final ValidateCodeProcessorHolder validateCodeProcessorHolder;

    private final ValidateCodeCheckFailureHandler validateCodeCheckFailureHandler;

    private final AntPathMatcher pathMatcher = new AntPathMatcher();

    public ValidateCodeFilter(
            ValidateCodeProperties validateCodeProperties,
            ValidateCodeProcessorHolder validateCodeProcessorHolder,
            ValidateCodeCheckFailureHandler validateCodeCheckFailureHandler) {
        this.validateCodeProperties = validateCodeProperties;
        this.validateCodeProcessorHolder = validateCodeProcessorHolder;
        this.validateCodeCheckFailureHandler = validateCodeCheckFailureHandler;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        ValidateCodeType type = getValidateCodeType(request);
        if (type != null) {
            try {
                // The enum name (IMAGE or SMS) is the lookup key, so an unknown processor also
                // surfaces as ValidateCodeException and is answered like a failed check.
                validateCodeProcessorHolder
                        .findValidateCodeProcessor(type.name())
                        .validate(new ServletWebRequest(request, response));
            } catch (ValidateCodeException exception) {
                validateCodeCheckFailureHandler.onValidateFailure(request, response, exception);
                // Returning without calling the chain means the protected endpoint never runs for
                // a request whose code failed.
                return;
            }
        }
        filterChain.doFilter(request, response);
    }

    /**
     * 请求路径匹配的验证码类型，不需校验时为null
     */
    private ValidateCodeType getValidateCodeType(HttpServletRequest request) {
        // The path is taken without the context path, e.g. /app/login under context /app becomes
        // /login, so patterns are written without the context prefix.
        String path = UrlPathHelper.defaultInstance.getPathWithinApplication(request);
        if (matches(validateCodeProperties.getImageCode().getInterceptorUrls(), path)) {
            return ValidateCodeType.IMAGE;
        }
        if (matches(validateCodeProperties.getSmsCode().getInterceptorUrls(), path)) {
            return ValidateCodeType.SMS;
        }
        return null;
    }

    private boolean matches(Set<String> urls, String path) {
        // Ant-style matching, where ** spans several path segments; an empty set matches nothing.
        return urls.stream().anyMatch(url -> pathMatcher.match(url, path));
    }
}
