package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.Intent;

/**
 * The prime features screen of this launcher's style, started in place of ABCPrimeFeaturesPrefActivity.
 */
public class PrimeSubsectionActivity extends ABCPrimeFeaturesPrefActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrimeSubsectionActivity.class));
    }
}
