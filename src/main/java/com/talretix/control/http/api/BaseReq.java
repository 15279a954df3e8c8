/*
 * Declares one private accesstoken field and nothing else. The request classes here do not extend
 * it and keep their own token field.
 */
package com.talretix.control.http.api;

public class BaseReq {
    private String accesstoken;
}
