/*
 * Serves GET requests at the code URL prefix plus a type segment. Method validation rejects any
 * type other than image or sms, and the rest go to the processor looked up by that type, which
 * writes the code to the response. A failed pattern check raises ConstraintViolationException, and
 * the local handler turns it into a 400 carrying the violation message.
 */
package cn.jalsavo.validate.code;

import static cn.jalsavo.validate.code.dict.ValidateCodeDict.DEFAULT_VALIDATE_CODE_URL_PREFIX;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.ConstraintViolationException;
import javax.validation.constraints.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.ServletWebRequest;

@RestController
@Validated
public class ValidateCodeController {
    private static final Logger log = LoggerFactory.getLogger(ValidateCodeController.class);

    private final ValidateCodeProcessorHolder validateCodeProcessorHolder;

    public ValidateCodeController(ValidateCodeProcessorHolder validateCodeProcessorHolder) {
        this.validateCodeProcessorHolder = validateCodeProcessorHolder;
    }

    /**
     * 创建验证码，根据验证码类型不同，调用不同的 {@link cn.jalsavo.validate.code.ValidateCodeProcessor} 接口实现
     *
     * @param request request请求
     * @param response response响应
     * @param type 校验码类型 image 图形验证码；sms 短信验证码
     * @throws Exception 400参数错误 ConstraintViolationException
     */
    @GetMapping(DEFAULT_VALIDATE_CODE_URL_PREFIX + "/{type}")
    public void createCode(
            HttpServletRequest request,
            HttpServletResponse response,
            @PathVariable @Pattern(regexp = "image|sms", message = "验证码类型不匹配错误，目前只支持[image|sms]两类验证码") String type
    ) throws Exception {
        // The raw segment, for example "image" from /code/image, selects the processor. Request
        // and response are wrapped together so the processor can read parameters and also write
        // its output.
        validateCodeProcessorHolder
                .findValidateCodeProcessor(type)
                .create(new ServletWebRequest(request, response));
    }

    /**
     * 验证码类型不匹配时返回400
     */
    @ExceptionHandler(ConstraintViolationException.class)
    public void onConstraintViolation(ConstraintViolationException e, HttpServletResponse response) throws IOException {
        // sendError hands the status and message to the container's error handling instead of
        // writing a body here; the message carries each violation's text, such as the pattern's
        // message.
        response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
    }
}
