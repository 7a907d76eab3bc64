/*
 * Boots the Spring context, whose component scan covers this package and its subpackages, so the
 * filter, holder and processors become beans.
 */
package cn.jalsavo.validate.code;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 验证码服务启动类
 */
@SpringBootApplication
public class ValidateCodeApplication {
    public static void main(String[] args) {
        SpringApplication.run(ValidateCodeApplication.class, args);
    }
}
