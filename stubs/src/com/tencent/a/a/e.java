// Stand-in for the Tencent Location SDK's location request, under the obfuscated name the app uses
// (com.tencent.a.a.e): how often to answer and how much to tell.
package com.tencent.a.a;

public class e {

    long interval;
    int level;

    private e() {
    }

    /** A new request: one answer, coordinates only. */
    public static e j() {
        return new e();
    }

    /** Interval between answers in ms; 0 answers once. */
    public e c(long interval) {
        this.interval = interval;
        return this;
    }

    /** Request level; 0 gives coordinates only, higher levels add province, city and district. */
    public e a(int level) {
        this.level = level;
        return this;
    }
}
