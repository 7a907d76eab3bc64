package cn.jalsavo.validate.code;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.jalsavo.validate.code.entity.ValidateCode;
import cn.jalsavo.validate.code.image.ImageCode;
import cn.jalsavo.validate.code.properties.ValidateCodeProperties;
import cn.jalsavo.validate.code.sms.SmsCodeSender;

import com.ctrip.framework.apollo.mockserver.ApolloTestingServer;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.context.request.ServletWebRequest;

/**
 * The service against a mock Apollo config service, started before the context so the client finds it.
 */
@SpringBootTest(properties = {
        "apollo.cache-dir=target/apollo-cache",
        "jalsavo.security.validate.image-code.interceptor-urls=/login",
        "jalsavo.security.validate.sms-code.interceptor-urls=/mobile/**"})
@AutoConfigureMockMvc
class ValidateCodeApplicationTests {

    // Static, so one server serves every test in the class; it is closed after the last one.
    private static final ApolloTestingServer apollo = new ApolloTestingServer();

    // JUnit 5 creates a new instance per test method by default, so each test starts with an empty
    // session.
    private final MockHttpSession session = new MockHttpSession();

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private ValidateCodeRepository validateCodeRepository;

    @Autowired
    private ValidateCodeProperties validateCodeProperties;

    @MockBean
    private SmsCodeSender smsCodeSender;

    @BeforeAll
    static void startApollo() throws Exception {
        apollo.start();
    }

    @AfterAll
    static void stopApollo() {
        apollo.close();
    }

    @Test
    void imageCodeIsAPngKeptInTheSession() throws Exception {
        byte[] png = perform(get("/code/image")).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();

        // Compares the first four bytes with the PNG signature.
        assertThat(Arrays.copyOf(png, 4)).containsExactly(0x89, 'P', 'N', 'G');
        // Expects four characters, which rests on the image length configured for the test run.
        assertThat(storedCode(ValidateCodeType.IMAGE).getCode()).hasSize(4);
    }

    @Test
    void unknownCodeTypeAndMissingMobileAreBadRequests() throws Exception {
        // No processor exists for email, and a missing mobile fails required-parameter binding;
        // both must answer 400.
        perform(get("/code/email")).andExpect(status().isBadRequest());
        perform(get("/code/sms")).andExpect(status().isBadRequest());
    }

    @Test
    void smsCodeIsSentToTheMobileAndKeptInTheSession() throws Exception {
        // An image code is stored first to show that storing the SMS code leaves it in place,
        // since each type has its own session key.
        perform(get("/code/image"));
        // The pattern uses the configured length, e.g. \d{4} for length 4, and the captured sent
        // code must equal the stored one.
        assertThat(sendSmsCode()).matches("\\d{" + validateCodeProperties.getSmsCode().getLength() + "}")
                .isEqualTo(storedCode(ValidateCodeType.SMS).getCode());
        assertThat(storedCode(ValidateCodeType.IMAGE)).isInstanceOf(ImageCode.class);
    }

    @Test
    void smsLengthPublishedInApolloAppliesToTheNextCode() throws Exception {
        // Publishes a new length through the mock Apollo server; the client applies it
        // asynchronously, hence the polling below.
        apollo.addOrModifyProperty("application", "jalsavo.security.validate.sms-code.length", "6");
        // Polls up to 100 times at 100 ms, about ten seconds, until the properties bean reports 6.
        for (int i = 0; i < 100 && !"6".equals(validateCodeProperties.getSmsCode().getLength()); i++) {
            Thread.sleep(100);
        }
        assertThat(sendSmsCode()).matches("\\d{6}");
    }

    @Test
    void goodCodePassesTheFilterOnce() throws Exception {
        String code = sendSmsCode();

        // 404 means the filter passed the request on to a path with no handler, so the code was
        // accepted.
        perform(post("/mobile/login").param("smsCode", code)).andExpect(status().isNotFound());
        // The same code now counts as missing because a successful check removes it.
        perform(post("/mobile/login").param("smsCode", code)).andExpect(failure("验证码不存在"));
    }

    @Test
    void failedChecksAnswerWithTheirOwnMessage() throws Exception {
        // No image code exists yet in this session, so the lookup fails before any comparison.
        perform(post("/login").param("imageCode", "abcd")).andExpect(failure("验证码不存在"));
        // /other matches neither pattern, skips the check and reaches the 404.
        perform(post("/other")).andExpect(status().isNotFound());

        perform(get("/code/image"));
        // An empty value fails before the session is read.
        perform(post("/login").param("imageCode", "")).andExpect(failure("验证码的值不能为空"));
        // ? cannot equal a four-character code, so this mismatches and the stored image code
        // stays.
        perform(post("/login").param("imageCode", "?")).andExpect(failure("验证码不匹配"));

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        // Overwrites the image code in the shared session with one of negative lifetime, which the
        // next request expects to be treated as expired.
        validateCodeRepository.save(new ServletWebRequest(request), new ValidateCode("abcd", -1), ValidateCodeType.IMAGE);
        perform(post("/login").param("imageCode", "abcd")).andExpect(failure("验证码已过期"));
        // The expired code was removed, so the retry finds nothing.
        perform(post("/login").param("imageCode", "abcd")).andExpect(failure("验证码不存在"));
    }

    private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        // Binds every request to the shared session.
        return mockMvc.perform(request.session(session));
    }

    private String sendSmsCode() throws Exception {
        perform(get("/code/sms").param("mobile", "13800138000")).andExpect(status().isOk());
        ArgumentCaptor<String> code = ArgumentCaptor.forClass(String.class);
        // verify expects exactly one send to this number, so each test calls sendSmsCode at most
        // once.
        verify(smsCodeSender).send(eq("13800138000"), code.capture());
        return code.getValue();
    }

    private ValidateCode storedCode(ValidateCodeType type) {
        // A bare mock request bound to the session is enough for the session-based repository.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        return validateCodeRepository.get(new ServletWebRequest(request), type);
    }

    private static ResultMatcher failure(String message) {
        // Every failure must be a 400 with a JSON body whose message field carries the exception
        // text.
        return ResultMatcher.matchAll(
                status().isBadRequest(),
                content().contentTypeCompatibleWith(MediaType.APPLICATION_JSON),
                jsonPath("$.message").value(message));
    }
}
