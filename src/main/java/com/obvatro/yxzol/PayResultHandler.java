/*
 * Handler that dispatches on msg.what: 1 parses a payment result string and shows a status toast,
 * 2 shows a check-result toast, and 100 passes role info on to the user object. Any other code is
 * ignored.
 */
package com.obvatro.yxzol;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.game.app.GameEngine;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import tx.ui.PayResult;

class PayResultHandler extends Handler
{
    @Override
	public void handleMessage(Message msg) {
    	switch (msg.what) {
    	// msg.obj must be the raw result string; status 9000 shows "payment succeeded", 8000
    	// "result being confirmed", and anything else, a missing status included, "payment
    	// failed".
    	case 1: {
    		PayResult payResult = new PayResult((String) msg.obj);
    		payResult.parse();
    		String resultStatus = payResult.getResultStatus();
    		if (TextUtils.equals(resultStatus, "9000")) {
    			GameEngine.showToast("支付成功");
    		} else if (TextUtils.equals(resultStatus, "8000")) {
    			GameEngine.showToast("支付结果确认中");
    		} else {
    			GameEngine.showToast("支付失败");
    		}
        	break;
    	}
        case 2: {
	       GameEngine.showToast("检查结果为：" + msg.obj);
            break;    
        }
        case 100:{
            // msg.obj must be a GameRoleInfo; arg1 2 passes true, 3 and 4 pass false, and other
            // values do nothing; the engine context is cast to Activity.
            GameRoleInfo info = (GameRoleInfo) msg.obj;
            switch (msg.arg1) 
            {
            	case 2:
                {
                    if (User.getInstance() != null){
                    	User.getInstance().setGameRoleInfo((Activity)GameEngine.getInstance().getContext(), info, true);
                    }
                }
                break;
            	case 3:
            	case 4:
                {
                    if (User.getInstance() != null){
                    	User.getInstance().setGameRoleInfo((Activity)GameEngine.getInstance().getContext(), info, false);
                    }
                }
                break;
            }
        } 
    break;
	default:
		break;
    }
	}
}
