/*
 * Decides which premium screen to open for a user without premium: the sale screen inside a fixed
 * window around the turn of the year, otherwise the regular premium screen. The window check reads
 * today's month and day from the device clock.
 */
package com.ralvavo.keyboard.clipkey.reskined;

import android.content.Context;
import android.content.Intent;

import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.activities.NewYearSaleActivity;
import com.ralvavo.keyboard.clipkey.reskined.activities.PremiumActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewYearSale {

    private Context context;

    public NewYearSale(Context context1) {

        context = context1;
    }

    public void launchPrem() {
        // Does nothing when the stored premium flag is already true.
        if (!new TinyDB(context).getBoolean("premium"))
            context.startActivity(new

                    Intent(context,
                    isNewYearNow() ?
                            NewYearSaleActivity.class :
                            PremiumActivity.class)
            );


    }

    /**
     * True from December 28 to 31 and from January 1 to 8 inclusive; for example, January 9 gives
     * month 1 and day 9, so it returns false.
     */
    public static boolean isNewYearNow() {
        int day = getDayInt();
        int month = getMonthInt();
        if (month == 12) {
            return (day == 28 || day == 29 || day == 30 || day == 31);
        } else if (month == 1) {
            return (day == 1 || day == 2 || day == 3 || day == 4 || day == 5 || day == 6 || day == 7 || day == 8);
        } else
            return false;
    }

    public static int getMonthInt() {
        // "MM" is zero-padded in the default time zone, so January formats as "01" and parses as
        // 1.
        String month = new SimpleDateFormat("MM").format(new Date());
        return Integer.parseInt(month);
    }

    public static int getDayInt() {
        String day = new SimpleDateFormat("dd").format(new Date());
        return Integer.parseInt(day);
    }
}
