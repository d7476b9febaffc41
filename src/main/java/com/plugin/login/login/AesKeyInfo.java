/*
 * Response body of the init request: Jackson maps the JSON fields "id" and "key" onto the AES id
 * and key.
 */
package com.plugin.login.login;

import org.codehaus.jackson.annotate.JsonProperty;

public class AesKeyInfo {
    @JsonProperty("id")
    private String aesId;
    @JsonProperty("key")
    private String aesKey;

    public String getAesId() {
        return aesId;
    }

    public String getAesKey() {
        return aesKey;
    }
}
