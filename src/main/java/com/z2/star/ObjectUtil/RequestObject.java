/*
 * Bundles what Management needs for one call: the JSON body, the connection whose path is appended
 * to SERVER_URL, and the callback to answer. Setters return this so a request can be built in one
 * expression.
 */
package com.z2.star.ObjectUtil;

import com.z2.star.ConstantUtil.Constant;
import com.z2.star.InterfaceUtil.ConnectionCallback;

public class RequestObject {

    /**
     * Sent unchanged as the UTF-8 POST body; it must be set before sending.
     */
    private String json;
    private Constant.CONNECTION_TYPE connectionType;
    private Constant.CONNECTION connection;
    /**
     * Called on the main thread and handed this same request back.
     */
    private ConnectionCallback connectionCallback;
    //Only first pages are requested
    private boolean isFirstRequest = true;

    public String getJson() {
        return json;
    }

    public RequestObject setJson(String json) {
        this.json = json;
        return this;
    }

    public RequestObject setConnectionType(Constant.CONNECTION_TYPE connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    public Constant.CONNECTION getConnection() {
        return connection;
    }

    public RequestObject setConnection(Constant.CONNECTION connection) {
        this.connection = connection;
        return this;
    }

    public ConnectionCallback getConnectionCallback() {
        return connectionCallback;
    }

    public RequestObject setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
        return this;
    }

    /**
     * There is no setter, so this stays true.
     */
    public boolean isFirstRequest() {
        return isFirstRequest;
    }
}
