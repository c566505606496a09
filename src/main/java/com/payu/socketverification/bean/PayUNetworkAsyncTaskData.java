/*
 * A mutable bean filled through setters and read through getters; only contentType starts with a
 * value, and the other fields stay null until set.
 */
package com.payu.socketverification.bean;

import com.payu.socketverification.util.PayUNetworkConstant;

/** One HTTP request: method, URL, body and its content type (a form unless set). */
public class PayUNetworkAsyncTaskData {
    private String httpMethod;
    private String postData;
    /**
     * This default stays unless setContentType replaces it, so a caller that sends another body
     * type has to set it; passing null stores null.
     */
    private String contentType = PayUNetworkConstant.HTTP_URLENCODED;
    private String url;

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
