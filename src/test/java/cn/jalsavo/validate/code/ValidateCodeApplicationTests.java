package cn.jalsavo.validate.code;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.jalsavo.validate.code.entity.ValidateCode;
import cn.jalsavo.validate.code.image.ImageCode;
import cn.jalsavo.validate.code.sms.SmsCodeSender;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.web.context.request.ServletWebRequest;

@SpringBootTest
@AutoConfigureMockMvc
class ValidateCodeApplicationTests {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private ValidateCodeRepository validateCodeRepository;

    @MockBean
    private SmsCodeSender smsCodeSender;

    @Test
    void imageCodeIsAPngKeptInTheSession() throws Exception {
        MvcResult result = mockMvc.perform(get("/code/image")).andExpect(status().isOk()).andReturn();

        byte[] png = result.getResponse().getContentAsByteArray();
        assertThat(Arrays.copyOf(png, 4)).containsExactly(0x89, 'P', 'N', 'G');
        ValidateCode stored = storedCode(result, ValidateCodeType.IMAGE);
        assertThat(stored).isInstanceOf(ImageCode.class);
        assertThat(stored.getCode()).hasSize(4);
    }

    @Test
    void unknownCodeTypeIsABadRequest() throws Exception {
        mockMvc.perform(get("/code/email")).andExpect(status().isBadRequest());
    }

    @Test
    void smsCodeIsSentToTheMobileAndKeptInTheSession() throws Exception {
        MvcResult result = mockMvc.perform(get("/code/sms").param("mobile", "13800138000"))
                .andExpect(status().isOk()).andReturn();

        ArgumentCaptor<String> code = ArgumentCaptor.forClass(String.class);
        verify(smsCodeSender).send(eq("13800138000"), code.capture());
        assertThat(code.getValue()).matches("\\d{4}");
        assertThat(storedCode(result, ValidateCodeType.SMS).getCode()).isEqualTo(code.getValue());
    }

    @Test
    void smsCodeWithoutMobileIsABadRequest() throws Exception {
        mockMvc.perform(get("/code/sms")).andExpect(status().isBadRequest());
    }

    private ValidateCode storedCode(MvcResult result, ValidateCodeType type) {
        return validateCodeRepository.get(new ServletWebRequest(result.getRequest()), type);
    }
}
