/*
 * Holds a code's text, its lifetime in seconds and the absolute time it stops being valid,
 * computed from the clock at construction. It is Serializable, and it has a no-argument
 * constructor and setters. expireTime has explicit Java-time JSON serializers, so instances can be
 * written and read back.
 */
package cn.jalsavo.validate.code.entity;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;

import java.io.Serializable;
import java.time.LocalDateTime;

public class ValidateCode implements Serializable {
	private static final long serialVersionUID = 3611750510059703824L;

	/**
	 * 验证码长度
	 */
	private String length = "4";

	/**
	 * 验证码字符串文本
	 */
	private String code;

	/**
	 * 验证码过期时间（秒）
	 */
	private int originExpireSecondsTime;

	/**
	 * 过期时间
	 */
	@JsonSerialize(using = LocalDateTimeSerializer.class)
	@JsonDeserialize(using=LocalDateTimeDeserializer.class)
	private LocalDateTime expireTime;

    public ValidateCode(String code, int expireIn) {
		this.code = code;
		this.originExpireSecondsTime = expireIn;
		// Expiry is fixed here. With expireIn 120 and a clock of 10:00:00, expireTime is 10:02:00,
		// and a later setOriginExpireSecondsTime does not move it.
		this.expireTime = LocalDateTime.now().plusSeconds(originExpireSecondsTime);
	}

	/**
	 * Static and takes the time to test, so callers pass getExpireTime(). A time equal to now is
	 * not yet expired, and a null argument makes isAfter throw.
	 */
	public static boolean isExpired (LocalDateTime expireTime) {
    	return LocalDateTime.now().isAfter(expireTime);
	}

	public void setLength(String length) {
		this.length = length;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setOriginExpireSecondsTime(int originExpireSecondsTime) {
		this.originExpireSecondsTime = originExpireSecondsTime;
	}

	public void setExpireTime(LocalDateTime expireTime) {
		this.expireTime = expireTime;
	}

	public String getLength() {
		return this.length;
	}

	public String getCode() {
		return this.code;
	}

	public int getOriginExpireSecondsTime() {
		return this.originExpireSecondsTime;
	}

	public LocalDateTime getExpireTime() {
		return this.expireTime;
	}

	/**
	 * Leaves code and expireTime null, originExpireSecondsTime 0 and length "4", so setters must
	 * fill them before isExpired is used.
	 */
	public ValidateCode() {
	}
}
