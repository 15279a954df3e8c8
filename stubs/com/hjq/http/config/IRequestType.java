/* Stand-in for EasyHttp's IRequestType (not served): how a POST body is encoded. */
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {
    default BodyType getType() {
        return BodyType.FORM;
    }
}
