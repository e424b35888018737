/*
 * Turns each BaseModel from an RxJava stream into either onSuccess or one error string delivered
 * to the abstract onError(String). onNext hides the loading state and then branches on the
 * response code. onError(Throwable) sorts network, HTTP, API and parsing failures into the 995–999
 * codes. onException then converts each code into a fixed user message. Subclasses only implement
 * the two abstract callbacks.
 */
package com.dorrito.universalwifi.base.mvp;

import com.google.gson.JsonParseException;
import com.dorrito.universalwifi.http.ApiException;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public abstract class
    BaseObserver<T> extends DisposableObserver<BaseModel<T>> {
    /**
     * May be null; every use below checks it first, so an observer with no screen still reports
     * results through the callbacks.
     */
    protected BaseView view;

    /**
     * 服务器数据错误
     */
    public static final int NOT_TRUE_OVER = 995;
    /**
     * 数据解析失败
     */
    public static final int PARSE_ERROR = 996;
    /**
     * 网络超时
     */
    public static final int BAD_NETWORK = 997;
    /**
     * 连接超时
     */
    public static final int CONNECT_TIMEOUT = 998;
    /**
     * 连接错误
     */
    public static final int CONNECT_ERROR = 999;
    /**
     * Instance field overwritten on each ApiException, so it only holds the message from the
     * latest failure.
     */
    private String errorMsg;

    public BaseObserver(BaseView view) {
        this.view = view;
    }
    @Override
    protected void onStart() {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        try {
            if (view != null) {
                view.hideLoading();
            }
            // Code 0 goes to onSuccess. Code 1 reaches the default branch of onException, so the
            // server message becomes the onError text. Code 2 shows the message in a dialog. Any
            // other code triggers no callback at all.
            if (model.getErrcode()==0) {//后台接口错误code
                onSuccess(model);
            } else if (model.getErrcode()==1) {
                onException(model.getErrcode(), model.getErrmsg());
            } else if (model.getErrcode()==2){
                if (view != null) {
                    view.onDialogError( model.getErrmsg());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown inside onSuccess is caught here and reported as onError(String),
            // so it never reaches the stream's own error path.
            onError(e.toString());
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        if (view != null) {
            view.hideLoading();
        }
        if (e instanceof HttpException) {
            onException(BAD_NETWORK,"");
        } else if (e instanceof ApiException) {
            try {
                // The API error body is read as JSON and its "Msg" field becomes the message.
                // optString yields an empty string when the field is absent.
                String responseData = ((ApiException) e).getResponseData();
                JSONObject jsonObject = new JSONObject(responseData);
                errorMsg = jsonObject.optString("Msg");
                jsonObject.optInt("Code");
            } catch (Exception jsonError) {
                // A body that is not valid JSON falls back to this fixed text instead of failing.
                errorMsg = "服务器数据错误，请联系客服";
                jsonError.printStackTrace();
            }
            onException(NOT_TRUE_OVER, errorMsg);

        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR,"");
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT,"");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onException(PARSE_ERROR,"");
            e.printStackTrace();
        } else {
            if (e != null) {
                // Any throwable not matched above is passed on as its toString() text.
                onError(e.toString());
            } else {
                onError("未知错误，请联系客服");
            }
        }
    }


    /**
     * Network, timeout and parse codes map to fixed texts. NOT_TRUE_OVER and any server code fall
     * to the default branch; for example onException(1, "x") calls onError("x").
     */
    private void onException(int code, String message) {
        switch (code) {
            case CONNECT_ERROR:
                onError("连接错误，请连接网络重试");
                break;

            case CONNECT_TIMEOUT:
                onError("连接超时，请连接网络重试");
                break;
            case BAD_NETWORK:
                onError("网络超时，请连接网络重试");
                break;

            case PARSE_ERROR:
                onError("数据解析失败，请联系客服");
                break;

            default:
                onError( message);
                break;
        }
    }
    public abstract void onSuccess(BaseModel<T> response);

    public abstract void onError(String errorMsg);

}
