/*
 * Contract for reacting to a failed code check by writing a reply to the servlet response, given
 * the request and the ValidateCodeException.
 */
package cn.jalsavo.validate.code;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ValidateCodeCheckFailureHandler {
    void onValidateFailure(
            HttpServletRequest request,
            HttpServletResponse response,
            ValidateCodeException exception) throws IOException;
}
