/*
 * Serializable carrier for one server call. The caller sets the url, method, tag and entities;
 * BaseNetworkService fills in the status code and body; subclasses fill in responseEntities and
 * responseError. Sending it as a broadcast extra needs every object it holds to be Serializable,
 * which BaseEntity is.
 */
package com.jaltato.net;

import com.jaltato.db.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One request to the server and, once run, its reply: the entities sent, the status code, the
 * body, the parsed entities and an error text for the user.
 */
public class BaseOperation implements Serializable {

    private static final long serialVersionUID = -2264335297402939870L;

    public enum Method {
        GET, POST, PUT, DELETE
    }

    private String url;

    /**
     * Requests are sent as GET unless another method is set.
     */
    private Method method = Method.GET;

    private String tag;

    /**
     * Starts empty and has no setter, so callers add entities to the returned list.
     */
    private ArrayList<BaseEntity> entities = new ArrayList<BaseEntity>();

    /**
     * Protected so that subclasses can fill it; this class has no getter for it.
     */
    protected ArrayList<BaseEntity> responseEntities = new ArrayList<BaseEntity>();

    /**
     * 0 until a request has run; NO_CONNECTION_STATUS when offline or the connection failed.
     */
    private int responseStatusCode;

    private String responseString;

    private String responseError;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ArrayList<BaseEntity> getEntities() {
        return entities;
    }

    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    public void setResponseStatusCode(int responseStatusCode) {
        this.responseStatusCode = responseStatusCode;
    }

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String responseString) {
        this.responseString = responseString;
    }

    public String getResponseError() {
        return responseError;
    }

    public void setResponseError(String responseError) {
        this.responseError = responseError;
    }
}
