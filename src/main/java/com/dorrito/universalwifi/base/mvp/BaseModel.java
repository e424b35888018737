/*
 * Holds one server response as an integer code, a message and a typed payload; BaseObserver reads
 * the code to pick success or error handling. Being Serializable, an instance only serializes when
 * its payload object is serializable too.
 */
package com.dorrito.universalwifi.base.mvp;

import java.io.Serializable;

public class BaseModel<T> implements Serializable {
    private int Code;
    private String Msg;
    private T Data;

    public BaseModel(String msg, int code) {
        Msg = msg;
        Code = code;
    }

    public int getErrcode() {
        return Code;
    }

    public void setErrcode(int errcode) {
        this.Code = errcode;
    }

    public String getErrmsg() {
        return Msg;
    }

    public void setErrmsg(String errmsg) {
        this.Msg = errmsg;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        this.Data = data;
    }

    @Override
    public String toString() {
        return "BaseModel{" +
                "code=" + Code +
                ", msg='" + Msg + '\'' +
                ", result=" + Data +
                '}';
    }
}
