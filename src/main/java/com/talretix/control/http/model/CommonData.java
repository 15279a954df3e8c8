/*
 * Generic wrapper in which the caller chooses T as the payload type; data stays null and code
 * stays 0 when the reply omits them.
 */
package com.talretix.control.http.model;

/** Reply wrapper of the state and edit requests: code (1 = yes / done), message, data. */
public class CommonData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
