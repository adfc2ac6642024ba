/*
 * Three priority values for queued jobs, spaced from LOW at zero to HIGH.
 */
package org.linphone.vonecall.job;

public class Priority {

    public static int LOW = 0;
    public static int MID = 500;
    public static int HIGH = 1000;
}
