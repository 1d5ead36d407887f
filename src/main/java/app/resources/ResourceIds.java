/*
 * Holds three integer resource ids as constants, each assigned once in a static initializer.
 */
package app.resources;

public final class ResourceIds {
    public static final int firstResourceId;
    public static final int secondResourceId;
    public static final int thirdResourceId;

    static {
        firstResourceId = 2131296258;
        secondResourceId = 2131296296;
        thirdResourceId = 2131296308;
    }
}
