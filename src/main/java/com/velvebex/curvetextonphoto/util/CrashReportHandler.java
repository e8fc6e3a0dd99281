/*
 * Handles uncaught exceptions by building a text report of the stack trace and device build
 * fields, passing it to ErrorActivity in the "error" extra, and then killing its own process. It
 * needs an activity to launch from, which is supplied at construction. Every crash ends the
 * process after the report screen is requested.
 */
package com.velvebex.curvetextonphoto.util;

import android.app.Activity;
import android.content.Intent;

import com.velvebex.curvetextonphoto.ErrorActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private final String newline = "\n";
    private final Activity activity;

    public CrashReportHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter stackTrace = new StringWriter();
        // Printing into a StringWriter captures the full trace text, including any chained causes.
        e.printStackTrace(new PrintWriter(stackTrace));

        String TrackStack = stackTrace.toString();
        String Brand = android.os.Build.BRAND;
        String Device = android.os.Build.DEVICE;
        String Model = android.os.Build.MODEL;
        String Id = android.os.Build.ID;
        String Product = android.os.Build.PRODUCT;
        // Build.VERSION.SDK holds the API level as a string.
        String sdk = android.os.Build.VERSION.SDK;
        String release = android.os.Build.VERSION.RELEASE;
        String incremental = android.os.Build.VERSION.INCREMENTAL;
        Intent intent = new Intent(activity, ErrorActivity.class);


        // The report has three sections: cause, device information and firmware. Each value sits
        // on its own labeled line.
        intent.putExtra("error", "************ CAUSE OF ERROR ************\n\n"
                + TrackStack
                + "\n************ DEVICE INFORMATION ***********\nBrand: "
                + Brand
                + "\nNeev_Device: "
                + Device
                + "\nModel: "
                + Model
                + "\nId: "
                + Id
                + "\nProduct: "
                + Product
                + "\n\n************ FIRMWARE ************\nSDK: "
                + sdk
                + "\nRelease: "
                + release
                + "\nIncremental: "
                + incremental
                + "\n");
        // startActivity hands the launch to the system, so the report screen can still come up
        // after this process is killed below.
        activity.startActivity(intent);

        // Shut down the app
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);

    }
}
