/*
 * Gives static access to the running Application, a fixed list of next-tool entries for result
 * pages, and a launcher for a feedback mail.
 */
package com.dorrito.universalwifi.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {
    /**
     * The tools a result page offers next: {tag of the tool's page, button text}.
     */
    private static final List<String[]> generalResultInfos = new ArrayList<>();

    /**
     * The running Application (read from the framework, so it is there before App.onCreate ends).
     */
    public static Application getApp() {
        try {
            // Calls the framework's currentApplication by reflection; any failure, such as the
            // class missing, becomes an IllegalStateException.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /**
     * Clears the list first, so repeated calls leave exactly four entries, and is synchronized so
     * two callers cannot interleave the clear and the adds.
     */
    public static synchronized void initGeneralResultInfos() {
        generalResultInfos.clear();
        generalResultInfos.add(new String[]{"CleanActivity", "垃圾清理"});
        generalResultInfos.add(new String[]{"BoostActivity", "手机加速"});
        generalResultInfos.add(new String[]{"CpuCoolerActivity", "CPU降温"});
        generalResultInfos.add(new String[]{"BatterySaverActivity", "超级省电"});
    }

    public static List<String[]> getGeneralResultInfos() {
        // Callers get a read-only view that follows later re-initialization, since it is a view
        // and not a copy; before initGeneralResultInfos runs it is empty.
        return Collections.unmodifiableList(generalResultInfos);
    }

    /**
     * Opens the mail app with the address filled in.
     */
    public static void sendFeedbackEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // The chooser's title is the address itself, and any exception from starting is
            // printed and swallowed.
            context.startActivity(Intent.createChooser(intent, email));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
