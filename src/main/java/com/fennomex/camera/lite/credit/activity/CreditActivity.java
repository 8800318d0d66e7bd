/*
 * Shows the credit total read from the credit library, with a static start helper for opening the
 * screen from any context.
 */
package com.fennomex.camera.lite.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennomex.camera.lite.R;
import com.fennomex.camera.lite.base.BaseActivity;

import org.njord.credit.CreditConfig;
import org.njord.credit.manager.CreditManager;

/**
 * The credit centre: the user's credit.
 */
public class CreditActivity extends BaseActivity {

    public static void start(Context context, boolean showTasks, String fromSource) {
        Intent intent = new Intent(context, CreditActivity.class);
        intent.putExtra("showTasks", showTasks);
        intent.putExtra("fromSource", fromSource);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs a new task, or Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After inflating, the score is read once and shown followed by its label. It is not
        // refreshed while the screen stays open.
        setContentView(R.layout.activity_credit);
        ((TextView) findViewById(R.id.credit_score_text)).setText(
                CreditManager.getInstance(CreditConfig.appContext).getCredit() + " " + getString(R.string.credit_score));
    }
}
