/*
 * Gets a request's parsed answer or error message, together with the request itself.
 */
package com.z2.star.InterfaceUtil;

import com.z2.star.ObjectUtil.RequestObject;

public interface ConnectionCallback {

    void onSuccess(Object response, RequestObject requestObject);

    void onError(String message, RequestObject requestObject);
}
