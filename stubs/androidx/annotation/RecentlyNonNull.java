// Stand-in for the Android SDK's androidx.annotation.RecentlyNonNull, which no served artifact holds.
package androidx.annotation;

public @interface RecentlyNonNull {
}
