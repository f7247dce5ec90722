/*
 * Counterpart of the channel-off handler. It sets the shared SunkokActivity.channelCode to 9 and
 * channelType to 1, the same defaults onCreate sets, switches the country button image, and closes
 * the dialog.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class ChannelOnSelectListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    ChannelOnSelectListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    public void onClick(View v) {
        SunkokActivity.channelCode = 9;
        SunkokActivity.channelType = 1;
        activity.countrySelButton.setBackgroundResource(R.drawable.mctrynchan);
        alert.dismiss();
    }
}
