/*
 * Click handler for the channel choice dialog. It sets the shared SunkokActivity.channelCode to 9
 * and channelType to 0, switches the country button to the matching image, then closes the dialog.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class ChannelOffSelectListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    ChannelOffSelectListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    public void onClick(View v) {
        SunkokActivity.channelCode = 9;
        SunkokActivity.channelType = 0;
        activity.countrySelButton.setBackgroundResource(R.drawable.mctrychan);
        alert.dismiss();
    }
}
