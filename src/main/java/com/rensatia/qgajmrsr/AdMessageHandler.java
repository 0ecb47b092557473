/*
 * Turns ad-placement messages into calls on FunnyFarmActivity's static methods, on the thread
 * whose Looper the no-argument Handler constructor binds, which is the creating thread. Each
 * position message stores one AdPosition and then refreshes the ad view. msg_setNOAd refreshes
 * without touching the position, and unknown codes are ignored.
 */
package com.rensatia.qgajmrsr;

import android.os.Handler;
import android.os.Message;

import com.rensatia.qgajmrsr.util.AdPosition;
import com.tdyjrs.drvcrdqv.R;

final class AdMessageHandler extends Handler {
    final FunnyFarmActivity activity;

    AdMessageHandler(FunnyFarmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // message.what is matched against R.id values, so senders must put those same resource ids
        // in what.
        switch (message.what) {
            case R.id.msg_showLTAd:
                FunnyFarmActivity.setAdPosition(
                        AdPosition.LT
                );
                FunnyFarmActivity.updateAdView();
                break;
            case R.id.msg_setCTAd:
                FunnyFarmActivity.setAdPosition(
                        AdPosition.CT
                );
                FunnyFarmActivity.updateAdView();
                break;
            case R.id.msg_setRTAd:
                FunnyFarmActivity.setAdPosition(
                        AdPosition.RT
                );
                FunnyFarmActivity.updateAdView();
                break;
            case R.id.msg_showLBAd:
                FunnyFarmActivity.setAdPosition(
                        AdPosition.LB
                );
                FunnyFarmActivity.updateAdView();
                break;
            case R.id.msg_setCBAd:
                FunnyFarmActivity.setAdPosition(
                        AdPosition.CB
                );
                FunnyFarmActivity.updateAdView();
                break;
            case R.id.msg_setRBAd:
                FunnyFarmActivity.setAdPosition(
                        AdPosition.RB
                );
                FunnyFarmActivity.updateAdView();
                break;
            // Keeps whatever position was stored last and only asks for a refresh.
            case R.id.msg_setNOAd:
                FunnyFarmActivity.updateAdView();
                break;
            // Any other code falls through and does nothing.
            default:
        }
    }
}
