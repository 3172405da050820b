/*
 * A generic wrapper whose payload type T is chosen by each API method. The only logic is isError,
 * which decides success from status alone, without looking at msg or data.
 */
package com.wt.base_library.bean;

import java.io.Serializable;

/**
 * The envelope of every answer from the backend: status 1 is success, any other status is an
 * error whose text is in msg.
 */
public class Common<T> implements Serializable {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Any status but 1 is an error, including 0, the default when the answer has no status: status
     * 1 gives false, status 0 or 4001 gives true.
     */
    public boolean isError() {
        return status != 1;
    }

    @Override
    public String toString() {
        return "Common{status=" + status + ", msg='" + msg + "', data=" + data + "}";
    }
}
