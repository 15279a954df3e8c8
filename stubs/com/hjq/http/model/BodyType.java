/* Stand-in for EasyHttp's BodyType (not served): form or JSON body. */
package com.hjq.http.model;

public enum BodyType {
    FORM, JSON
}
