/*
 * Holds the server's reply to a policy lookup: a status code, a message, and a nested object
 * carrying the page address to open.
 */
package com.torvavel.call.show.entity;

/** Answer of api/getPolicyInfo: the page of a privacy policy or user agreement. */
public class PolicyInfoModel {
    private int code;
    private String msg;
    /**
     * Null until a reply fills it, so getObj().getPageUrl() needs a null check first.
     */
    private ObjBean obj;

    public int getCode() {
        return code;
    }

    public ObjBean getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "PolicyInfoModel{code=" + code + ", msg=" + msg + ", obj=" + obj + "}";
    }

    public static class ObjBean {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }

        @Override
        public String toString() {
            return "{pageUrl=" + pageUrl + "}";
        }
    }
}
