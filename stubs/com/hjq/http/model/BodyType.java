/* Stand-in for EasyHttp's BodyType (not served): how a POST body is encoded; the app sends forms only. */
package com.hjq.http.model;

public enum BodyType {
    /**
     * Only FORM here; the library also has JSON.
     */
    FORM
}
