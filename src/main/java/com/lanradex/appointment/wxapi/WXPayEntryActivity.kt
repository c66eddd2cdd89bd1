/*
 * Receives the WeChat SDK's pay result intent, hands the result's error code to EventBus
 * subscribers as WXPayResult and then closes. If handleIntent reports that the intent was not
 * handled, the activity finishes right away and posts nothing.
 */
package com.lanradex.appointment.wxapi

import android.app.Activity
import android.os.Bundle
import com.lanradex.appointment.entity.WXPayResult
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/** WeChat opens this with the pay result; PayViewModel receives it as WXPayResult. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) {
            finish()
        }
    }

    /**
     * Requests from WeChat are ignored; only responses are used.
     */
    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp) {
        EventBus.getDefault().post(WXPayResult(resp.errCode))
        finish()
    }
}
