/*
 * Parses the generic reply and, when msg is a JSON object, replaces it with a SignData, so
 * listeners can cast getResult().getMsg().
 */
package com.peldevex.app.android.event.httpevent.common;

import com.alibaba.fastjson.JSONObject;
import com.peldevex.app.android.bean.SignData;
import com.peldevex.app.android.bean.down.CommonDown;
import com.peldevex.app.android.event.base.BaseEvent;
import com.peldevex.app.android.utils.common.JsonCommonUtils;

/**
 * 签到：签到成功时msg为SignData
 */
public class SignEvnet extends BaseEvent {

    private CommonDown result;

    public SignEvnet(int eventCode) {
        super(eventCode);
    }

    @Override
    protected boolean parse(String body) {
        result = JsonCommonUtils.jsonToObject(body, CommonDown.class);
        if (result == null) {
            return false;
        }
        // Other msg types, such as a string, are left as they are, so listeners check the type
        // before casting.
        if (result.getMsg() instanceof JSONObject) {
            result.setMsg(((JSONObject) result.getMsg()).toJavaObject(SignData.class));
        }
        // ok only means the body parsed; the flag is not checked here.
        return true;
    }

    public CommonDown getResult() {
        return result;
    }
}
