/*
 * Converts dates to and from year:month:day text, using a new SimpleDateFormat per call.
 */
package com.welvilia.ut318w.view.album;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateUtils {


    public static String convertToString(Date date){
        return new SimpleDateFormat("yyyy:MM:dd").format(date);
    }

    public static Date convertToDate(String date) throws Exception {
        // Only the leading date is parsed; any trailing time-of-day text is ignored.
        return new SimpleDateFormat("yyyy:MM:dd").parse(date);
    }

    public static String convertToString(long date) {
        return new SimpleDateFormat("yyyy:MM:dd").format(date);
    }

}
