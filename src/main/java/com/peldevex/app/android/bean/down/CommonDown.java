/*
 * Generic reply whose msg stays untyped, so callers cast it, for example to a JSONObject, or
 * replace it as SignEvnet does.
 */
package com.peldevex.app.android.bean.down;

/**
 * 数据服务器的通用返回：{"flag":..,"msg":..}
 */
public class CommonDown {
    private int flag;
    private Object msg;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }
}
