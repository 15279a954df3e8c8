/*
 * Holds one parsed reply. There are no setters, so only code that writes the fields directly can
 * fill them, and callers only read.
 */
package com.hjq.demo.http.model;

import com.talretix.control.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

/** Reply wrapper: code (1 = success), message, data, a page's total; some replies carry result and notices. */
public class HttpData<T> {

    private int code;
    private String message;
    private T data;
    private T result;
    private int total;
    /**
     * Starts as an empty list, so getNotices is not null unless the field is overwritten.
     */
    private List<NoticeBean> notices = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public List<NoticeBean> getNotices() {
        return notices;
    }
}
