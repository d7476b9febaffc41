/*
 * Read-only profile that Jackson fills from the JSON keys named in each @JsonProperty. There are
 * no setters, so Jackson writes the private fields through those annotations. Every field stays a
 * String, including sex and useDays, which the tests read as "0" and "1".
 */
package plugin.login;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserInfo {
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("avatarUrl")
    private String avatarUrl;
    @JsonProperty("name")
    private String name;
    @JsonProperty("mobile")
    private String mobile;
    @JsonProperty("sex")
    private String sex;
    @JsonProperty("useDays")
    private String useDays;

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getUseDays() {
        return useDays;
    }
}
