/*
 * Bound SMS settings: length defaults to "4" as text, lifetime to 120 seconds, the URLs to
 * intercept to an empty set, and the strategy to Split.
 */
package cn.jalsavo.validate.code.properties;

import cn.jalsavo.validate.code.ValidateRandomStrategy;

import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SmsCodeProperties {

	private String length = "4";
	private int expireIn = 120;

	private Set<String> interceptorUrls = new HashSet<>();

	private ValidateRandomStrategy.Type randomStrategyType = ValidateRandomStrategy.Type.Split;
}
